/*
 * Shows one appointment record and the actions its state allows. onCreate reads the AppointHisVo
 * passed as "item", fills the basic fields from it at once, then requests the full detail. On
 * success the server's record replaces the passed one, and setView fills fee, address, status text
 * and the two buttons. The main button's action follows appointState: 1 cancels after a confirm
 * dialog, 2 opens doctor or department booking, and 3 opens the evaluation screen. Cancelling
 * posts events and closes the screen, while an EvaluateStateEvent makes the screen fetch the
 * detail again.
 */
package com.bs.cloud.activity.app.home.appoint.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDeptDetailActivity;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.app.home.finddoctor.DoctorEvaluateActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.appoint.his.AppointDetailStateVo;
import com.bs.cloud.model.appoint.his.AppointDetailVo;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.model.evaluate.EvaluateDoctorVo;
import com.bs.cloud.model.event.AppointHisEvaluateEvent;
import com.bs.cloud.model.event.EvaluateStateEvent;
import com.bs.cloud.model.event.RemindCardEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：预约历史–预约详情（已预约，可取消）；预约结果–预约挂号就诊提醒详情，我的预约–预约详情
 */
public class AppointDetailActivity extends BaseActivity {
    @BindView(R.id.tvOrgName)
    TextView tvOrgName;
    @BindView(R.id.tvDept)
    TextView tvDept;
    @BindView(R.id.tvDocName)
    TextView tvDocName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvAppointDate)
    TextView tvAppointDate;
    @BindView(R.id.tvPersonName)
    TextView tvPersonName;
    @BindView(R.id.tvCard)
    TextView tvCard;
    @BindView(R.id.tvVisitType)
    TextView tvVisitType;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvAppoint)
    TextView tvAppoint;
    @BindView(R.id.tvEvaluate)
    TextView tvEvaluate;
    @BindView(R.id.tvState)
    TextView tvState;
    /**
     * Starts as the record from the intent and is replaced by the server's record after each
     * successful fetch; clicks and events use the current one.
     */
    AppointHisVo appointHisVo;
    /**
     * Full detail from the last successful fetch; null until then.
     */
    AppointDetailVo appointDetailVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_detail);
        ButterKnife.bind(this);

        appointHisVo = (AppointHisVo) getIntent().getSerializableExtra("item");

        findView();
        setListener();

        // Fills what the passed record already holds, so the screen is not empty while the detail
        // loads.
        setBaseView(appointHisVo);

        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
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
    }

    private void taskGetData() {
        // Without a passed record there is no id to request, so nothing is fetched and no button
        // gets a listener.
        if (appointHisVo == null) return;
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The headers pick the remote service and method and carry the user's access token;
        // taskCancel uses the same shape with another method.
        headers.put("X-Service-Id", "cas.registrationService");
        headers.put("X-Service-Method", "getRegistrationDetail");
        headers.put("X-Access-Token", application.getAccessToken());
        List<String> data = new ArrayList<>();
        // The body is a positional list: a fixed first element, then the record id as a string.
        data.add("hcn.chaoyang.patient_android");
        data.add(appointHisVo.id + "");

        // onPrepare starts the title spinner and the loading dialog; every outcome path below
        // stops both.
        NetClient.post(baseActivity, "*.jsonRequest", headers, data, AppointDetailVo.class, new NetClient.Listener<AppointDetailVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<AppointDetailVo> resultModel) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    // A successful but empty response only shows a toast and keeps the fields from
                    // the passed record.
                    if (!resultModel.isEmpty()) {
                        appointDetailVo = resultModel.data;
                        // From here on, later clicks, cancels and evaluation events use this
                        // server record, not the one from the intent.
                        appointHisVo = appointDetailVo.record;
                        setBaseView(appointHisVo);
                        setView(appointHisVo, appointDetailVo);
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(resultModel.getToast());
                    // After the server's message is shown, onFaile is reused to stop the progress
                    // indicators.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 基本信息
     */
    private void setBaseView(AppointHisVo appointHisVo) {
        // Null when the activity opens without an "item" extra; the fields then stay empty.
        if (appointHisVo == null) return;
        tvOrgName.setText(StringUtil.notNull(appointHisVo.orgFullName));
        tvDept.setText(StringUtil.notNull(appointHisVo.regDeptName));
        tvDocName.setText(StringUtil.notNull(appointHisVo.doctorName));
        tvAppointDate.setText(appointHisVo.getAppointTimeStr());
        tvPersonName.setText(CommonUtil.getUserName(appointHisVo.regName));
        tvCard.setText(appointHisVo.getCardInfo());
        tvVisitType.setText(appointHisVo.getReviewFlagStr());
        // The payment type is a fixed label, not read from the record.
        tvPayType.setText("到医院支付");
    }

    /**
     * 特殊信息
     */
    private void setView(final AppointHisVo appointHisVo, AppointDetailVo appointDetailVo) {
        tvFee.setText(appointDetailVo.getFeeStr());
        tvAddress.setText(StringUtil.notNull(appointDetailVo.address));

        // The state object decides which buttons show, along with their texts, colours and
        // backgrounds.
        final AppointDetailStateVo detailState = appointHisVo.getDetailState();
        tvAppoint.setVisibility(detailState.isShowAppoint ? View.VISIBLE : View.GONE);
        // For rebooking (state 2), the server's containOrg flag overrides isShowAppoint: with
        // isShowAppoint true and containOrg false, the button stays hidden.
        if (detailState.appointState == 2) {
            tvAppoint.setVisibility(appointDetailVo.containOrg ? View.VISIBLE : View.GONE);
        }
        tvEvaluate.setVisibility(detailState.isShowEvaluate ? View.VISIBLE : View.GONE);
        tvState.setText(StringUtil.notNull(detailState.tipTxt));
        // A colour of 0 means no override, so the layout colour stays.
        if (detailState.tipColor != 0) {
            tvState.setTextColor(ContextCompat.getColor(baseContext, detailState.tipColor));
        }
        tvAppoint.setText(StringUtil.notNull(detailState.appointTxt));
        // appointBg and evaluateBg are drawable resources applied directly; a value of 0 removes
        // the background.
        tvAppoint.setBackgroundResource(detailState.appointBg);

        tvEvaluate.setText(StringUtil.notNull(detailState.evaluateTxt));
        tvEvaluate.setBackgroundResource(detailState.evaluateBg);

        if (detailState.evaluateTxtColor != 0) {
            tvEvaluate.setTextColor(ContextCompat.getColor(baseContext, detailState.evaluateTxtColor));
        }

        // This view is not a bound field, so it is looked up each time setView runs.
        findViewById(R.id.tvHasDocuemnt).setVisibility(appointHisVo.isUnCreateDoc() ? View.VISIBLE : View.GONE);

        // 再次预约
        EffectUtil.addClickEffect(tvAppoint);
        // Each fetch installs a new listener, so a click after a refresh acts on the latest state
        // and record.
        tvAppoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (detailState.appointState) {
                    case 1:// 取消
                        showCancelDialog(appointHisVo);
                        break;
                    case 2:// 预约
                        // Booking again goes to the doctor screen or the department screen; both
                        // get the same item and the current person from indexInfo.
                        if (appointHisVo.isDocAppoint()) {
                            Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
                            intent.putExtra("item", appointHisVo.getAppointDoc());
                            intent.putExtra("userInfo", indexInfo.person);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(baseContext, AppointDeptDetailActivity.class);
                            intent.putExtra("item", appointHisVo.getAppointDoc());
                            intent.putExtra("userInfo", indexInfo.person);
                            startActivity(intent);
                        }
                        break;
                    case 3://评价
                        Intent intent = new Intent(baseContext, DoctorEvaluateActivity.class);
                        intent.putExtra("item", new EvaluateDoctorVo(appointHisVo));
                        // From this button the evaluation screen opens editable; the separate
                        // evaluate button opens it with canEvaluate false.
                        intent.putExtra("canEvaluate", true);
                        startActivity(intent);
                        break;
                }
            }
        });

        // 评价
        EffectUtil.addClickEffect(tvEvaluate);
        // Opens the evaluation screen for viewing only.
        tvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, DoctorEvaluateActivity.class);
                intent.putExtra("item", new EvaluateDoctorVo(appointHisVo));
                intent.putExtra("canEvaluate", false);
                startActivity(intent);
            }
        });
    }

    private void showCancelDialog(final AppointHisVo appointHisVo) {
        // The cancel request is sent only after the user confirms.
        showDialog("", "确认取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskCancel(appointHisVo);
            }
        });
    }

    /**
     * 预约取消
     */
    private void taskCancel(final AppointHisVo vo) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registrationService");
        headers.put("X-Service-Method", "cancelRegistration");
        headers.put("X-Access-Token", application.getAccessToken());
        List<String> data = new ArrayList<>();
        data.add("hcn.chaoyang.patient_android");
        data.add(vo.id + "");
        NetClient.post(baseActivity, "*.jsonRequest", headers, data, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    // On success the cancelled record itself is posted, then a RemindCardEvent,
                    // and then the screen closes; nothing is posted if the server refuses.
                    EventBus.getDefault().post(vo);
                    EventBus.getDefault().post(new RemindCardEvent());
                    finish();
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Left empty; the button listeners are installed in setView once the detail arrives.
     */
    private void setListener() {
    }

    /**
     * Received on the main thread when an evaluation changes. taskGetData only starts a request,
     * so the AppointHisEvaluateEvent posted right after carries the record held before the refresh
     * returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvaluationState(EvaluateStateEvent event) {
        // 刷新
        taskGetData();
        // 更新列表
        EventBus.getDefault().post(new AppointHisEvaluateEvent(appointHisVo));
    }
}
