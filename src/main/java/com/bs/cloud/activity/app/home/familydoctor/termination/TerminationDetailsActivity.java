/*
 * Shows the details of a request to end a family-doctor signing for the patient passed in the
 * intent, and lets the user cancel a pending request. onCreate reads the PatientVo, binds the
 * views and action bar, wires the cancel button, then fetches the details by signId. The response
 * is kept in terminationDetailVo and rendered by initData, which picks one of four layouts from
 * signState. Cancelling sends signId together with the loaded teamId. On success it posts a
 * TerminationCancelEvent and switches the screen to the cancelled layout locally, without fetching
 * again.
 */
package com.bs.cloud.activity.app.home.familydoctor.termination;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.signdoctor.PackageDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.TerminationCancelEvent;
import com.bs.cloud.model.home.familydoctor.termination.TerminationDetailVo;
import com.bs.cloud.model.signdoctor.ServicePackageVo;
import com.bs.cloud.model.signdoctor.record.PatientVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.SignDocStateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 解约详情
 */
public class TerminationDetailsActivity extends BaseFrameActivity {

    private TextView tv_sex, tv_age, tv_address;
    /**
     * tv_right is the text view the action bar builds for its right-hand action, captured in
     * postTextView. initData and modificationData write the state label into it, so they rely on
     * it having been assigned by then.
     */
    private TextView tv_right, tvDoctor, tvCycle, tvPackage, tvTime, tvReason, tvDel;
    private TextView tvConfirmPerson, tvConfirmTime, tvConfirmRemark;
    private TextView tvCancelPerson, tvCancelTime;
    private TextView tvName;
    private SimpleDraweeView iv_avatar;
    /**
     * Read from the "item" extra. Its signId identifies the record for both the detail request and
     * the cancel request.
     */
    private PatientVo patientVo;
    /**
     * Set only from a successful, non-empty detail response. Both initData and taskDel read it, so
     * each assumes the load has finished.
     */
    private TerminationDetailVo terminationDetailVo;
    private LinearLineWrapLayout lineSingle;
    private LinearLayout llTermination, llCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: intent data must be read before taskData uses patientVo.signId, and
        // views must be found before the response handler fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termination_details);
        getIntentData();
        findView();
        initListener();
        taskData();
    }

    private void getIntentData() {
        patientVo = (PatientVo) getIntent().getSerializableExtra("item");
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void findView() {
        findActionBar();
        // A transparent bar lets the screen's own header background show through.
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.transparent));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View v) {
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
        // This action's performAction does nothing, so it works only as a status badge whose text
        // initData sets.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "解约";
            }

            @Override
            public void performAction(View v) {
            }

            @Override
            public void postTextView(TextView textView) {
                // Styles the badge with extra left padding, a small font and a background rounded
                // on the left.
                textView.setPadding(20, 3, 3, 3);
                textView.setTextSize(12);
                textView.setBackgroundResource(R.drawable.orange_left_big_round_rect);
                tv_right = textView;
            }

            @Override
            public void postImageView(ImageView imageView) {
            }
        });
        tvCancelTime = (TextView) findViewById(R.id.tvCancelTime);
        tvCancelPerson = (TextView) findViewById(R.id.tvCancelPerson);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        llTermination = (LinearLayout) findViewById(R.id.llTermination);
        tvName = (TextView) findViewById(R.id.tvName);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tvDoctor = (TextView) findViewById(R.id.tvDoctor);
        tvCycle = (TextView) findViewById(R.id.tvCycle);
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvReason = (TextView) findViewById(R.id.tvReason);
        tvDel = (TextView) findViewById(R.id.tvDel);
        iv_avatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        tvConfirmPerson = (TextView) findViewById(R.id.tvConfirmPerson);
        tvConfirmTime = (TextView) findViewById(R.id.tvConfirmTime);
        tvConfirmRemark = (TextView) findViewById(R.id.tvConfirmRemark);
        lineSingle = (LinearLineWrapLayout) findViewById(R.id.lineSingle);
    }

    private void initListener() {
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // taskDel runs only when the user confirms this dialog, so a single tap never
                // cancels the request.
                showDialog("确认取消", "是否确认取消解约？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        taskDel();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the wrapping layout with one clickable chip per service package. A null or empty
     * list returns before removeAllViews, so any existing chips stay in place.
     */
    private void addPackageView(final LinearLineWrapLayout lineWrapLayout, ArrayList<ServicePackageVo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        lineWrapLayout.removeAllViews();
        for (ServicePackageVo t : list) {
            // This per-iteration final copy is what each click listener captures, so every chip
            // opens its own package.
            final ServicePackageVo vo = t;
            // The view is inflated without a parent, so the layout params are built and set
            // explicitly below.
            TextView textView = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple,
                    null);
            LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives each chip a 15dp left margin and 5dp top and bottom margins, which space the
            // chips as the layout wraps them into rows.
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp15)
                    , getResources().getDimensionPixelSize(R.dimen.dp5)
                    , getResources().getDimensionPixelSize(R.dimen.dp0)
                    , getResources().getDimensionPixelSize(R.dimen.dp5));
            EffectUtil.addClickEffect(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the package detail screen with the tapped package under the
                    // "packageVo" extra.
                    Intent intent = new Intent(baseContext, PackageDetailActivity.class);
                    intent.putExtra("packageVo", vo);
                    startActivity(intent);
                }
            });
            textView.setLayoutParams(params);
            textView.setText(vo.spPackName);
            lineWrapLayout.addView(textView);
        }
    }

    private void taskData() {
        // The service and method are chosen through headers; the only body parameter is signId
        // converted to an Integer.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.terminateSignService");
        headers.put("X-Service-Method", "terminateSignDetail");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> postParams = new ArrayList<>();
        postParams.add(Integer.valueOf(patientVo.signId));
        NetClient.post(baseActivity, "*.jsonRequest",
                headers, postParams,
                TerminationDetailVo.class, new NetClient.Listener<TerminationDetailVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<TerminationDetailVo> result) {
                        // There are three outcomes. Success with data restores the view and
                        // renders it. Success without data shows the empty view. A failure result
                        // shows the server's toast and routes to onFaile.
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                terminationDetailVo = result.data;
                                initData();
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
                        // Network errors and failure results both end here; only the loading
                        // dialog is dismissed.
                        dismissLoadingDialog();
                    }
                });
    }

    private void initData() {
        // Fills the patient and request fields first, then chooses the layout from signState
        // further down.
        tvName.setText(terminationDetailVo.personName);
        tv_sex.setText(terminationDetailVo.getSexValue());
        tv_age.setText(terminationDetailVo.getAge() + "岁");
        tv_address.setText(terminationDetailVo.getAddress());
        tvDoctor.setText(terminationDetailVo.getTeamLeaderNameAddTeamName());
        tvCycle.setText(terminationDetailVo.getCycle());
        tvTime.setText(terminationDetailVo.getApplyOperTime());
        tvReason.setText(terminationDetailVo.getApplyOperInfo());
        // The avatar URL is built from the image host and personHeader, sized to the view's layout
        // width, with avatar_none as the fallback drawable.
        ImageUtil.showNetWorkImage(iv_avatar,
                ImageSizeUtil.getHeaderUrl(
                        ImageUrlUtil.getUrl(Constants.HttpImgUrl, terminationDetailVo.personHeader),
                        iv_avatar.getLayoutParams().width), R.drawable.avatar_none);
        // When packages is null, both the package count and the chips keep whatever the layout
        // already shows. For two packages the count reads "已选2".
        if (terminationDetailVo.packages != null) {
            tvPackage.setText("已选" + terminationDetailVo.packages.size());
            addPackageView(lineSingle,
                    (ArrayList<ServicePackageVo>) terminationDetailVo.packages);
        }
        // Pending request: only the cancel button is visible, and both the audit block and the
        // cancellation block are hidden.
        if (SignDocStateUtil.isUnsignWait(terminationDetailVo.signState)) {
            tvDel.setVisibility(View.VISIBLE);
            llTermination.setVisibility(View.GONE);
            llCancel.setVisibility(View.GONE);
            tv_right.setText("解约申请中");
        } else if (SignDocStateUtil.isUnsignConfirmed(terminationDetailVo.signState)) {
            tvDel.setVisibility(View.GONE);
            llTermination.setVisibility(View.GONE);
            llCancel.setVisibility(View.VISIBLE);
            tv_right.setText("解约已取消");
            tvCancelPerson.setText(terminationDetailVo.cancelOperPersonName);
            tvCancelTime.setText(terminationDetailVo.getCancelOperTime());
        } else if (SignDocStateUtil.isUnsignNotPass(terminationDetailVo.signState)) {
            tvDel.setVisibility(View.GONE);
            llTermination.setVisibility(View.VISIBLE);
            llCancel.setVisibility(View.GONE);
            tv_right.setText("解约未通过");
            tvConfirmPerson.setText(terminationDetailVo.auditOperPersonName);
            tvConfirmTime.setText(terminationDetailVo.getAuditOperTime());
            tvConfirmRemark.setText(StringUtil.notNull(terminationDetailVo.auditOperInfo, "无"));
        } else {
            tvDel.setVisibility(View.GONE);
            llTermination.setVisibility(View.VISIBLE);
            llCancel.setVisibility(View.GONE);
            tv_right.setText("已解约");
            tvConfirmPerson.setText(terminationDetailVo.auditOperPersonName);
            tvConfirmTime.setText(terminationDetailVo.getAuditOperTime());
            tvConfirmRemark.setText(StringUtil.notNull(terminationDetailVo.auditOperInfo, "无"));
        }
    }

    /**
     * 取消申请
     */
    private void taskDel() {
        // The cancel request goes to the same service as the detail request but uses the
        // terminateSignCancel method.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.terminateSignService");
        headers.put("X-Service-Method", "terminateSignCancel");
        headers.put("X-Access-Token", application.getAccessToken());

        // Unlike the detail request, the body here is one map holding signId and teamId. teamId
        // comes from the loaded detail, so this fails if the detail never arrived.
        ArrayList<Object> postParams = new ArrayList<>();
        Map<String, Object> params = new ArrayMap<>();
        params.put("signId", patientVo.signId);
        params.put("teamId", terminationDetailVo.teamId);
        postParams.add(params);
        NetClient.post(baseActivity, "*.jsonRequest",
                headers, postParams,
                Integer.class, new NetClient.Listener<Integer>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<Integer> result) {
                        // The dialog is dismissed before the result is checked. On failure onFaile
                        // dismisses it again.
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // Posts the event before updating this screen so that subscribers
                            // elsewhere can refresh their own state. The Integer result itself is
                            // never read.
                            EventBus.getDefault().post(new TerminationCancelEvent());
                            modificationData();
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Mirrors the cancelled branch of initData without another request. It uses the current user
     * as the canceller and the current time, formatted yyyy-MM-dd HH:mm, as the cancel time.
     */
    private void modificationData() {
        tvDel.setVisibility(View.GONE);
        llTermination.setVisibility(View.GONE);
        llCancel.setVisibility(View.VISIBLE);
        tv_right.setText("解约已取消");
        // With no user info, the canceller field keeps its previous text while the time is still
        // updated.
        if(application.getUserInfo() != null){
            tvCancelPerson.setText(application.getUserInfo().personName);
        }
        tvCancelTime.setText(DateUtil.getDateTime("yyyy-MM-dd HH:mm",System.currentTimeMillis()));
    }

}
