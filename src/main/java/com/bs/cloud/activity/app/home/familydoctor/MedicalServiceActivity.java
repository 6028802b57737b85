/*
 * Shows the family-doctor contracts visible to the logged-in user as a list, with per-row actions
 * (call, team page, booking, consultation, services, protocol, termination), and runs an identity
 * check backed by SMS codes. On create, one request loads the user's family members and may show a
 * sign-up prompt; a second loads the contract list into MedicalServiceAdapter. The header badge
 * and the application-wide type string are set by taskGetList, then updated by checkSgin, which
 * runs either automatically or after a passed SMS check. The adapter writes poiont from the first
 * row, and the header button reads it together with the type string. Row clicks go through one
 * shared listener that branches on the clicked view id and a module type number.
 */
package com.bs.cloud.activity.app.home.familydoctor;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.bs.cloud.AppApplication;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.consult.ConsultInitiateActivity;
import com.bs.cloud.activity.app.home.familydoctor.consult.ConsultRecordActivity;
import com.bs.cloud.activity.app.home.familydoctor.doctor.DoctorTeamHomeActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDoctorActivity;
import com.bs.cloud.activity.app.home.familydoctor.service.OpenServiceActivity;
import com.bs.cloud.activity.app.home.familydoctor.termination.InitiateTerminationActivity;
import com.bs.cloud.activity.app.home.familydoctor.termination.TerminationDetailsActivity;
import com.bs.cloud.activity.app.home.signdoctor.SignFlow2Activity;
import com.bs.cloud.activity.app.home.signdoctor.SignProtocolActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.home.fragment.homesecond.HomeFragment3;
import com.bs.cloud.model.DeptSubBaseVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.consult.ConsultCountVo;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.model.signdoctor.record.PatientVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.CountDownHelper;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.SignDocStateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 家医服务
 */
public class MedicalServiceActivity extends BaseFrameActivity {

    /**
     * 签约
     */
    private MedicalServiceAdapter adapter;
    /**
     * Built in findView, whose adapter is also made there only when the user has an mpiId.
     */
    private RecyclerView recyclerview;
    /**
     * Header views, read from the shared title-bar layout ids; iv_right and tv_right show the
     * verification badge, which taskGetList and checkSgin keep updated.
     */
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_right;
    private TextView tv_right;
    /**
     * Tapping this opens the verification dialog or explains why verification can't run, depending
     * on application.getType() and poiont.
     */
    private RelativeLayout rl_right;    //右上角按钮
    /**
     * Every member returned by signedResidentList, kept as the server sent it; goSign reads its
     * first element.
     */
    private ArrayList<FamilyMemberVo> allList;
    /**
     * Only the members whose mpiId equals the user's, rebuilt on each getSelectedList call; goSign
     * reads element 0 of it.
     */
    private ArrayList<FamilyMemberVo> selectedList;
    /**
     * Holds the last matching member found by getSelectedList.
     */
    private FamilyMemberVo familyMemberVo;

    /**
     * A new helper is made on each dialog() call and bound to that dialog's code button, so
     * getCheckCode always drives the most recently opened dialog.
     */
    private CountDownHelper countDownTimer;//验证码倒计时

