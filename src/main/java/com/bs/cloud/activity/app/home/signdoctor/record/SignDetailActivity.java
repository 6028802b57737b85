/*
 * Shows one sign-up record, fetched from the sign service using the signId of the PatientVo passed
 * in the "item" extra, and lets the user act on it. onCreate binds the views, attaches the click
 * handlers, then starts the request. A successful response is kept in signDetailVo; setView
 * renders it, and the handlers read it for calls, the protocol page and the edit screen.
 * Cancelling posts modify and update events over EventBus, and this activity's own modify-event
 * handler then finishes it. A refresh reruns the same detail request.
 */
package com.bs.cloud.activity.app.home.signdoctor.record;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.signdoctor.SignActivity;
import com.bs.cloud.activity.app.home.signdoctor.SignProtocolActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.event.SignDocModifyEvent;
import com.bs.cloud.model.event.SignDocUpdateEvent;
import com.bs.cloud.model.signdoctor.ServicePackagePersonVo;
import com.bs.cloud.model.signdoctor.ServicePackageVo;
import com.bs.cloud.model.signdoctor.record.PatientVo;
import com.bs.cloud.model.signdoctor.record.SignDetailVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.SignDocStateUtil;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签约详情
 */
public class SignDetailActivity extends BaseFrameActivity {

