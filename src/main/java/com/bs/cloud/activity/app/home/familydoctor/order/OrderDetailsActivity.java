/*
 * Shows the stage-by-stage timeline of one family-doctor appointment and lets the user cancel it
 * while it awaits confirmation. The appointment record arrives as a serializable intent extra.
 * onCreate then makes a single detail request to the sign-order service. The status in the reply
 * decides which stage cards are stacked into the wrap layout: appointment, confirmation, service,
 * doctor rejection or cancellation, with the final card highlighted orange. The four public stage
 * fields keep that reply, so a successful cancel can redraw the timeline from the stored
 * appointment and then post an OrderRecordEvent on the default EventBus.
 */
package com.bs.cloud.activity.app.home.familydoctor.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.event.OrderRecordEvent;
import com.bs.cloud.model.home.familydoctor.order.OrderDetailsAppointmentVo;
import com.bs.cloud.model.home.familydoctor.order.OrderDetailsCancelVo;
import com.bs.cloud.model.home.familydoctor.order.OrderDetailsConfirmVo;
import com.bs.cloud.model.home.familydoctor.order.OrderDetailsServiceVo;
import com.bs.cloud.model.home.familydoctor.order.OrderDetailsVo;
import com.bs.cloud.model.home.familydoctor.order.OrderRecoedVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses members inherited from BaseFrameActivity (actionBar, baseContext, baseActivity,
 * application, loginUser and the loading, empty, error and restore view switches) and adds no
 * threading of its own beyond what NetClient callbacks provide.
 */
public class OrderDetailsActivity extends BaseFrameActivity {
    private TextView tv_del;
    private ImageView iv_tag;
    private LinearLineWrapLayout layApp;
    /**
     * Record handed in by the caller; its apptId keys both requests, and its apptStatus is
     * overwritten with the server's value before the timeline is chosen, then set to 02 locally
     * after a successful cancel.
     */
    private OrderRecoedVo orderRecoedVo;

