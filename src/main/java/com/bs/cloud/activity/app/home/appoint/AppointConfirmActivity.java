/*
 * Shows the details of one chosen appointment slot and submits the booking. onCreate reads the
 * department, plan, time-slot and patient objects from the launching Intent, and findView writes
 * them into the bound views. setListener wires the visit-type toggle, the submit button and, when
 * the build flags allow, pickers for another patient or another card. Picker results come back
 * through onActivityResult and replace userInfoVo, curCard and the cached lists that later screens
 * reuse. taskSubmit builds the request from this shared state and, on success, opens the success
 * screen and posts events; the screen then closes itself through appointSubmitSuccess.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.event.RemindCardEvent;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.smartlead.SmartAppointVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认预约
 */
public class AppointConfirmActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell the patient picker's result from the card
     * picker's result.
     */
    private static final int REQUEST_PATINET = 1;
    private static final int REQUEST_CARD = 2;
    /**
     * Not annotated here, but the binding class still assigns both radio buttons from the layout.
     */
    RadioButton btnFirstVisit;
    RadioButton btnNextVisit;
    @BindView(R.id.tvDept)
    TextView tvDept;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvOrg)
    TextView tvOrg;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvAppointDate)
    TextView tvAppointDate;
    @BindView(R.id.tvAppointTime)
    TextView tvAppointTime;
    @BindView(R.id.tvAppointArea)
    TextView tvAppointArea;
    @BindView(R.id.tvPersonName)
    TextView tvPersonName;
    @BindView(R.id.layPerson)
    LinearLayout layPerson;
    @BindView(R.id.tvPersonCard)
    TextView tvPersonCard;
    @BindView(R.id.layCard)
    LinearLayout layCard;
    @BindView(R.id.segmented)
    SegmentedGroup segmented;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.layPayType)
    LinearLayout layPayType;

    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    /**
     * Values sent as "reviewFlag"; curVisit starts at VISIT_FIRST, so a user who never touches the
     * toggle books a first visit.
     */
    private static final String VISIT_FIRST = "1";
    private static final String VISIT_NEXT = "2";
    @BindView(R.id.tvNameStr)
    TextView tvNameStr;
    @BindView(R.id.ivNameArrow)
    ImageView ivNameArrow;
    @BindView(R.id.tvCardStr)
    TextView tvCardStr;
    @BindView(R.id.ivCardArrow)
    ImageView ivCardArrow;
    @BindView(R.id.tvPayStr)
    TextView tvPayStr;
    @BindView(R.id.ivPayArrow)
    ImageView ivPayArrow;

    String curVisit = VISIT_FIRST;
    boolean isOnlinePay;
    RegDeptBaseVo regDeptBaseVo;
    RegplansVo regplansVo;
    AppointNumVo appointNumVo;
    UserInfoVo userInfoVo;
    /**
     * Card sent with the booking. It is null until the card row is tapped or a card is picked, and
     * it is reset when the patient changes.
     */
    CardVo curCard;
    /**
     * Lists returned by the pickers and handed back to them on the next open; cardVos is cleared
     * when the patient changes.
     */
    ArrayList<CardVo> cardVos;
    ArrayList<FamilyVo> familyVos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_confirm);
        ButterKnife.bind(this);
        // The extras must be present: findView and taskSubmit read these objects without null
        // checks.
        regDeptBaseVo = (RegDeptBaseVo) getIntent().getSerializableExtra("regDeptBaseVo");
        regplansVo = (RegplansVo) getIntent().getSerializableExtra("regplansVo");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        appointNumVo = (AppointNumVo) getIntent().getSerializableExtra("appointNumVo");

        // findView has to run after ButterKnife.bind and after the extras are read, because it
        // writes both into the views.
        findView();
        setListener();
    }

    private void setListener() {
        // Only the two known button ids change curVisit; any other id leaves the last choice in
        // place.
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btnFirstVisit:
                        curVisit = VISIT_FIRST;
                        break;
                    case R.id.btnNextVisit:
                        curVisit = VISIT_NEXT;
                        break;
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskSubmit();
            }
        });
        // The patient row is clickable only when this build flag is on; findView greys out the
        // label to match when it is off.
        if (BuildConfigUtil.isAppointChangePatient) {
            EffectUtil.addClickEffect(layPerson);
            layPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, AppointChangePatientActivity.class);
                    intent.putExtra("userInfo", userInfoVo);
                    intent.putExtra("dataList", familyVos);
                    startActivityForResult(intent, REQUEST_PATINET);
                }
            });
        }
        if (BuildConfigUtil.isAppointChangeCard) {
            EffectUtil.addClickEffect(layCard);
            layCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no card chosen yet, a card is built from the user's certificate,
                    // copying only its type, type text and number, so the picker opens with a
                    // current selection.
                    if (curCard == null) {
                        CertificateVo certificateVo = userInfoVo.certificate;
                        if (certificateVo != null) {
                            curCard = new CardVo();
                            curCard.cardType = certificateVo.certificateType;
                            curCard.cardTypeText = certificateVo.certificateTypeText;
                            curCard.cardNo = certificateVo.certificateNo;
                        }
                    }
                    // A user with no certificate cannot open the card picker. This also ensures
                    // curCard is non-null whenever the card picker returns a result.
                    if (curCard == null) {
                        showToast("该用户没有证件卡");
                        return;
                    }
                    Intent intent = new Intent(baseContext, AppointChangeCardActivity.class);
                    intent.putExtra("userInfo", userInfoVo);
                    intent.putExtra("curCard", curCard);
                    intent.putExtra("curOrgId", regDeptBaseVo.orgId);
                    intent.putExtra("dataList", cardVos);
                    startActivityForResult(intent, REQUEST_CARD);
                }
            });
        }
    }

    private void taskSubmit() {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.registrationService");
        heads.put("X-Service-Method", "doRegistrationSync");
        heads.put("X-Access-Token", application.getAccessToken());
        // The service expects a list of argument objects; this request sends a list holding
        // exactly one map.
        ArrayList<ArrayMap<String, Object>> bodys = new ArrayList<>();
        ArrayMap<String, Object> body = new ArrayMap<>();
        body.put("mpiId", userInfoVo.mpiId);
        body.put("source", "21");
        // Card fields are sent only when card changing is enabled and the chosen card passes
        // isValidate; otherwise no card fields go out.
        if (BuildConfigUtil.isAppointChangeCard) {
            if (curCard != null && curCard.isValidate()) {
                body.put("cardType", curCard.cardType);
                body.put("cardNo", curCard.cardNo);
                body.put("domain", curCard.source);
            }
        }
        body.put("orgId", regDeptBaseVo.orgId);
        body.put("regDeptId", regDeptBaseVo.regDeptId);
        // doctorId is left out for a department-level booking with no doctor.
        if (!TextUtils.isEmpty(regDeptBaseVo.doctorId)) {
            body.put("doctorId", regDeptBaseVo.doctorId);
        }
        body.put("seqId", regplansVo.seqId);
        // The work date is sent formatted as a "yyyy-MM-dd" string.
        body.put("workDate", DateUtil.getDateTime("yyyy-MM-dd", regplansVo.workDate));
        body.put("planTime", regplansVo.planTime);
        body.put("timeId", appointNumVo.timeId);
        body.put("startTime", appointNumVo.startTime);
        body.put("endTime", appointNumVo.endTime);
        body.put("reviewFlag", curVisit);
        // Must run before the body is added and posted so that the smart-lead fields go out with
        // it.
        handleSmartLeadAppoint(body);
        bodys.add(body);
        NetClient.post(baseActivity, "*.jsonRequest", heads, bodys, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    Intent intent = new Intent(baseContext, AppointSubmitSuccessActivity.class);
                    intent.putExtra("appointNumVo", appointNumVo);
                    intent.putExtra("regplansVo", regplansVo);
                    intent.putExtra("userInfo", userInfoVo);
                    intent.putExtra("regDeptBaseVo", regDeptBaseVo);
                    intent.putExtra("cardVo", curCard);
                    startActivity(intent);
                    // Posting AppointSubmitSuccessEvent after starting the success screen lets
                    // this activity, and any other subscriber, close. Clearing the stored
                    // smart-lead data stops it from being attached to a later booking.
                    EventBus.getDefault().post(new AppointSubmitSuccessEvent());
                    EventBus.getDefault().post(new RemindCardEvent());
                    LocalDataUtil.getInstance().saveSmartLeadAppoint(null);
                } else {
                    String toast = result.getToast();
                    // A message such as "Title#Detail" is shown as a dialog with title "Title" and
                    // text "Detail". The limit -1 keeps an empty trailing part, so "Title#" still
                    // gives two elements and index 1 always exists once "#" is present.
                    if (!TextUtils.isEmpty(toast) && toast.contains("#")) {
                        String part1 = toast.split("#", -1)[0];
                        String part2 = toast.split("#", -1)[1];
                        showDialog(part1, part2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        showToast(result.getToast());
                    }
                    // A business failure arrives through onSuccess, so onFaile is called by hand
                    // to dismiss the loading dialog.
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
     * Copies four fields from a stored smart-lead appointment into the request. When nothing is
     * stored, the body is left unchanged. The stored data is cleared only after a successful
     * submit, so a failed attempt keeps it for a retry.
     */
    private void handleSmartLeadAppoint(ArrayMap<String, Object> body) {
        SmartAppointVo smartAppointVo = LocalDataUtil.getInstance().getSmartLeadAppoint();
        if (smartAppointVo != null) {
            body.put("businessSource", smartAppointVo.businessSource);
            body.put("sessionId", smartAppointVo.sessionId);
            body.put("symptomName", smartAppointVo.symptomName);
            body.put("diseaseName", smartAppointVo.diseaseName);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers or results without data leave the current patient and card unchanged.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PATINET:
                    UserInfoVo userInfoVo_new = (UserInfoVo) data.getSerializableExtra("userInfo");
                    //变更就诊人
                    familyVos = (ArrayList<FamilyVo>) data.getSerializableExtra("dataList");
                    // Switching to another patient discards the chosen card and the card list,
                    // since they belonged to the previous patient. The card text then falls back
                    // to the new user's own card string.
                    if (!TextUtils.equals(userInfoVo.mpiId, userInfoVo_new.mpiId)) {
                        //更新的用户信息
                        this.userInfoVo = userInfoVo_new;
                        curCard = null;
                        cardVos = null;
                        tvPersonName.setText(StringUtil.notNull(userInfoVo.personName));
                        tvPersonCard.setText(userInfoVo.getCardShowStr());

                    }
                    break;
                case REQUEST_CARD:
                    //变更证件卡
                    cardVos = (ArrayList<CardVo>) data.getSerializableExtra("dataList");
                    CardVo cardVo = (CardVo) data.getSerializableExtra("curCard");
                    // curCard is non-null here because the card picker is opened only after it has
                    // been set. An equal card leaves the display unchanged.
                    if (!curCard.equals(cardVo)) {
                        curCard = cardVo;
                        tvPersonCard.setText(StringUtil.notNull(curCard.getShowStr()));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void findView() {
        findActionBarWithWhiteBack("确认预约");
        // Adds an icon-only action bar button, since getText returns null, that opens the local
        // appointment-rules page in WebActivity.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public int getDrawable() {
                return R.drawable.ic_searchbar_quz;
            }

            @Override
            public void postImageView(ImageView imageView) {
                imageView.setBackgroundResource(R.drawable.ripple_gray);
            }

            @Override
            public void performAction(View view) {
                //预约规则
                Intent intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/rule/appointment.html");
                intent.putExtra("title", "预约规则");
                startActivity(intent);
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void postTextView(TextView textView) {

            }
        });
        segmented.setTintColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
        tvDept.setText(regDeptBaseVo.getName());
        tvInfo.setText(regDeptBaseVo.getInfo());
        tvOrg.setText(StringUtil.notNull(regDeptBaseVo.orgFullName));
        tvFee.setText(regplansVo.getFeeStr());
        tvAppointDate.setText(regplansVo.getWorkDateStr());
        tvAppointTime.setText(appointNumVo.getName());
        tvAppointArea.setText(StringUtil.notNull(regplansVo.address));
        tvPersonName.setText(StringUtil.notNull(userInfoVo.personName));
        tvPersonCard.setText(userInfoVo.getCardShowStr());
        // Each flag gives its row black text and a visible arrow when the choice can be changed,
        // or grey text and a hidden arrow when it is fixed. The layout space is kept because
        // INVISIBLE is used rather than GONE.
        if (BuildConfigUtil.isAppointChangePatient) {
            tvNameStr.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
            ivNameArrow.setVisibility(View.VISIBLE);
        } else {
            tvNameStr.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
            ivNameArrow.setVisibility(View.INVISIBLE);
        }
        if (BuildConfigUtil.isAppointChangeCard) {
            tvCardStr.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
            ivCardArrow.setVisibility(View.VISIBLE);
        } else {
            tvCardStr.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
            ivCardArrow.setVisibility(View.INVISIBLE);
        }
        if (BuildConfigUtil.isAppointChangePay) {
            tvPayStr.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
            ivPayArrow.setVisibility(View.VISIBLE);
        } else {
            tvPayStr.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
            ivPayArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread and closes this screen once a booking succeeds, so going back from
     * the success screen skips this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent bindSuccessEvent) {
        finish();
    }
}