    /**
     * View references are all assigned in findView; they stay null until then, so setListener and
     * setView must run after it.
     */
    TextView tvState;
    SimpleDraweeView ivHeader;
    TextView tvName;
    TextView tvPersonInfo;
    TextView tvAddress;
    TextView tvCertificateType;
    TextView tvCertificateNo;
    TextView tvPhone;
    TextView tvEmeyName;
    TextView tvEmeyPhone;
    TextView tvDoc;
    LinearLayout layDoc;
    TextView tvOrg;
    LinearLayout lay3One;
    TextView tvPeriod;
    LinearLayout layProtocol;
    TextView tvTime;
    TextView tvPackage;
    LinearLayout layPackage;
    LinearLineWrapLayout lineSingle;
    TextView tvConfirmName;
    TextView tvConfirmNameStr;
    TextView tvConfirmTime;
    TextView tvConfirmTimeStr;
    TextView tvConfirmWay;
    TextView tvRemark;
    LinearLayout layConfirm;
    LinearLayout layWay;
    LinearLayout layRemark;
    NestedScrollView scrollView;
    TextView tvCancel;
    TextView tvModify;
    LinearLayout laySigning;
    TextView tvRefuse;
    TextView tvRenew;
    LinearLayout laySigned;
    LinearLayout layBottom;
    TextView tvDistrict;
    TextView tvCity;
    LinearLayout layTeam;
    TextView tvTeam;
    /**
     * Comes from the "item" extra; its signId is the only parameter of the detail request, so
     * taskGetData dereferences it directly.
     */
    PatientVo patientVo;
    /**
     * Holds the last successful detail response and stays null until the first one arrives; the
     * protocol and phone handlers return early while it is null.
     */
    SignDetailVo signDetailVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_detail);
        // The extra is read before taskGetData runs because the request needs patientVo.signId.
        patientVo = (PatientVo) getIntent().getSerializableExtra("item");
        // The order matters: findView assigns the views that setListener attaches handlers to, and
        // the load comes last so setView finds every view bound.
        findView();
        setListener();
        taskGetData();
    }

    private void setListener() {
        EffectUtil.addClickEffect(tvRenew);
        tvRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renew and modify open the same edit screen with the current record; only the
                // isRenew flag tells the two modes apart.
                Intent intent = new Intent(baseContext, RecordEditActivity.class);
                intent.putExtra("signDetailVo", signDetailVo);
                intent.putExtra("isRenew", true);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(tvModify);
        tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, RecordEditActivity.class);
                intent.putExtra("signDetailVo", signDetailVo);
                intent.putExtra("isRenew", false);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(tvRefuse);
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        EffectUtil.addClickEffect(tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        EffectUtil.addClickEffect(layProtocol);
        layProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard against tapping the protocol row before the detail has loaded, since the
                // protocol id comes from the record.
                if (signDetailVo == null) {
                    return;
                }
                Intent intent = new Intent(baseContext, SignProtocolActivity.class);
                // The numeric signId is passed as a string under "protocolId".
                intent.putExtra("protocolId", String.valueOf(signDetailVo.signId));
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(tvPhone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signDetailVo == null) {
                    return;
                }
                // No dialog appears when the record has no phone number, so nothing can dial an
                // empty tel: URI from this row.
                if (TextUtils.isEmpty(signDetailVo.tel)) {
                    return;
                }
                // The permission request and the call happen only after the user confirms this
                // dialog.
                showDialog("", "确定拨打联系" + signDetailVo.personName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionPhone(signDetailVo.tel);

                    }
                });
            }
        });
        EffectUtil.addClickEffect(tvEmeyPhone);
        tvEmeyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signDetailVo == null) {
                    return;
                }
                // Same guard as the personal phone, but for the emergency contact number.
                if (TextUtils.isEmpty(signDetailVo.contactPhone)) {
                    return;
                }
                showDialog("", "确定拨打" + signDetailVo.contactPhone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionPhone(signDetailVo.contactPhone);
                    }
                });
            }
        });
    }

    /**
     * taskCancel runs only from the confirm button of this dialog, never directly from the tap.
     */
    private void showCancelDialog() {
        showDialog("", "确认取消该签约", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskCancel();
            }
        });

    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Asks for CALL_PHONE at run time; callPhone runs only when it is granted, and a refusal only
     * shows a toast.
     */
    private void permissionPhone(String telNo) {
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            callPhone(telNo);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * 拨打电话
     */
    private void callPhone(String phoneNum) {
        // ACTION_CALL places the call straight away instead of opening the dialer, which is why
        // the CALL_PHONE grant is required first; phoneNum "123" becomes the URI "tel:123".
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_CALL);
        String tel = "tel:" + phoneNum;
        phoneIntent.setData(Uri.parse(tel));
        startActivity(phoneIntent);
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约详情");
        // A transparent colour lets the screen background show through the action bar.
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.transparent));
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
        initPtrFrameLayout();
        tvState = findViewById(R.id.tvState);
        ivHeader = findViewById(R.id.ivHeader);
        tvName = findViewById(R.id.tvName);
        tvPersonInfo = findViewById(R.id.tvPersonInfo);
        tvAddress = findViewById(R.id.tvAddress);
        tvCertificateType = findViewById(R.id.tvCertificateType);
        tvCertificateNo = findViewById(R.id.tvCertificateNo);
        tvPhone = findViewById(R.id.tvPhone);
        tvEmeyName = findViewById(R.id.tvEmeyName);
        tvEmeyPhone = findViewById(R.id.tvEmeyPhone);
        tvDoc = findViewById(R.id.tvDoc);
        layDoc = findViewById(R.id.layDoc);
        tvOrg = findViewById(R.id.tvOrg);
        tvDistrict = findViewById(R.id.tvDistrict);
        tvCity = findViewById(R.id.tvCity);
        lay3One = findViewById(R.id.lay3One);
        tvPeriod = findViewById(R.id.tvPeriod);
        layProtocol = findViewById(R.id.layProtocol);
        tvTime = findViewById(R.id.tvTime);
        tvPackage = findViewById(R.id.tvPackage);
        layPackage = findViewById(R.id.layPackage);
        lineSingle = findViewById(R.id.lineSingle);
        tvConfirmName = findViewById(R.id.tvConfirmName);
        tvConfirmNameStr = findViewById(R.id.tvConfirmNameStr);
        tvConfirmTime = findViewById(R.id.tvConfirmTime);
        tvConfirmTimeStr = findViewById(R.id.tvConfirmTimeStr);
        tvConfirmWay = findViewById(R.id.tvConfirmWay);
        tvRemark = findViewById(R.id.tvRemark);
        layConfirm = findViewById(R.id.layConfirm);
        layWay = findViewById(R.id.layWay);
        layRemark = findViewById(R.id.layRemark);
        scrollView = findViewById(R.id.scrollView);
        tvCancel = findViewById(R.id.tvCancel);
        tvModify = findViewById(R.id.tvModify);
        laySigning = findViewById(R.id.laySigning);
        tvRefuse = findViewById(R.id.tvRefuse);
        tvRenew = findViewById(R.id.tvRenew);
        laySigned = findViewById(R.id.laySigned);
        layBottom = findViewById(R.id.layBottom);
        layTeam = findViewById(R.id.layTeam);
        tvTeam = findViewById(R.id.tvTeam);
        // The doctor row is hidden no matter what the data holds, although setView still fills
        // tvDoc.
        layDoc.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    /**
     * Sends signCancel to the sign service with the access token; the body is a positional list,
     * signId first and then teamId, so the order must match what the service expects.
     */
    private void taskCancel() {
        ArrayMap<String, String> heards = new ArrayMap<>();
        heards.put("X-Service-Id", "cas.signService");
        heards.put("X-Service-Method", "signCancel");
        heards.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> parmas = new ArrayList<>();
        // Reads signDetailVo without a null check, so this request relies on the record having
        // loaded before the cancel button is reachable.
        parmas.add(signDetailVo.signId);
        parmas.add(signDetailVo.teamId);

        NetClient.post(baseActivity, "*.jsonRequest", heards, parmas, SignDetailVo.class, new NetClient.Listener<SignDetailVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<SignDetailVo> result) {
                dismissLoadingDialog();
                // On success both events go out before the toast, and the modify event also makes
                // this activity finish.
                if (result.isSuccess()) {
                    //发送修改通知
                    postModifyEvent();
                    showToast("取消签约成功");
                } else {
                    // A service-level failure reuses onFaile to dismiss the loading dialog, then
                    // shows the message the server returned.
                    onFaile(null);
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Two separate events are posted; SignDocModifyEvent is the one modifySuccess listens for, and
     * both go to any other subscribers of these types.
     */
    private void postModifyEvent() {
        EventBus.getDefault().post(new SignDocModifyEvent());
        EventBus.getDefault().post(new SignDocUpdateEvent());
    }


    /**
     * Loads the record for patientVo.signId and switches the page between loading, content, empty
     * and error states.
     */
    private void taskGetData() {
        ArrayMap<String, String> heards = new ArrayMap<>();
        heards.put("X-Service-Id", "cas.signService");
        heards.put("X-Service-Method", "signDetail");
        heards.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> parmas = new ArrayList<>();
        parmas.add(patientVo.signId);

        NetClient.post(baseActivity, "*.jsonRequest", heards, parmas, SignDetailVo.class, new NetClient.Listener<SignDetailVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<SignDetailVo> result) {
                // refreshComplete runs on every successful response, so the pull-to-refresh
                // indicator stops whether or not data came back.
                if (result.isSuccess()) {
                    refreshComplete();
                    if (!result.isEmpty()) {
                        restoreView();
                        // The field is replaced only when data is present; an empty result keeps
                        // any earlier record for the handlers.
                        signDetailVo = result.data;
                        setView(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A response flagged unsuccessful is handled exactly like a network error and
                    // shows the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    private void setView(SignDetailVo vo) {
        // The avatar URL joins the image host and personHeader, then is sized to the width of
        // ivHeader's layout params; the placeholder covers a missing or failed image.
        String url = ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, vo.personHeader), ivHeader.getLayoutParams().width);
        ImageUtil.showNetWorkImage(ivHeader, url, R.drawable.avatar_none);

        tvState.setText(StringUtil.notNull(vo.giveSignText()));
        tvName.setText(StringUtil.notNull(vo.personName));
        // Gender text and age are joined with two spaces and no null fallback, unlike the other
        // fields.
        tvPersonInfo.setText(vo.getGenderStr() + "  " + vo.age);
        tvCertificateType.setText(StringUtil.notNull(vo.idCardTypeText));
        tvCertificateNo.setText(CommonUtil.getCardStr(vo.idCard));
        tvPhone.setText(StringUtil.notNull(vo.tel));
        tvAddress.setText(vo.getAddress());

        tvDoc.setText(vo.getDocStr());
        // A missing team, contact name or contact phone shows the placeholder text "无" rather than
        // a blank.
        tvTeam.setText(StringUtil.notNull(vo.teamName, "无"));
        // This label is fixed; the chosen packages themselves are drawn into lineSingle by
        // addPackageView.
        tvPackage.setText("已选");
        addPackageView(lineSingle, vo.packages);
        tvOrg.setText(StringUtil.notNull(vo.orgName));
        tvPeriod.setText(vo.getPeriodTimeStr());
        tvEmeyName.setText(StringUtil.notNull(vo.contactName, "无"));
        tvEmeyPhone.setText(StringUtil.notNull(vo.contactPhone, "无"));
        tvTime.setText(vo.getCreateTimeStr());

        // The captions for the operator and time rows depend on signState, so the same rows read
        // differently per state.
        tvConfirmNameStr.setText(SignDocStateUtil.getOperatePersonStr(vo.signState));
        tvConfirmTimeStr.setText(SignDocStateUtil.getOperateTimeStr(vo.signState));

        // The confirmation block appears for every state except waiting; inside it, the way and
        // remark rows are hidden one by one when their field is empty.
        if (!SignDocStateUtil.isWait(vo.signState)) {
            layConfirm.setVisibility(View.VISIBLE);
            tvConfirmName.setText(StringUtil.notNull(vo.operPersonName));
            tvConfirmTime.setText(vo.getConfirmTimeStr());
            if (TextUtils.isEmpty(vo.checkWay)) {
                layWay.setVisibility(View.GONE);
            } else {
                layWay.setVisibility(View.VISIBLE);
                // checkWay holds a code that ModelCache turns into display text.
                tvConfirmWay.setText(ModelCache.getInstance().getSignConfirmWayStr(vo.checkWay));
            }
            if (TextUtils.isEmpty(vo.operInfo)) {
                layRemark.setVisibility(View.GONE);
            } else {
                layRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(StringUtil.notNull(vo.operInfo));
            }
        } else {
            layConfirm.setVisibility(View.GONE);
        }

        // The district and city rows appear only when is3one() is true; otherwise the whole block
        // is hidden.
        if (vo.is3one()) {
            lay3One.setVisibility(View.VISIBLE);
            tvDistrict.setText(StringUtil.notNull(vo.districtOrgName));
            tvCity.setText(StringUtil.notNull(vo.cityOrgName));
        } else {
            lay3One.setVisibility(View.GONE);
        }
        setBottomView(vo);

    }

    /**
     * The bottom bar is shown only for a pending new sign-up or a pending change, and then with
     * laySigning (cancel and modify); laySigned, holding refuse and renew, is hidden in that case,
     * and every other state hides the whole bar.
     */
    private void setBottomView(SignDetailVo vo) {
        if (vo.isSignWait() || vo.isChangeWait()) {//新签和变更申请中时
            layBottom.setVisibility(View.VISIBLE);
            laySigning.setVisibility(View.VISIBLE);
            laySigned.setVisibility(View.GONE);
        } else if (vo.isSignConfirmed() || vo.isChangeConfirmed()) {
            layBottom.setVisibility(View.GONE);
        } else {
            layBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Groups packages by their buildLabel() text, one group per distinct label; the list must not
     * be null because the loops iterate it directly.
     */
    private void addPackageView(LinearLineWrapLayout lineSingle, ArrayList<ServicePackageVo> packages) {
        // A set removes duplicate labels; for labels A, B, A it holds A and B, giving two groups.
        // Groups come out in HashSet order, not input order.
        HashSet<String> set = new HashSet<>();
        for (ServicePackageVo vo : packages) {
            String label = vo.buildLabel();
            AppLogger.i("分组前=" + vo.spPackName);
            set.add(label);
        }
        ArrayList<ServicePackagePersonVo> groupList = new ArrayList<>();
        for (String s : set) {
            AppLogger.i("分组标题=" + s);
            ServicePackagePersonVo vo = new ServicePackagePersonVo();
            vo.groupName = s;
            groupList.add(vo);
        }
        // Each group collects, in input order, every package whose label equals its name; in the
        // A, B, A example group A gets the first and third packages. This is a nested scan, groups
        // times packages.
        for (ServicePackagePersonVo vo : groupList) {
            ArrayList<ServicePackageVo> packList = new ArrayList<>();
            for (ServicePackageVo p : packages) {
                String label = p.buildLabel();
                if (TextUtils.equals(vo.groupName, label)) {
                    packList.add(p);
                }
            }
            vo.setPackList(packList);
        }
        //显示套餐分组列表
        SignActivity.buildGroupPackage(lineSingle, groupList);
    }

    /**
     * Finishes the screen whenever a SignDocModifyEvent reaches this handler on the main thread,
     * including the one this activity posts after a successful cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifySuccess(SignDocModifyEvent event) {
        finish();
    }
}