    /**
     * Copy of the first row's signBigState as it stood after the expiry check in convert, so "0"
     * means the first contract is expired; it stays null until row 0 has been bound.
     */
    public String poiont;
    /**
     * The identity dialog from dialog(); onDestroy dismisses it if one was made.
     */
    public Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findView must run before taskGetList, because taskGetList does nothing
        // while adapter is null, and initListener needs the header views that findView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_service);
        // Kept for code that builds views from this activity.
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findView();
        showDialog();
        initPtrFrameLayout();
        taskGetList();
        initListener();
    }

    public LayoutInflater mLayoutInflater;

    @Override
    public void findView() {
        tv_title = findViewById(R.id.tvMainTitle);
        iv_back = findViewById(R.id.backImageView);
        iv_right = findViewById(R.id.imageView_right);
        tv_right = findViewById(R.id.textView_right);
        rl_right = findViewById(R.id.relativeLayout_right);

        tv_title.setText("家医服务");
        iv_back.setImageDrawable(getResources().getDrawable(R.drawable.btn_back));

        recyclerview = findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        // Without an mpiId no adapter is made, so the list stays unbound, taskGetList returns at
        // once, and isEmpty reports true.
        if (StringUtil.isEmpty(application.getUserInfo().mpiId)) {
            return;
        }
        // The adapter gets the user's mpiId so convert can style the user's own contract rows
        // apart from relatives' rows.
        adapter = new MedicalServiceAdapter(application.getUserInfo().mpiId);
        recyclerview.setAdapter(adapter);
        // One listener receives phone, whole-row and module clicks; the adapter passes each
        // click's view and a type number so the listener can branch.
        adapter.setOnItemClickListener(onItemClickListener);

        //设置分隔线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.mydivider));
        recyclerview.addItemDecoration(divider);
    }

    /**
     * 本人验证弹出框
     */
    public void dialog() {
        // Builds a fresh dialog on every call; alertDialog only keeps the newest one.
        alertDialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View viewDialog = LayoutInflater.from(baseContext).inflate(R.layout.dialog_change_message, null);
        // The dialog is sized to 85% of the screen width, e.g. 1080 px wide gives 1080 * 85 / 100
        // = 918 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        alertDialog.setContentView(viewDialog, layoutParams);
        ImageView imageView_title_yzh = viewDialog.findViewById(R.id.imageView_title_yzh);
        ImageView imageView_title_xg = viewDialog.findViewById(R.id.imageView_title_xg);
        imageView_title_yzh.setVisibility(View.VISIBLE);
        imageView_title_xg.setVisibility(View.GONE);
        TextView textView_dialog_title = viewDialog.findViewById(R.id.textView_dialog_title);
        textView_dialog_title.setText("本人验证");
        TextView textView_id_card = viewDialog.findViewById(R.id.textView_id_card);
        textView_id_card.setTextColor(getResources().getColor(R.color.black));
        TextView textView_phone_number = viewDialog.findViewById(R.id.textView_phone_number);
        textView_phone_number.setTextColor(getResources().getColor(R.color.black));
        TextView textView_save_code = viewDialog.findViewById(R.id.textView_save_code);
        textView_save_code.setTextColor(getResources().getColor(R.color.black));
        TextView verPhone = viewDialog.findViewById(R.id.ver_phone);

        String phone = application.getUserPhone();
        // Masks the middle of the stored phone: characters 0-2 are kept, four stars follow, then
        // everything from index 7 on, so 13812345678 becomes 138****5678; the phone must be at
        // least 7 characters long or substring throws.
        String endPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        verPhone.setText(endPhone);

        TextView verButYz = viewDialog.findViewById(R.id.ver_but_yz);

        // Counts down 60 seconds on the code button, swapping between the orange and gray
        // backgrounds and between the two labels; getCheckCode starts and clears it.
        countDownTimer = new CountDownHelper(verButYz, 60, "获取验证码", "重新获取",
                ContextCompat.getColor(baseActivity, R.color.white),
                ContextCompat.getColor(baseActivity, R.color.white),
                R.drawable.small_round_rect_orange,
                R.drawable.gray_small_round_rect_n);

        // Confirm runs its checks in this order: card not empty, card passes
        // IDCard.IDCardValidate, code not empty, card equal to the stored ID. The first failing
        // check shows a toast and stops.
        viewDialog.findViewById(R.id.ver_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView cardInput = viewDialog.findViewById(R.id.ver_card);
                TextView codeInput = viewDialog.findViewById(R.id.ver_code);
                String card = cardInput.getText().toString();
                if (StringUtil.isEmpty(card)) {
                    showToast("身份证号码不能为空，请输入");
                    return;
                }
                // IDCardValidate returns an error message for a bad number; only a null or empty
                // result counts as valid.
                String cardRet = IDCard.IDCardValidate(card); //校验输入的身份证号码
                if (!"".equals(cardRet) && cardRet != null) {
                    showToast(cardRet);
                    return;
                }
                if (StringUtil.isEmpty(codeInput.getText().toString())) {
                    showToast("验证码不能为空，请输入");
                    return;
                }
                // The typed card must match the stored ID string exactly, case included, before
                // the SMS code goes to the server; the dialog closes at once and passCall reports
                // the server's answer.
                if (application.getUserInfo().getIdcardStr().equals(card)) {
                    passCall(application.getUserPhone(), codeInput.getText().toString());
                    alertDialog.dismiss();
                } else {
                    showToast("证件验证失败");
                }
            }
        });
        viewDialog.findViewById(R.id.ver_but1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Sends the code to the stored phone, not to the masked text shown in the dialog.
        viewDialog.findViewById(R.id.ver_but_yz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = application.getUserPhone();
                getCheckCode(phone);
            }
        });
        alertDialog.show();

        // Set after show(), this switches off the outside-touch cancel set earlier;
        // setCancelable(true) still lets the back key close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 发送验证码
     */
    private void getCheckCode(String phone) {
        //短信验证
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.smsService");
        headers.put("X-Service-Method", "getIdentifyingCodeByRegister");
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.patient_android");
        params.add(phone);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, String.class,
                new NetClient.Listener<String>() {

                    @Override
                    public void onPrepare() {
                        countDownTimer.start();
                    }

                    @Override
                    public void onSuccess(ResultModel<String> result) {
                        if (result.isSuccess()) {
                            showToast("已成功发送短信");
                        } else {
                            showToast(result.getToast());
                            // A rejected request goes through onFaile so the countdown is cleared
                            // and the button can be pressed again at once.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        countDownTimer.clear();
                    }
                });
    }

    /**
     * Checks the typed SMS code against the server; only a successful reply goes on to
     * checkSgin("1"), which records the verified state.
     */
    private void passCall(String phone, String checkCode) {
        //短信验证
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.smsService");
        headers.put("X-Service-Method", "validateCode");
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.patient_android");
        params.add(phone);
        params.add(checkCode);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, String.class,
                new NetClient.Listener<Boolean>() {

                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<Boolean> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // "1" tells checkSgin the user has passed identity verification.
                            checkSgin("1");
                        } else {
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole contract list; taskGetList clears the adapter before
        // it loads.
        taskGetList();
    }

    @Override
    public boolean isEmpty() {
        // True also when no adapter was made, so the base frame treats a user with no mpiId as
        // empty.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * 权限申请
     */
    private void permissionCall(final String tel) {
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // Closes the confirm prompt from the row's phone click before leaving for the
                    // dialer.
                    dismissAlertDialog();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tel));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        showToast("未安装拨号程序");
                        e.printStackTrace();
                    } catch (Exception e) {
                        showToast("拨号失败");
                        e.printStackTrace();
                    }
                } else {
                    showToast("获取权限失败");
                }
            }
        });
    }

    /**
     * Asks how many consultations the contract has left; only when the reply says a consultation
     * is allowed does the consult screen open, and both the contract and the count go with it.
     */
    private void taskJudgeConsult(final QuerySignListVo signVo) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signedPackService");
        headers.put("X-Service-Method", "leftConsultTime");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(signVo.signId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ConsultCountVo.class,
                new NetClient.Listener<ConsultCountVo>() {

                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<ConsultCountVo> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                if (result.data.isCanConsult()) {
                                    Intent intent = new Intent(baseContext, ConsultInitiateActivity.class);
                                    intent.putExtra("signVo", signVo);
                                    intent.putExtra("countVo", result.data);
                                    startActivity(intent);
                                } else {
                                    // With no consultations left, the user can still open the
                                    // consultation history for this contract's person.
                                    showDialog(baseContext, "", "您已用完所有咨询机会，暂不能使用咨询服务", "", "查看记录", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(baseContext, ConsultRecordActivity.class);
                                            intent.putExtra("mpiId", signVo.mpiId);
                                            startActivity(intent);
                                        }
                                    }, null, true);
                                }
                            } else {
                                showToast(result.getToast());
                                onFaile(null);
                            }
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Loads the user's own contract list and sets the header badge from the first contract's
     * signcheck. An empty signcheck also fires checkSgin("0") so the server can settle the state.
     */
    private void taskGetList() {
        if (adapter == null) {
            return;
        }
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signService");
        headers.put("X-Service-Method", "queryOwnSignlist");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang");
        // Queries by indexInfo.person.mpiId, taken from the base activity's index data rather than
        // from the user info used to build the adapter.
        params.add(indexInfo.person.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, QuerySignListVo.class,
                new NetClient.Listener<ArrayList<QuerySignListVo>>() {

                    @Override
                    public void onPrepare() {
                        // Clears the old rows before the request, so a failed refresh leaves the
                        // error view over an empty list.
                        adapter.clear();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<QuerySignListVo>> result) {
                        refreshComplete();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                // Only the first contract decides the badge: empty becomes "未验证"
                                // and triggers checkSgin("0"); "0" becomes "无特色签约"; "1" and every
                                // other value become "已认证".
                                if (TextUtils.isEmpty(result.data.get(0).signcheck)) {
                                    application.setType("未验证");
                                    iv_right.setImageDrawable(getResources().getDrawable(R.drawable.yzh_btn_todo));
                                    tv_right.setText("待认证");
                                    checkSgin("0");
                                } else if (result.data.get(0).signcheck.equals("0")) {
                                    application.setType("无特色签约");
                                    iv_right.setImageDrawable(getResources().getDrawable(R.drawable.yzh_btn_todo));
                                    tv_right.setText("待认证");
                                } else if (result.data.get(0).signcheck.equals("1")) {
                                    application.setType("已认证");
                                    iv_right.setImageDrawable(getResources().getDrawable(R.drawable.yzh_btn_done));
                                    tv_right.setText("已认证");
                                } else {
                                    application.setType("已认证");
                                    iv_right.setImageDrawable(getResources().getDrawable(R.drawable.yzh_btn_done));
                                    tv_right.setText("已认证");
                                }

                                // Rows are added after the badge is set; binding row 0 then sets
                                // poiont.
                                adapter.addDatas(result.data);
                            } else {
                                // A successful but empty reply shows the empty view, poiont stays
                                // as it was, and the badge keeps its last state.
                                showEmptyView();
                            }
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        refreshComplete();
                        showErrorView();
                    }
                });
    }

    /**
     * Every row click arrives here with the clicked view and a type: -1 for the phone icon and for
     * the whole row, 1-6 for the modules built in createAppView. An expired contract (signBigState
     * "0") only shows the expiry toast.
     */
    MultiItemTypeAdapter.OnItemClickListener onItemClickListener = new MultiItemTypeAdapter.OnItemClickListener<QuerySignListVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, final QuerySignListVo item, int position, int type) {
            if (item.signBigState.equals("0")) {
                showToast("提示：您的家医签约服务已到期");
            } else {
                // The three view-id checks are separate ifs; only one matches, since each click
                // carries a single view.
                if (view.getId() == R.id.iv_phone) {
                    // Asks for confirmation first and shows the contract's telNo; the dial only
                    // starts from the confirm button.
                    showDialog("确认拨打电话", item.telNo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            permissionCall(item.telNo);
                        }
                    });
                }
                if (view.getId() == R.id.rl_all) {
                    Intent intent = new Intent(baseContext, DoctorTeamHomeActivity.class);
                    // The team page only needs the teamId, so a bare TeamVo carrying just that
                    // field is passed.
                    TeamVo teamVo = new TeamVo();
                    teamVo.teamId = item.teamId;
                    intent.putExtra("teamVo", teamVo);
                    startActivity(intent);
                }
                if (view.getId() == R.id.ll_layApp) {
                    // Module types: 1 booking, 2 consultation (checked against the server first),
                    // 3 open services, 4 toggles isShowMore and rebinds, 5 protocol by signId, 6
                    // termination.
                    if (type == 1) {
                        Intent intent = new Intent(holder.getContext(), OrderDoctorActivity.class);
                        intent.putExtra("querySignListVo", item);
                        startActivity(intent);
                    } else if (type == 2) {
                        taskJudgeConsult(item);
                    } else if (type == 3) {
                        Intent intent = new Intent(holder.getContext(), OpenServiceActivity.class);
                        intent.putExtra("querySignListVo", item);
                        startActivity(intent);
                    } else if (type == 4) {
                        // The flag lives on the list item, so it survives rebinds until the list
                        // is reloaded.
                        item.isShowMore = !item.isShowMore;
                        adapter.notifyDataSetChanged();
                    } else if (type == 5) {
                        Intent intent = new Intent(holder.getContext(), SignProtocolActivity.class);
                        intent.putExtra("protocolId", item.signId);
                        startActivity(intent);
                    } else if (type == 6) {

                        // A contract already waiting for termination opens its termination
                        // details; any other contract opens the form to start one, with request
                        // code 1 so onActivityResult can update the row.
                        if (SignDocStateUtil.isUnsignWait(item.signState)) {
                            Intent intent = new Intent(holder.getContext(), TerminationDetailsActivity.class);
                            PatientVo patientVo = new PatientVo();
                            // signId is kept as a String on the list item but needed as an int
                            // here; a non-numeric value throws NumberFormatException.
                            patientVo.signId = Integer.parseInt(item.signId);
                            intent.putExtra("item", patientVo);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(holder.getContext(), InitiateTerminationActivity.class);
                            intent.putExtra("signId", item.signId);
                            intent.putExtra("teamId", item.teamId);
                            startActivityForResult(intent, 1);
                        }
                    }
                }
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<QuerySignListVo> datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }
    };

    private void initListener() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // The badge tap reads the shared type string set by taskGetList or checkSgin.
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = application.getType();
                // poiont (and on first use type) is known only once the list has bound its first row
                if (poiont == null) {
                    return;
                }
                // An unverified user gets the verification dialog only if the first contract is
                // not expired; poiont "0" asks for renewal instead.
                if (type.equals("未验证")) {
                    if (poiont.equals("0")) {
                        showToast("签约已到期，请续约后验证");
                    } else dialog();
                } else if (type.equals("无特色签约")) {
                    showDialog("无法验证", "请前往社区家医签约服务中心\n进行特色签约后方可验证", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                        }
                    }, false);
                } else {
                    showToast("您已经验证成功，请不要重复认证");
                }
            }
        });
    }

    /**
     * 家庭成员
     * 获取用户下签约信息
     */
    public void showDialog() {
        ArrayMap<String, String> headersMap = new ArrayMap<>();
        headersMap.put("X-Service-Id", "cas.signService");
        headersMap.put("X-Service-Method", "signedResidentList");
        headersMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> paramList = new ArrayList<>();
        paramList.add(application.getUserInfo().mpiId);
        showLoadingDialog();
        NetClient.post(baseActivity, "*.jsonRequest", headersMap, paramList, FamilyMemberVo.class,
                new NetClient.Listener<ArrayList<FamilyMemberVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(final ResultModel<ArrayList<FamilyMemberVo>> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                allList = result.data;
                                getSelectedList(allList);
                                goSign(allList);
                            }
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 请求是否已经签约
     *
     * @param signType “0”（未认证） “1”（已认证）
     */
    public void checkSgin(String signType) {
        ArrayMap<String, String> headersMap = new ArrayMap<>();
        headersMap.put("X-Service-Id", "cas.signService");
        headersMap.put("X-Service-Method", "checkSign");
        headersMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> paramList = new ArrayList<>();
        paramList.add(application.getUserInfo().getIdcardStr());
        paramList.add(application.getUserInfo().personName);
        paramList.add(Integer.valueOf(application.getIndexInfo().signId));
        paramList.add(signType);
        NetClient.post(baseActivity, "*.jsonRequest", headersMap, paramList, DeptSubBaseVo.class,
                new NetClient.Listener<DeptSubBaseVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<DeptSubBaseVo> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // Status mapping: empty means unverified; "0" means no featured
                            // contract, with a retry toast; "1" verified with a success toast; "2"
                            // verified with no toast; anything else verified with an
                            // already-verified toast.
                            if (TextUtils.isEmpty(result.data.status)) {
                                application.setType("未验证");
                                iv_right.setImageDrawable(getResources().getDrawable(R.drawable.yzh_btn_todo));
                                tv_right.setText("待认证");
                            } else {
                                switch (result.data.status) {
                                    case "0":
                                        application.setType("无特色签约");

                                        showToast("验证未成功，请重试");
                                        iv_right.setImageDrawable(getResources().getDrawable(R.drawable.yzh_btn_todo));
                                        tv_right.setText("待认证");
                                        break;
                                    case "1":
                                        application.setType("已认证");
                                        showToast("验证成功");
                                        iv_right.setImageDrawable(getResources().getDrawable(R.drawable.yzh_btn_done));
                                        tv_right.setText("已认证");
                                        break;
                                    case "2":
                                        application.setType("已认证");
                                        iv_right.setImageDrawable(getResources().getDrawable(R.drawable.yzh_btn_done));
                                        tv_right.setText("已认证");
                                        break;
                                    default:


                                        application.setType("已认证");
                                        showToast("您已经验证成功，请不要重复认证");
                                        iv_right.setImageDrawable(getResources().getDrawable(R.drawable.yzh_btn_done));
                                        tv_right.setText("已认证");
                                }
                            }
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }

                    }

                    @Override
                    public void onFaile(Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 获取当前用户信息
     */
    private void getSelectedList(ArrayList<FamilyMemberVo> allList) {
        selectedList = new ArrayList<>();
        //来逇实际是个家庭List 获取的是List中的mpiid
        if (allList != null && allList.size() > 0) {
            for (int i = 0; i < allList.size(); i++) {
                if (application.getUserInfo().mpiId.equals(allList.get(i).mpiId)) {
                    familyMemberVo = allList.get(i);
                    if (!TextUtils.isEmpty(familyMemberVo.relation)) {
                        if (TextUtils.equals(familyMemberVo.relation, "0")) {
                            familyMemberVo.isLeader = true;
                        }
                    }
                    selectedList.add(familyMemberVo);
                }
            }
        }
    }

    /**
     * 去签约前先检查列表是否有待审和待解约的人
     */
    private void goSign(ArrayList<FamilyMemberVo> allList) {
        // signBigState "1" on the user's own entry means an application is pending; "2" leads to
        // no prompt; null or any other value checks whether the user is unsigned.
        if (selectedList.get(0).signBigState != null && selectedList.get(0).signBigState.equals("1")) {
            //判断该用户签约申请的时间
            if (allList.get(0).iftime()) {
                // Takes the clinic phone from the first fragment of the first open
                // MainTabActivity; the message falls back to generic wording when that phone is
                // null.
                HomeFragment3 fragment3 = (HomeFragment3) ((MainTabActivity) ActivityManager.getInstance().findActivities(MainTabActivity.class).get(0)).mFragmentList.get(0);
                showDialog("提示", fragment3.telNo == null ? "您提交的签约未通过，请到您所申请的社区卫生服务中心-家医签约服务中心咨询" : "您提交的签约未通过，咨询请致电" + fragment3.telNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAlertDialog();
                        finish();
                    }
                }, false);
            }
            // This waiting-for-review prompt is requested whether or not the rejection prompt
            // above was; both close the activity from their button.
            showDialog("提示", "您已提交签约申请，请等待医生审核。", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAlertDialog();
                    finish();
                }
            }, false);
        } else if (selectedList.get(0).signBigState == null || !selectedList.get(0).signBigState.equals("2")) {
            // Without index info no prompt is shown.
            IndexVo index = application.getIndexInfo();
            if (index == null) {
                return;
            }
            if (index.isUnsigned()) {
                // Offers the sign-up flow to a user who is unsigned while relatives are signed;
                // the two buttons open sign-up or just close.
                showDialog("提示", "您尚未与医生签约,但是您的亲朋好友有签约,您是否去签约.", "立即签约", "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(baseContext, SignFlow2Activity.class);
                        startActivity(intent);
                        dismissAlertDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAlertDialog();
                    }
                });
            }
        }
    }

    /**
     * Binds one QuerySignListVo per row and forwards every click to the activity's shared
     * listener, so no navigation happens inside the adapter.
     */
    class MedicalServiceAdapter extends CommonAdapter<QuerySignListVo> {

        /**
         * The logged-in user's mpiId, compared against each row to choose the "own" or "relative"
         * badge style.
         */
        private String mpiId;

        public MedicalServiceAdapter(String mmpiId) {
            super(R.layout.item_medical_service);
            this.mpiId = mmpiId;
        }

        @Override
        protected void convert(final ViewHolder holder, final QuerySignListVo item, int position) {
            TextView tv_who = holder.getView(R.id.tv_who);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_state = holder.getView(R.id.tv_state);
            TextView tv_group = holder.getView(R.id.tv_group);
            TextView tv_institutions = holder.getView(R.id.tv_institutions);
            TextView tv_time = holder.getView(R.id.tv_time);
            ImageView iv_phone = holder.getView(R.id.iv_phone);
            ImageView iv_guoqi = holder.getView(R.id.imageView_guoqi);
            LinearLineWrapLayout layApp = holder.getView(R.id.layApp);

            // The status label shows only for contracts waiting for termination.
            if (SignDocStateUtil.isUnsignWait(item.signState)) {
                tv_state.setVisibility(View.VISIBLE);
            } else {
                tv_state.setVisibility(View.GONE);
            }
            //是否是本人
            if (!StringUtil.isEmpty(mpiId) || !StringUtil.isEmpty(item.mpiId)) {
                // Own rows show CommonUtil.getUserName of the person name on the own-style
                // background; other rows show the raw name on the other-style background. When
                // both ids are empty the badge is not touched.
                if (TextUtils.equals(item.mpiId, mpiId)) {
                    tv_who.setBackgroundResource(R.drawable.order_medical_service_my_shape);
                    tv_who.setText(CommonUtil.getUserName(item.personName));
                } else {
                    tv_who.setBackgroundResource(R.drawable.order_medical_service_other_shape);
                    tv_who.setText(StringUtil.notNull(item.personName));
                }
            }
            //判断是否过期（同步过期）
            if (Integer.valueOf(item.signBigState) > 0) {
                String nowDay = DateFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                String endDay = DateFormatUtils.formatDate(item.endDate, "yyyy-MM-dd");
                if (DateFormatUtils.getDaySub(endDay, nowDay) > 0) {
                    //过期
                    item.signBigState = "0";
                }
            }

//            poiont判断是否过期
            if (position == 0) {
                // poiont follows whichever item is bound at position 0, so it is updated again
                // each time row 0 rebinds.
                poiont = item.signBigState;
            }

            // "0" shows the expired badge and "1" and "2" hide it; any other value leaves the
            // badge as the recycled view had it.
            switch (item.signBigState) {
                case "0":
                    iv_guoqi.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    iv_guoqi.setVisibility(View.GONE);
                    break;
                case "2":
                    iv_guoqi.setVisibility(View.GONE);
                    //待解约
                    break;
            }
            //医生电话不为空显示电话
            if (StringUtil.isEmpty(item.tel)) {
                iv_phone.setVisibility(View.GONE);
            } else {
                iv_phone.setVisibility(View.VISIBLE);
            }
            tv_name.setText(StringUtil.notNull(item.signDocName));
            // 医生管理的团队名称
            tv_group.setText(StringUtil.notNull(item.teamName));
            //签约机构名称 tv_institutions
            tv_institutions.setText(StringUtil.notNull(item.orgName));
            // The validity text comes from QuerySignListVo.giveCycleTime().
            tv_time.setText("服务有效期: " + item.giveCycleTime());
            EffectUtil.addClickEffect(iv_phone);
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Phone and whole-row clicks carry type -1; the listener tells them apart by
                    // view id.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemViewClick(view, holder, item, position, -1);
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemViewClick(view, holder, item, position, -1);
                }
            });

            //应用
            int width = AppApplication.getWidthPixels() / 4;
            // Clearing first stops recycled rows from adding their modules on top of the old ones.
            layApp.removeAllViews();
            if (!item.isShowMore) {
                // Five modules are added in this order: booking (1), consultation (2), services
                // (3), protocol (5), termination (6).
                layApp.addView(createAppView(holder.getContext(), "预约", R.drawable.medical_service_order, new Intent(holder.getContext(), OrderDoctorActivity.class), width, holder, item, position, 1));
                layApp.addView(createAppView(holder.getContext(), "咨询", R.drawable.medical_service_consult, new Intent(holder.getContext(), ConsultInitiateActivity.class), width, holder, item, position, 2));
                layApp.addView(createAppView(holder.getContext(), "服务", R.drawable.medical_service_service, new Intent(holder.getContext(), OpenServiceActivity.class), width, holder, item, position, 3));
                layApp.addView(createAppView(holder.getContext(), "协议", R.drawable.medical_service_agreement, new Intent(holder.getContext(), SigningActivity.class), width, holder, item, position, 5));
                layApp.addView(createAppView(holder.getContext(), "解约", R.drawable.medical_service_agreement, new Intent(holder.getContext(), InitiateTerminationActivity.class), width, holder, item, position, 6));
            } else {
                layApp.addView(createAppView(holder.getContext(), "预约", R.drawable.medical_service_order, new Intent(holder.getContext(), OrderDoctorActivity.class), width, holder, item, position, 1));
                layApp.addView(createAppView(holder.getContext(), "咨询", R.drawable.medical_service_consult, new Intent(holder.getContext(), ConsultInitiateActivity.class), width, holder, item, position, 2));
                layApp.addView(createAppView(holder.getContext(), "服务", R.drawable.medical_service_service, new Intent(holder.getContext(), OpenServiceActivity.class), width, holder, item, position, 3));
                layApp.addView(createAppView(holder.getContext(), "协议", R.drawable.medical_service_agreement, new Intent(holder.getContext(), SigningActivity.class), width, holder, item, position, 5));
                layApp.addView(createAppView(holder.getContext(), "解约", R.drawable.medical_service_agreement, new Intent(holder.getContext(), InitiateTerminationActivity.class), width, holder, item, position, 6));
            }
        }

        /**
         * Inflates one module tile of the given width with its label and icon; its click forwards
         * the row item, position and this tile's type to the shared listener.
         */
        View createAppView(Context context, String name, int res, Intent intent, int width, final ViewHolder holder, final QuerySignListVo item, final int position, final int type) {
            LinearLayout layModule = (LinearLayout) View.inflate(context, R.layout.item_medical_service_module, null);
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView tvName = layModule.findViewById(R.id.tvName);
            ImageView ivIcon = layModule.findViewById(R.id.ivIcon);
            tvName.setText(name);
            ivIcon.setImageResource(res);
            layModule.setLayoutParams(layoutParams);
            layModule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemViewClick(view, holder, item, position, type);
                }
            });
            return layModule;
        }
    }

    /**
     * 发起解约后更新对应签约的状态
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the termination form (request code 1) that carries data is
        // handled.
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            String signId = data.getStringExtra("signId");
            for (QuerySignListVo signVo : adapter.getDatas()) {
                // Every row whose signId matches gets signState "31"; the full rebind then updates
                // the status label and the type-6 branch for those rows.
                if (signVo.signId.equals(signId)) {
                    signVo.signState = "31";
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the identity dialog before super.onDestroy keeps its window from outliving
        // the activity.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }
}