    /**
     * These four hold the stage data from the latest detail reply and stay null until it arrives;
     * taskDelOrder reuses appointment to rebuild the timeline after cancelling.
     */
    public OrderDetailsAppointmentVo appointment;
    public OrderDetailsCancelVo cancelappoints;
    public OrderDetailsServiceVo excuteeappoints;
    public OrderDetailsConfirmVo sureappoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_details);
        // getIntentData has to run before taskOrderDetails, because the request reads
        // orderRecoedVo.apptId immediately.
        getIntentData();
        findView();
        initPtrFrameLayout();
        taskOrderDetails();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; only the record is swapped
        // here, and the cards already drawn are not reloaded.
        setIntent(intent);
        getIntentData();
    }

    public void getIntentData() {
        // Both requests dereference this value, so callers must supply the OrderRecoedVo extra
        // under exactly this key.
        orderRecoedVo = (OrderRecoedVo) getIntent().getSerializableExtra("OrderRecoedVo");
    }

    @Override
    public void findView() {
        findActionBar();
        // The title reads "appointment details"; the back action has an icon but no text, since
        // getText returns null.
        actionBar.setTitle("预约详情");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        iv_tag = (ImageView) findViewById(R.id.iv_tag);
        tv_del = (TextView) findViewById(R.id.tv_del);
        layApp = (LinearLineWrapLayout) findViewById(R.id.layApp);

        // The cancel button asks for confirmation first and only calls taskDelOrder when the
        // dialog's positive action fires; taskOrderDetails shows it only in the
        // awaiting-confirmation state, and a successful cancel hides it again.
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("取消预约", "是否取消预约？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskDelOrder();
                    }
                });
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * The detail loads only once, from onCreate, so a pull only closes the refresh header again.
     */
    @Override
    public void onRefresh() {
        refreshComplete();
    }

    /**
     * Builds the first card of every timeline; isLast colours the tag text, dot and time orange to
     * mark it as the current stage, and a null remark is shown as 无 ("none").
     */
    private View createAppointment(OrderDetailsAppointmentVo o, boolean isLast) {
        LinearLayout lay = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_appointment, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT,
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);

        TextView tv_appointment_tag = (TextView) lay.findViewById(R.id.tv_appointment_tag);
        ImageView iv_appointment_tag = (ImageView) lay.findViewById(R.id.iv_appointment_tag);
        TextView tv_appointment_time = (TextView) lay.findViewById(R.id.tv_appointment_time);
        TextView tv_appointment_person = (TextView) lay.findViewById(R.id.tv_appointment_person);
        TextView tv_appointment_team = (TextView) lay.findViewById(R.id.tv_appointment_team);
        TextView tv_appointment_package = (TextView) lay.findViewById(R.id.tv_appointment_package);
        TextView tv_appointment_item = (TextView) lay.findViewById(R.id.tv_appointment_item);
        TextView tv_appointment_time_service = (TextView) lay.findViewById(R.id.tv_appointment_time_service);
        TextView tv_appointment_remark = (TextView) lay.findViewById(R.id.tv_appointment_remark);
        if (isLast) {
            tv_appointment_tag.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
            iv_appointment_tag.setImageResource(R.drawable.order_orange_dot);
            tv_appointment_time.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
        }

        // Times come from the value object's own formatting helpers, so this screen applies no
        // date format to them.
        tv_appointment_time.setText(o.giveApptDt());
        tv_appointment_person.setText(o.personName);
        tv_appointment_team.setText(o.teamName);
        tv_appointment_package.setText(o.packName);
        tv_appointment_item.setText(o.serviceName);
        tv_appointment_time_service.setText(o.giveServceDate());
        tv_appointment_remark.setText(StringUtil.notNull(o.remark, "无"));
        lay.setLayoutParams(params);
        return lay;
    }

    /**
     * Builds the confirmation card from the check time, checker and assigned service person, with
     * the same orange marking when it is the last stage.
     */
    private View createConfirm(OrderDetailsConfirmVo o, boolean isLast) {
        LinearLayout lay = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_confirm, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT,
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(params);

        TextView tv_confirm_tag = (TextView) lay.findViewById(R.id.tv_confirm_tag);
        ImageView iv_confirm_tag = (ImageView) lay.findViewById(R.id.iv_confirm_tag);
        TextView tv_confirm_time = (TextView) lay.findViewById(R.id.tv_confirm_time);
        TextView tv_confirm_person = (TextView) lay.findViewById(R.id.tv_confirm_person);
        TextView tv_confirm_person_service = (TextView) lay.findViewById(R.id.tv_confirm_person_service);
        TextView tv_confirm_mode = (TextView) lay.findViewById(R.id.tv_confirm_mode);
        TextView tv_confirm_remark = (TextView) lay.findViewById(R.id.tv_confirm_remark);
        if (isLast) {
            tv_confirm_tag.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
            iv_confirm_tag.setImageResource(R.drawable.order_orange_dot);
            tv_confirm_time.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
        }

        tv_confirm_time.setText(o.giveChkDt());
        tv_confirm_person.setText(o.chkUserName);
        tv_confirm_person_service.setText(o.servicePersonName);
        // exeWay is a code; ModelCache turns it into display text, and createService uses the same
        // lookup.
        tv_confirm_mode.setText(ModelCache.getInstance().getSignConfirmWayStr(o.exeWay));
        tv_confirm_remark.setText(StringUtil.notNull(o.chkInfo, "无"));
        return lay;
    }

    /**
     * Builds the service-performed card: actual service time, service person, way, address and
     * description, with the description falling back to 无.
     */
    private View createService(OrderDetailsServiceVo o, boolean isLast) {
        LinearLayout lay = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_service, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT,
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(params);

        TextView tv_service_tag = (TextView) lay.findViewById(R.id.tv_service_tag);
        ImageView iv_service_tag = (ImageView) lay.findViewById(R.id.iv_service_tag);
        TextView tv_service_time = (TextView) lay.findViewById(R.id.tv_service_time);
        TextView tv_service_person = (TextView) lay.findViewById(R.id.tv_service_person);
        TextView tv_service_mode = (TextView) lay.findViewById(R.id.tv_service_mode);
        TextView tv_service_address = (TextView) lay.findViewById(R.id.tv_service_address);
        TextView tv_service_instruction = (TextView) lay.findViewById(R.id.tv_service_instruction);
        if (isLast) {
            tv_service_tag.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
            iv_service_tag.setImageResource(R.drawable.order_orange_dot);
            tv_service_time.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
        }

        tv_service_time.setText(o.giveServceActDate());
        tv_service_person.setText(o.servicePersonName);
        tv_service_mode.setText(ModelCache.getInstance().getSignConfirmWayStr(o.exeWay));
        tv_service_address.setText(o.exeAddr);
        tv_service_instruction.setText(StringUtil.notNull(o.exeDesc, "无"));
        return lay;
    }

    /**
     * Takes plain strings rather than a value object, so one layout serves both the server's
     * cancellation record and the local card drawn right after the user cancels.
     */
    private View createCancelOneself(String person, String time, String reason, boolean isLast) {
        LinearLayout lay = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_cancel, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT,
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(params);

        TextView tv_oneself_tag = (TextView) lay.findViewById(R.id.tv_oneself_tag);
        ImageView iv_oneself_tag = (ImageView) lay.findViewById(R.id.iv_oneself_tag);
        TextView tv_oneself_time = (TextView) lay.findViewById(R.id.tv_oneself_time);
        TextView tv_oneself_person = (TextView) lay.findViewById(R.id.tv_oneself_person);
        TextView tv_oneself_reason = (TextView) lay.findViewById(R.id.tv_oneself_reason);
        if (isLast) {
            tv_oneself_tag.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
            iv_oneself_tag.setImageResource(R.drawable.order_orange_dot);
            tv_oneself_time.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
        }

        tv_oneself_time.setText(time);
        tv_oneself_person.setText(person);
        tv_oneself_reason.setText(StringUtil.notNull(reason, "无"));
        return lay;
    }

    /**
     * A doctor rejection reuses the confirmation record: the checker, check time and chkInfo
     * (shown as the reason) fill the not-passed card.
     */
    private View createCancelDoctor(OrderDetailsConfirmVo o, boolean isLast) {
        LinearLayout lay = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_notpass, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT
                , LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(params);

        TextView tv_doctor_tag = (TextView) lay.findViewById(R.id.tv_doctor_tag);
        ImageView iv_doctor_tag = (ImageView) lay.findViewById(R.id.iv_doctor_tag);
        TextView tv_doctor_time = (TextView) lay.findViewById(R.id.tv_doctor_time);
        TextView tv_doctor_person = (TextView) lay.findViewById(R.id.tv_doctor_person);
        TextView tv_doctor_reason = (TextView) lay.findViewById(R.id.tv_doctor_reason);
        if (isLast) {
            tv_doctor_tag.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
            iv_doctor_tag.setImageResource(R.drawable.order_orange_dot);
            tv_doctor_time.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
        }

        tv_doctor_time.setText(o.giveChkDt());
        tv_doctor_person.setText(o.chkUserName);
        tv_doctor_reason.setText(StringUtil.notNull(o.chkInfo, "无"));
        return lay;
    }

    /**
     * 取消预约
     */
    private void taskDelOrder() {
        // The headers pick the remote service and method, and the access token authorises the
        // call; the URL itself is the same for both requests.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signOrderService");
        headers.put("X-Service-Method", "cancelApptFamilyDoctor");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> params = new ArrayList<>();
        // The parameter order matters to the server: apptId first, then mpiId and personName only
        // when user info is present, so the list has either one or three entries.
        params.add(orderRecoedVo.apptId);
        UserInfoVo userInfo = application.getUserInfo();
        if (null != userInfo) {
            params.add(userInfo.mpiId);
            params.add(userInfo.personName);
        }

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                // Three outcomes: a failed result shows its toast and then the error view through
                // onFaile; an empty result shows the empty view; otherwise data "1" counts as
                // cancelled and any other value only toasts a failure.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        if (result.data.equals("1")) {
                            orderRecoedVo.apptStatus = "02";

                            // Clearing first matters because the timeline from taskOrderDetails is
                            // still attached. The rebuilt view has the unhighlighted appointment
                            // card plus a highlighted cancel card with the logged-in user, the
                            // current time formatted as yyyy-MM-dd HH:mm:ss, and no reason, so it
                            // shows 无.
                            layApp.removeAllViews();
                            layApp.addView(createAppointment(appointment, false));
                            layApp.addView(createCancelOneself(loginUser.userName, DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss",
                                    System.currentTimeMillis()), null, true));
                            tv_del.setVisibility(View.GONE);
                            // Published after the local redraw, so any EventBus subscriber to
                            // OrderRecordEvent learns that this record changed.
                            EventBus.getDefault().post(new OrderRecordEvent());
                        } else {
                            showToast("取消预约失败");
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                showErrorView();
            }
        });
    }

    /**
     * 获取预约详情
     */
    private void taskOrderDetails() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signOrderService");
        headers.put("X-Service-Method", "queryHistoryDocSerInfo");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> params = new ArrayList<>();
        params.add(orderRecoedVo.apptId);

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, OrderDetailsVo.class,
                new NetClient.Listener<OrderDetailsVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<OrderDetailsVo> result) {
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                // All four stage fields are stored before the null check, and only
                                // a missing appointment sends the screen to the empty view,
                                // because every branch below starts from the appointment card.
                                appointment = result.data.appointment;
                                cancelappoints = result.data.cancelappoints;
                                excuteeappoints = result.data.excuteeappoints;
                                sureappoints = result.data.sureappoints;
                                if (null == appointment) {
                                    showEmptyView();
                                    return;
                                }
                                // The server's status replaces the one carried in from the list,
                                // so the isWaitConfirm and related checks judge the current state
                                // of the order.
                                orderRecoedVo.apptStatus = appointment.apptStatus;
                                // Each branch sets the header image and cancel button, then adds
                                // cards in stage order, with true only on the last. For example,
                                // an executed order adds three cards (appointment, confirmation,
                                // service), and only the service card is orange. A status matching
                                // none of the branches adds no cards.
                                if (orderRecoedVo.isWaitConfirm()) {//待确认
                                    tv_del.setVisibility(View.VISIBLE);
                                    iv_tag.setImageResource(R.drawable.title_order_service_wait_confirm);
                                    layApp.addView(createAppointment(appointment, true));
                                } else if (orderRecoedVo.isAlreadyConfirm()) {//已确认
                                    tv_del.setVisibility(View.GONE);
                                    iv_tag.setImageResource(R.drawable.title_order_state_wait_service);
                                    layApp.addView(createAppointment(appointment, false));
                                    layApp.addView(createConfirm(sureappoints, true));
                                } else if (orderRecoedVo.isAlreadyExecute()) {//已服务
                                    tv_del.setVisibility(View.GONE);
                                    iv_tag.setImageResource(R.drawable.title_order_already_service);
                                    layApp.addView(createAppointment(appointment, false));
                                    layApp.addView(createConfirm(sureappoints, false));
                                    layApp.addView(createService(excuteeappoints, true));
                                } else if (orderRecoedVo.isNotThrough()) {//不通过
                                    tv_del.setVisibility(View.GONE);
                                    iv_tag.setImageResource(R.drawable.title_order_not_pass);
                                    layApp.addView(createAppointment(appointment, false));
                                    layApp.addView(createCancelDoctor(sureappoints, true));
                                } else if (orderRecoedVo.isAlreadyCancel()) {//已取消
                                    // Here the confirmation card appears only when sureappoints is
                                    // present, so the timeline reads either appointment,
                                    // confirmation, cancel or appointment, cancel; both forms end
                                    // with the cancellation taken from cancelappoints.
                                    iv_tag.setImageResource(R.drawable.title_order_already_cancel);
                                    tv_del.setVisibility(View.GONE);
                                    if (null != sureappoints) {
                                        layApp.addView(createAppointment(appointment,false));
                                        layApp.addView(createConfirm(sureappoints,false));
                                        layApp.addView(createCancelOneself(cancelappoints.cancelUserName, cancelappoints.giveCancelDt(), cancelappoints.cancelInfo, true));
                                    } else {
                                        layApp.addView(createAppointment(appointment,false));
                                        layApp.addView(createCancelOneself(cancelappoints.cancelUserName, cancelappoints.giveCancelDt(), cancelappoints.cancelInfo, true));
                                    }
                                }
                            } else {
                                showEmptyView();
                            }
                        } else {
                            // Unlike taskDelOrder, a failed result here goes straight to the error
                            // view without a toast.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        showErrorView();
                    }
                });
    }
}
