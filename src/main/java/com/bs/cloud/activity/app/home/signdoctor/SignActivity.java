/*
 * Collects what a family-doctor signing needs (address, team, service packages per member,
 * contact, face-sign date) and submits it. The selected members come in through the intent, and
 * packageMap holds the chosen packages: under ALL for a single member or a shared choice, or under
 * each member's mpiId when members differ. Picking a team arrives as a TeamVo event, which clears
 * the package choices and loads default packages from the server. Other screens return addresses,
 * leaders and packages through onActivityResult. Submission is a chain of calls: service check,
 * sign apply, resident lookup, verification info update, then the success screen.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.model.event.SignDocSuccessEvent;
import com.bs.cloud.model.event.SignDocUpdateEvent;
import com.bs.cloud.model.signdoctor.DefultPackageVo;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.signdoctor.ServicePackagePersonVo;
import com.bs.cloud.model.signdoctor.ServicePackageVo;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.model.signdoctor.SubmitDataVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.ObjectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭签约服务包
 */
public class SignActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult switches on; each one tells which screen returned and
     * which part of the form to refresh.
     */
    protected static final int REQUEST_FAMILY = 1;

    protected static final int REQUEST_MULTI_DIFF = 2;

    protected static final int REQUEST_SINGLE = 3;

    protected static final int REQUEST_MULTI_SAME = 4;

    protected static final int REQUEST_ADDRESS = 5;

    protected static final int REQUEST_LEADER = 6;

    /**
     * selectedList is the set of members being signed and drives single versus multi mode; allList
     * is kept from the intent and from REQUEST_FAMILY results.
     */
    ArrayList<FamilyMemberVo> selectedList, allList;
    /**
     * Holds the address shown and submitted; setAddress, the address picker result and getParams
     * read and write its address fields.
     */
    UserInfoVo userDetailVo;

    TextView tvName;
    LinearLayout layAddress;
    TextView tvAddress;
    protected LinearLayout layDoc;
    TextView tvDoc;
    SimpleDraweeView ivHeader;
    ImageView ivGender;
    TextView tvAge;
    TextView tvAllMember;
    TextView tvPackage;
    ImageView ivPackageArrow;
    TextView tvCertificateType;
    TextView tvCertificateNo;
    TextView tvPhone;
    LinearLayout layPackage;
    LinearLineWrapLayout lineSingle;
    LinearLayout laySingle;
    LinearLayout layMulti;
    LinearLayout layMultiSameS;
    TextView tvMultiSame;
    LinearLineWrapLayout lineMultiSame;
    LinearLayout layMultiSame;
    LinearLayout layMultiDiff;
    TextView tvOrg;
    LinearLayout layOrg;
    TextView tvPeriod;
    LinearLayout layPeriod;
    EditText etPersonName;
    EditText etPersonPhone;
    CheckBox cbAgree;
    TextView tvSignProtocol;
    LinearLayout layProtocol;
    TextView tvSubmit;
    RadioButton btnSame;
    RadioButton btnDiff;
    SegmentedGroup segmented;

    View scrollView;
    private LinearLayout layTeam;
    private TextView tvTeam;

    /**
     * Stays null until receiveTeam stores one; the package pickers refuse to open without it, and
     * the submit and protocol paths read its org and team fields.
     */
    protected TeamVo teamVo;

    /**
     * Carries the face-sign date and verification data; the date picker writes faceSignDate into
     * it, and the submit chain reads mpiId, tenantId, signId and id from it.
     */
    SignSubmitExtraVo mSignSubmitExtraVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntentData must run first because the later steps read selectedList; findView must
        // come before setLeaderView and the package views, which write into the views it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc);
        initIntentData();
        userDetailVo = application.getUserInfo().clone();
        findView();
        setListener();
        // The intent must carry a non-empty selectedList, since get(0) is the member shown in the
        // header until a leader is chosen.
        setLeaderView(selectedList.get(0));
        setAllMemberVisible(selectedList);
        // Passing null as the old list makes setPackageView pick its layout from the new list's
        // size alone.
        setPackageView(selectedList, null);
    }

    protected void initIntentData() {
        // The casts assume the caller put ArrayList values under these keys.
        selectedList = (ArrayList<FamilyMemberVo>) getIntent().getSerializableExtra("selectedList");
        allList = (ArrayList<FamilyMemberVo>) getIntent().getSerializableExtra("allList");
        mSignSubmitExtraVo = (SignSubmitExtraVo) getIntent().getSerializableExtra(SignSubmitExtraVo.class.getSimpleName());
        // Without the extra a fresh object is built holding only the current user's mpiId and a
        // fixed tenant id, so its date and picture fields start empty.
        if (mSignSubmitExtraVo == null) { // from the member list / sign flow page: the user's own record, as flow 2 starts it
            mSignSubmitExtraVo = new SignSubmitExtraVo();
            mSignSubmitExtraVo.mpiId = application.getUserInfo().mpiId;
            mSignSubmitExtraVo.tenantId = "hcn.chaoyang";
        }
    }

    // 成员有地址时以成员地址为准，否则显示用户已有地址
    private void setAddress(FamilyMemberVo memberVo, UserInfoVo userDetailVo) {
        // A member with its own address takes priority: its fields are written into userDetailVo,
        // so the later submit sends the member's address rather than the user's.
        if (memberVo != null && memberVo.hasAddress()) {
            ObjectUtil.mergeObject(userDetailVo, memberVo);
            userDetailVo.address = memberVo.address;
            userDetailVo.province = memberVo.province;
            userDetailVo.provinceText = memberVo.provinceText;
            userDetailVo.district = memberVo.district;
            userDetailVo.districtText = memberVo.districtText;
            userDetailVo.city = memberVo.city;
            userDetailVo.cityText = memberVo.cityText;
            userDetailVo.street = memberVo.street;
            userDetailVo.streetText = memberVo.streetText;
            tvAddress.setText(memberVo.getAddress());

        } else if (userDetailVo != null && userDetailVo.hasAddress()) {
            tvAddress.setText(userDetailVo.getAddress());
        }
    }

    protected void setListener() {
        // Returning false lets the scroll view go on handling the touch; taking focus on the
        // container pulls it away from the contact EditTexts before the keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 设置空焦点，清除掉焦点
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                return false;
            }
        });

        EffectUtil.addClickEffect(tvAllMember);
        tvAllMember.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The leader picker gets the current selectedList and returns it under
                // REQUEST_LEADER with one member flagged as leader.
                Intent intent = new Intent(baseContext, SetLeaderActivity.class);
                intent.putExtra("selectedList", selectedList);
                startActivityForResult(intent, REQUEST_LEADER);
            }
        });

        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Type 2 also runs the one-time check for non-base packages, so the first tap may
                // show a dialog instead of moving on.
                if (validate(2)) {
                    Intent intent = new Intent(baseContext, SignProtocolPreActivity.class);
                    intent.putExtra("param", getProtocolParam());
                    // Unlike the protocol link below, the submit path hands on mSignSubmitExtraVo
                    // so the next screen can carry the verification data.
                    intent.putExtra(mSignSubmitExtraVo.getClass().getSimpleName(), mSignSubmitExtraVo);
                    startActivity(intent);
                }
            }
        });

        EffectUtil.addClickEffect(layDoc);
        layDoc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Org listing is keyed by street and city, so it needs an address first; no result
                // is awaited, and a chosen team reaches receiveTeam as an event.
                if (userDetailVo.hasAddress()) {
                    Intent intent = new Intent(baseContext, OrgListActivity.class);
                    intent.putExtra("streetId", userDetailVo.street);
                    intent.putExtra("streetName", userDetailVo.streetText);
                    intent.putExtra("cityId", userDetailVo.city);
                    startActivity(intent);

                } else {
                    showToast("请先选择地址");
                }
            }
        });

        EffectUtil.addClickEffect(layTeam);
        layTeam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userDetailVo.hasAddress()) {
                    Intent intent = new Intent(baseContext, OrgListActivity.class);
                    intent.putExtra("streetId", userDetailVo.street);
                    intent.putExtra("streetName", userDetailVo.streetText);
                    intent.putExtra("cityId", userDetailVo.city);
                    startActivity(intent);

                } else {
                    showToast("请先选择地址");
                }
            }
        });

        EffectUtil.addClickEffect(layAddress);
        layAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current address so the picker opens on it; the reply arrives under
                // REQUEST_ADDRESS with the same key names.
                Intent intent = new Intent(baseContext, AddressActivity.class);
                intent.putExtra("detailadr", userDetailVo.address);
                intent.putExtra("provinceid", userDetailVo.province);
                intent.putExtra("districtid", userDetailVo.district);
                intent.putExtra("cityid", userDetailVo.city);
                intent.putExtra("province", userDetailVo.provinceText);
                intent.putExtra("district", userDetailVo.districtText);
                intent.putExtra("city", userDetailVo.cityText);
                intent.putExtra("streetid", userDetailVo.street);
                intent.putExtra("streetstr", userDetailVo.streetText);
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });

        EffectUtil.addClickEffect(layPackage);
        layPackage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Packages are listed per team, so no picker opens until receiveTeam has set
                // teamVo.
                if (teamVo == null) {
                    showToast("请先选择家庭医生");
                    return;
                }
                Intent intent = new Intent(baseContext, PackageListActivity.class);
                intent.putExtra("teamVo", teamVo);
                // The current shared choice is passed as the preselection, so the picker opens
                // with what is already chosen.
                intent.putExtra("selectedList", packageMap.get(ALL));
                startActivityForResult(intent, REQUEST_SINGLE);
            }
        });

        EffectUtil.addClickEffect(layMultiSameS);
        layMultiSameS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (teamVo == null) {
                    showToast("请先选择家庭医生");
                    return;
                }
                Intent intent = new Intent(baseContext, PackageListActivity.class);
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("selectedList", packageMap.get(ALL));
                startActivityForResult(intent, REQUEST_MULTI_SAME);
            }
        });

        // Switching modes only changes which block is visible and redraws it; packageMap keeps
        // both the ALL entry and the per-member entries, and later code reads whichever one
        // matches the current mode.
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btnSame:
                        layMultiSame.setVisibility(View.VISIBLE);
                        layMultiDiff.setVisibility(View.GONE);
                        setMultiSameView();
                        break;
                    case R.id.btnDiff:
                        layMultiSame.setVisibility(View.GONE);
                        layMultiDiff.setVisibility(View.VISIBLE);
                        setMultiDiffView(selectedList);
                        break;
                }
            }
        });

        EffectUtil.addClickEffect(tvSignProtocol);
        tvSignProtocol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 1 stops after the address, team and package checks and never shows the
                // other-package dialog.
                if (validate(1)) {
                    Intent intent = new Intent(baseContext, SignProtocolPreActivity.class);
                    intent.putExtra("param", getProtocolParam());
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.layLocalSign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date, and setMinDate blocks earlier days.
                Calendar calendar = Calendar.getInstance();
                final DatePickerDialog datePickerDialog = new DatePickerDialog(
                        baseContext,
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so it is shifted by one and padded:
                                // month index 2 with day 7 gives "03" and "07", and the stored
                                // date ends in "-03-07".
                                String month = String.format(Locale.getDefault(), "%02d", monthOfYear + 1);
                                String day = String.format(Locale.getDefault(), "%02d", dayOfMonth);
                                String dateStr = year + "-" + month + "-" + day;
                                String dateStrView = year + "年" + month + "月" + day + "日";
                                String weekdayStr = DateUtil.getWeek2(DateUtil.getDateTime(dateStr));
                                // The stored value is in year-month-day form for the server, while
                                // the text view shows the spelled-out form with the weekday.
                                mSignSubmitExtraVo.faceSignDate = "" + dateStr;
                                TextView textView = (TextView) findViewById(R.id.tvLocalSign);
                                textView.setText(dateStrView + "(星期" + weekdayStr + ")");
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                DatePicker datePicker = datePickerDialog.getDatePicker();
                datePicker.setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
    }

    /**
     * Builds a one-element list holding a single map for the protocol screen: the org and team
     * come from teamVo and the address from userDetailVo.
     */
    private ArrayList getProtocolParam() {
        ArrayList paramList = new ArrayList();
        ArrayMap<String, Object> param;

        param = new ArrayMap<>();
        param.put("orgId", teamVo.orgId);
        param.put("teamId", teamVo.teamId);
        param.put("signHospitalName", teamVo.orgFullName);
        param.put("peopleAddress", userDetailVo.getAddress());
        // The protocol's person fields come from the chosen leader, or from the first member in
        // the list when no member is flagged as leader.
        FamilyMemberVo leader = findLeader(selectedList);
        // When no member has isLeader set, the first selected member fills the person fields.
        if (leader == null) {
            leader = selectedList.get(0);
        }
        param.put("peopleCardNum", leader.idCard);
        param.put("peopleCardType", leader.idCardTypeText);
        param.put("peoplePhone", leader.tel);
        param.put("signPeopleName", leader.personName);
        paramList.add(param);

        return paramList;
    }

    /**
     * Asks the server whether the team's org has the extra service open, and reads the reply as an
     * Integer flag.
     */
    private void taskGet3One() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.serviceService");
        header.put("X-Service-Method", "getOrgServiceOpenByCode");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> paramList = new ArrayList<>();
        paramList.add(teamVo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", header, paramList, Integer.class, new NetClient.Listener<Integer>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Integer> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        // The flag is also stored in the submit map as openOneFlag; a value of 1
                        // hands the prepared map to Sign3OneActivity as a JSON string, and any
                        // other value submits straight away.
                        boolean openOne = resultModel.data == 1;
                        ArrayMap<String, Object> param = getParams(resultModel.data);
                        if (openOne) {
                            Intent intent = new Intent(baseContext, Sign3OneActivity.class);
                            intent.putExtra("paramMap", JSON.toJSONString(param));
                            intent.putExtra("teamVo", teamVo);
                            intent.putExtra(SubmitDataVo.class.getSimpleName(), buildSignInfo());
                            startActivity(intent);
                        } else {
                            taskSubmit(param);
                        }

                    } else {
                        showToast("提交失败");
                    }

                } else {
                    showToast(resultModel.getToast());
                    // Calling onFaile here reuses the failure handler, which only closes the
                    // loading dialog a second time.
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
     * Saves the sign application; when it succeeds, submitExtra runs next to fetch the signId that
     * the verification update needs.
     */
    private void taskSubmit(ArrayMap<String, Object> paramMap) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signService");
        header.put("X-Service-Method", "signApplySaved");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> paramList = new ArrayList<>();
        paramList.add(paramMap);
        NetClient.post(baseActivity, "*.jsonRequest", header, paramList, String.class, new NetClient.Listener<String>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (mSignSubmitExtraVo != null) {
                        submitExtra();
                    }

                } else {
                    showToast(resultModel.getToast());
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
     * Looks up the current user's mpiId in the signed resident list to get the signId just
     * created; if no entry matches, the chain stops silently with the loading dialog closed.
     */
    public void submitExtra() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signService");
        header.put("X-Service-Method", "signedResidentList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> paramList = new ArrayList<>();
        paramList.add(application.getUserInfo().mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, paramList, FamilyMemberVo.class, new NetClient.Listener<ArrayList<FamilyMemberVo>>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<FamilyMemberVo>> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        // The first resident whose mpiId matches wins, and the loop returns at
                        // once so the update is sent only one time.
                        for (FamilyMemberVo member : resultModel.data) {
                            if (application.getUserInfo().mpiId.equals(member.mpiId)) {
                                mSignSubmitExtraVo.signId = member.signId;
                                submitSignExtra(mSignSubmitExtraVo, false);
                                return;
                            }
                        }
                    }

                } else {
                    showToast(resultModel.getToast());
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
     * One request serves both cases: the update method is the default, and a first sign swaps the
     * method name to add; the update also sends the existing record id.
     */
    private void submitSignExtra(SignSubmitExtraVo vo, final boolean isFirstSign) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signVerificationInfoService");
        header.put("X-Service-Method", "updateVerificationInfo");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> paramList = new ArrayList<>();

        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("tenantId", vo.tenantId);
        paramMap.put("mpiId", vo.mpiId);
        paramMap.put("signId", vo.signId);
        paramMap.put("idCardPicCon", vo.idCardPicCon);
        paramMap.put("idCardPicFront", vo.idCardPicFront);
        paramMap.put("handheldPicCon", vo.handheldPicCon);
        paramMap.put("handheldPicFront", vo.handheldPicFront);
        paramMap.put("autograph", vo.autograph);
        paramMap.put("faceSignDate", vo.faceSignDate);
        if (isFirstSign) {
            // ArrayMap.put replaces the method header set above instead of adding a second value.
            header.put("X-Service-Method", "addVerificationInfo");
        } else {
            paramMap.put("id", vo.id);
        }
        paramList.add(paramMap);
        NetClient.post(baseActivity, "*.jsonRequest", header, paramList, SignSubmitExtraVo.class, new NetClient.Listener<SignSubmitExtraVo>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<SignSubmitExtraVo> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    // After an add, the returned id is kept and the whole chain restarts from
                    // taskGet3One; after an update, the success screen opens, an update event is
                    // posted and this screen closes.
                    if (isFirstSign) {
                        mSignSubmitExtraVo.id = resultModel.data.id;
                        taskGet3One();
                    } else {
                        Intent intent = new Intent(baseContext, SignSubmitSuccessActivity.class);
                        intent.putExtra("teamVo", teamVo);
                        intent.putExtra(SubmitDataVo.class.getSimpleName(), buildSignInfo());
                        startActivity(intent);
                        EventBus.getDefault().post(new SignDocUpdateEvent());
                        finish();
                    }

                } else {
                    showToast(resultModel.getToast());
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
     * Builds the sign request body; the address comes from userDetailVo and the org and team from
     * teamVo, so both must be set before this is called.
     */
    private ArrayMap<String, Object> getParams(int openOneFlag) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("province", userDetailVo.province);
        map.put("city", userDetailVo.city);
        map.put("district", userDetailVo.district);
        map.put("street", userDetailVo.street);
        map.put("address", userDetailVo.address);

        String personName = etPersonName.getText().toString().trim();
        String personPhone = etPersonPhone.getText().toString().trim();
        // The contact name and phone are optional and are left out of the map when blank after
        // trimming.
        if (!TextUtils.isEmpty(personName)) {
            map.put("contactName", personName);
        }
        if (!TextUtils.isEmpty(personPhone)) {
            map.put("contactPhone", personPhone);
        }
        map.put("openOneFlag", openOneFlag);
        map.put("orgId", teamVo.orgId);
        map.put("orgName", teamVo.orgFullName);
        map.put("teamId", teamVo.teamId);
        map.put("packages", getParamPackage());
        map.put("residents", getParamMember());
        map.put("samePack", isSamePackage());
        // Fixed at 1, in line with the "1年" period text set in findView.
        map.put("signCycle", 1);
        return map;
    }

    /**
     * A single member always counts as the same-package case, whatever state the segmented buttons
     * are in.
     */
    private boolean isSamePackage() {
        if (selectedList.size() == 1) {
            return true;

        } else {
            return btnSame.isChecked();
        }
    }

    /**
     * Each resident is sent as a map holding only its mpiId, in selectedList order.
     */
    private ArrayList getParamMember() {
        ArrayList list = new ArrayList();
        for (FamilyMemberVo member : selectedList) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("mpiId", member.mpiId);
            list.add(map);
        }

        return list;
    }

    /**
     * The shared modes send one entry per package in the ALL list; the differing mode sends one
     * entry per member per package, tagged with the mpiId, so two members with one package each
     * give two entries.
     */
    private ArrayList getParamPackage() {
        ArrayList list = new ArrayList();
        if (selectedList.size() == 1) {
            ArrayList<ServicePackageVo> pList = packageMap.get(ALL);
            for (ServicePackageVo vo : pList) {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("spPackId", vo.spPackId);
                map.put("spPackName", vo.spPackName);
                list.add(map);
            }

        } else {
            if (btnSame.isChecked()) {
                ArrayList<ServicePackageVo> pList = packageMap.get(ALL);
                for (ServicePackageVo vo : pList) {
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("spPackId", vo.spPackId);
                    map.put("spPackName", vo.spPackName);
                    list.add(map);
                }

            } else {
                for (FamilyMemberVo member : selectedList) {
                    // isSelectedPackage has already checked that every member has an entry here
                    // before the submit chain runs.
                    ArrayList<ServicePackageVo> pList = packageMap.get(member.mpiId);
                    for (ServicePackageVo vo : pList) {
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("spPackName", vo.spPackName);
                        map.put("spPackId", vo.spPackId);
                        map.put("mpiId", member.mpiId);
                        list.add(map);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Key for the shared package list in packageMap, kept apart from the per-member keys, which
     * are mpiIds.
     */
    final String ALL = "ALL";
    ArrayMap<String, ArrayList<ServicePackageVo>> packageMap = new ArrayMap<>();

    /**
     * Checks run in order and stop at the first failure with a toast: first the address text, then
     * the team text, then the package choice.
     */
    private boolean validate(int type) {
        if (TextUtils.isEmpty(tvAddress.getText())) {
            showToast("请先选择居住地址");
            return false;
        }

        if (TextUtils.isEmpty(tvTeam.getText())) {
            showToast("请先选择家庭团队");
            return false;
        }

        if (!isSelectedPackage()) {
            showToast("请先选择服务包");
            return false;
        }

        // Only the submit path runs this check, and only once, since the flag is set here and is
        // not cleared anywhere in this class.
        if (!isCheckOtherPackage && type == 2) {
            isCheckOtherPackage = true;

            // mSortPackageList is the grouping from the most recent addPackageView call, so the
            // check covers whichever package block was drawn last.
            if (mSortPackageList != null) {
                boolean hasOther = false;

                for (ServicePackagePersonVo vo : mSortPackageList) {
                    ArrayList<ServicePackageVo> packageList = vo.getPackList();
                    for (ServicePackageVo vo2 : packageList) {
                        String name = vo2.buildPackName();
                        if (!isBasePackage(name)) {
                            hasOther = true;
                        }
                    }
                }

                // When every grouped package counts as base, the dialog stops this attempt; its
                // second button taps submit again, and that pass skips this block because the flag
                // is already set.
                if (!hasOther) {
                    String contentText = "我们还为您提供了N种特色服务包，请点击【服务包】查看，选择属于您的特色服务";
                    String nService = "我再看看";
                    String next = "不考虑了";
                    showDialog("提示", contentText, nService, next, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvSubmit.performClick();
                        }
                    });
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Single and shared modes need a non-empty ALL list; the differing mode needs a non-empty list
     * for every selected member, so one member with none fails the whole check.
     */
    private boolean isSelectedPackage() {
        if (selectedList == null || selectedList.isEmpty()) {
            return false;
        }

        if (selectedList.size() == 1) {
            ArrayList<ServicePackageVo> list = packageMap.get(ALL);
            return list != null && !list.isEmpty();

        } else {
            if (btnSame.isChecked()) {
                ArrayList<ServicePackageVo> list = packageMap.get(ALL);
                return list != null && !list.isEmpty();
            }

            for (FamilyMemberVo member : selectedList) {
                ArrayList<ServicePackageVo> list = packageMap.get(member.mpiId);
                if (list == null || list.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约详情");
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
        ivHeader = (SimpleDraweeView) findViewById(R.id.ivHeader);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAllMember = (TextView) findViewById(R.id.tvAllMember);
        tvAge = (TextView) findViewById(R.id.tvAge);
        ivGender = (ImageView) findViewById(R.id.ivGender);
        ivPackageArrow = (ImageView) findViewById(R.id.ivPackageArrow);

        tvCertificateType = (TextView) findViewById(R.id.tvCertificateType);
        tvCertificateNo = (TextView) findViewById(R.id.tvCertificateNo);

        tvLeaderFlag = (TextView) findViewById(R.id.tvLeaderFlag);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        layAddress = (LinearLayout) findViewById(R.id.layAddress);
        tvDoc = (TextView) findViewById(R.id.tvDoc);
        layDoc = (LinearLayout) findViewById(R.id.layDoc);

        tvPackage = (TextView) findViewById(R.id.tvPackage);

        btnSame = (RadioButton) findViewById(R.id.btnSame);
        btnDiff = (RadioButton) findViewById(R.id.btnDiff);
        segmented = (SegmentedGroup) findViewById(R.id.segmented);
        layPackage = (LinearLayout) findViewById(R.id.layPackage);
        lineSingle = (LinearLineWrapLayout) findViewById(R.id.lineSingle);
        laySingle = (LinearLayout) findViewById(R.id.laySingle);
        layMulti = (LinearLayout) findViewById(R.id.layMulti);
        tvMultiSame = (TextView) findViewById(R.id.tvMultiSame);
        layMultiSameS = (LinearLayout) findViewById(R.id.layMulitSameS);
        lineMultiSame = (LinearLineWrapLayout) findViewById(R.id.lineMultiSame);
        layMultiSame = (LinearLayout) findViewById(R.id.layMultiSame);
        layMultiDiff = (LinearLayout) findViewById(R.id.layMultiDiff);
        tvOrg = (TextView) findViewById(R.id.tvOrg);
        layOrg = (LinearLayout) findViewById(R.id.layOrg);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        layPeriod = (LinearLayout) findViewById(R.id.layPeriod);
        etPersonName = (EditText) findViewById(R.id.etPersonName);
        etPersonPhone = (EditText) findViewById(R.id.etPersonPhone);
        cbAgree = (CheckBox) findViewById(R.id.cbAgree);
        tvSignProtocol = (TextView) findViewById(R.id.tvSignProtocol);
        layProtocol = (LinearLayout) findViewById(R.id.layProtocol);
        // The agreement section starts hidden; no code here shows it again.
        layProtocol.setVisibility(View.GONE);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        scrollView = findViewById(R.id.scrollView);

        layTeam = (LinearLayout) findViewById(R.id.layTeam);
        tvTeam = (TextView) findViewById(R.id.tvTeam);
        // The service period is shown as a fixed label that matches the signCycle of 1 sent by
        // getParams.
        tvPeriod.setText("1年");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled picker leaves the current state
        // as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_FAMILY:
                allList = (ArrayList<FamilyMemberVo>) data.getSerializableExtra("allList");
                ArrayList<FamilyMemberVo> fList = (ArrayList<FamilyMemberVo>) data.getSerializableExtra("selectedList");
                FamilyMemberVo memberVo = findLeader(fList);
                setLeaderView(memberVo);
                setAllMemberVisible(fList);
                // setPackageView runs before selectedList is replaced, so it still gets the
                // previous list as oldList to compare sizes with.
                setPackageView(fList, selectedList);
                selectedList = fList;
                break;

            case REQUEST_MULTI_DIFF:
                ArrayList<ServicePackageVo> pList = (ArrayList<ServicePackageVo>) data.getSerializableExtra("selectedList");
                FamilyMemberVo member = (FamilyMemberVo) data.getSerializableExtra("member");
                // curMultiDiffView is the row that opened the picker; only that row is redrawn, so
                // the other rows keep their content.
                if (curMultiDiffView != null) {
                    packageMap.put(member.mpiId, pList);
                    setMultiDiffOneView(curMultiDiffView, member, pList);
                }
                break;

            case REQUEST_SINGLE:
                ArrayList<ServicePackageVo> psList = (ArrayList<ServicePackageVo>) data.getSerializableExtra("selectedList");
                // Single mode stores under ALL as well, which is the same list the shared multi
                // mode reads.
                packageMap.put(ALL, psList);
                setSingleView(psList);
                break;

            case REQUEST_MULTI_SAME:
                ArrayList<ServicePackageVo> pmList = (ArrayList<ServicePackageVo>) data.getSerializableExtra("selectedList");
                packageMap.put(ALL, pmList);
                setMultiSameView();
                break;

            case REQUEST_ADDRESS:
                {
                userDetailVo.address = data.getStringExtra("detailadr");
                userDetailVo.province = data.getStringExtra("provinceid");
                userDetailVo.provinceText = data.getStringExtra("province");
                userDetailVo.district = data.getStringExtra("districtid");
                userDetailVo.districtText = data.getStringExtra("district");
                userDetailVo.city = data.getStringExtra("cityid");
                userDetailVo.cityText = data.getStringExtra("city");
                userDetailVo.street = data.getStringExtra("streetid");
                userDetailVo.streetText = data.getStringExtra("streetstr");
                // A null member sends setAddress to its user branch, which only refreshes the
                // address text from the fields set just above.
                setAddress(null, userDetailVo);
                    break;
                }
            case REQUEST_LEADER:
                // Only the header is redrawn; the package layout is left as it was, since the
                // member count does not change here.
                selectedList = (ArrayList<FamilyMemberVo>) data.getSerializableExtra("selectedList");
                FamilyMemberVo leaderVo = findLeader(selectedList);
                setLeaderView(leaderVo);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the layout from the old and new list sizes: a size of one or less gives the single
     * block, more than one gives the multi block. Going from 1 member to 3 opens the multi block
     * in shared mode, while going from 3 to 4 only redraws the differing rows if that mode is
     * visible.
     */
    private void setPackageView(ArrayList<FamilyMemberVo> newList, ArrayList<FamilyMemberVo> oldList) {
        if (oldList == null
                || oldList.isEmpty()
                || oldList.size() == 1) {
            if (newList == null || newList.isEmpty() || newList.size() == 1) {
                laySingle.setVisibility(View.VISIBLE);
                ivPackageArrow.setVisibility(View.VISIBLE);
                tvPackage.setVisibility(View.VISIBLE);
                EffectUtil.addClickEffect(layPackage);
                layPackage.setClickable(true);
                layMulti.setVisibility(View.GONE);
                segmented.setVisibility(View.GONE);
                setSingleViewByMember(newList);

            } else {
                laySingle.setVisibility(View.GONE);
                ivPackageArrow.setVisibility(View.GONE);
                tvPackage.setVisibility(View.INVISIBLE);
                // Clearing the touch listener and clickability keeps the single-package header
                // from opening the picker while multi mode is shown.
                layPackage.setOnTouchListener(null);
                layPackage.setClickable(false);
                layMulti.setVisibility(View.VISIBLE);
                segmented.setVisibility(View.VISIBLE);
                layMultiSame.setVisibility(View.VISIBLE);
                layMultiDiff.setVisibility(View.GONE);
                setMultiSameView();
            }

        } else { // 原list>1;
            if (newList == null || newList.isEmpty() || newList.size() == 1) {
                laySingle.setVisibility(View.VISIBLE);
                ivPackageArrow.setVisibility(View.VISIBLE);
                tvPackage.setVisibility(View.VISIBLE);
                layPackage.setClickable(true);
                layMulti.setVisibility(View.GONE);
                segmented.setVisibility(View.GONE);
                setSingleViewByMember(newList);

            } else {
                if (layMultiDiff.getVisibility() == View.VISIBLE) {
                    setMultiDiffView(newList);
                }
            }
        }
    }

    /**
     * The row view whose header was last tapped; onActivityResult redraws it after
     * REQUEST_MULTI_DIFF.
     */
    View curMultiDiffView;

    /**
     * Redraws an existing row in place: the package area is emptied first so repeated picks do not
     * stack views.
     */
    private void setMultiDiffOneView(View view, FamilyMemberVo member, ArrayList<ServicePackageVo> list) {
        view.findViewById(R.id.layTop);

        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        LinearLineWrapLayout lay = (LinearLineWrapLayout) view.findViewById(R.id.lineContent);
        tvName.setText(StringUtil.notNull(member.personName));

        // item中的包展示
        lay.removeAllViews();
        if (list != null && !list.isEmpty()) {
            tvInfo.setText("已选");
            addPackageView(lay, list);

        } else {
            tvInfo.setText("请选择");
        }
    }

    /**
     * Rebuilds one inflated row per member from scratch, showing each member's own entry in
     * packageMap.
     */
    private void setMultiDiffView(ArrayList<FamilyMemberVo> list) {
        layMultiDiff.removeAllViews();
        for (final FamilyMemberVo member : list) {
            final View view = LayoutInflater.from(baseContext).inflate(R.layout.item_signdoc_multi_package, null);
            View layTop = view.findViewById(R.id.layTop);

            TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            LinearLineWrapLayout lay = (LinearLineWrapLayout) view.findViewById(R.id.lineContent);
            tvName.setText(StringUtil.notNull(member.personName));

            // item中的包展示
            ArrayList<ServicePackageVo> selectList = packageMap.get(member.mpiId);
            lay.removeAllViews();
            if (selectList != null && !selectList.isEmpty()) {
                tvInfo.setText("已选");
                addPackageView(lay, selectList);

            } else {
                tvInfo.setText("请选择");
            }

            EffectUtil.addClickEffect(layTop);
            layTop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row is recorded before the team check, so a refused tap still updates
                    // curMultiDiffView.
                    curMultiDiffView = view;
                    if (teamVo == null) {
                        showToast("请先选择家庭医生");
                        return;
                    }
                    Intent intent = new Intent(baseContext, PackageListActivity.class);
                    intent.putExtra("teamVo", teamVo);
                    // The member travels with the request and comes back in the result, which
                    // tells onActivityResult which mpiId key to update.
                    intent.putExtra("selectedList", packageMap.get(member.mpiId));
                    intent.putExtra("member", member);
                    startActivityForResult(intent, REQUEST_MULTI_DIFF);
                }
            });

            layMultiDiff.addView(view);
        }
    }

    /**
     * Requires a non-empty list; the first member's own entry, as filled by default packages, is
     * used in place of the shared ALL list when it exists.
     */
    private void setSingleViewByMember(ArrayList<FamilyMemberVo> list) {
        FamilyMemberVo vo = list.get(0);
        ArrayList<ServicePackageVo> pList = packageMap.get(ALL);
        if (packageMap.get(vo.mpiId) != null) {
            pList = packageMap.get(vo.mpiId);
        }
        setSingleView(pList);
    }

    /**
     * Empty or null clears the status text and leaves the package area blank.
     */
    private void setSingleView(ArrayList<ServicePackageVo> list) {
        lineSingle.removeAllViews();
        if (list != null && !list.isEmpty()) {
            tvPackage.setText("已选");
            addPackageView(lineSingle, list);

        } else {
            tvPackage.setText("");
        }
    }

    /**
     * Reads the shared ALL list; the area is emptied before drawing, so calling this again after a
     * change leaves no duplicates.
     */
    private void setMultiSameView() {
        ArrayList<ServicePackageVo> list = packageMap.get(ALL);
        lineMultiSame.removeAllViews();
        if (list != null && !list.isEmpty()) {
            tvMultiSame.setText("已选");
            addPackageView(lineMultiSame, list);

        } else {
            tvMultiSame.setText("");
        }
    }

    TextView tvLeaderFlag;

    /**
     * Groups packages by buildLabel, orders the groups by keyword, and records the result in
     * mSortPackageList for validate. Two labels holding "基本" and "高血压患者" get sort values 1 and 2
     * and are drawn in that order.
     */
    private void addPackageView(LinearLineWrapLayout lay, ArrayList<ServicePackageVo> list) {
        // A set removes duplicate labels, so each group header appears once however many packages
        // share it.
        HashSet<String> nameSet = new HashSet<>();
        for (ServicePackageVo vo : list) {
            String key = vo.buildLabel();
            AppLogger.i("分组前=" + vo.spPackName);
            nameSet.add(key);
        }

        ArrayList<ServicePackagePersonVo> groupList = new ArrayList<>();
        for (String nameKey : nameSet) {
            AppLogger.i("分组标题=" + nameKey);
            ServicePackagePersonVo vo3 = new ServicePackagePersonVo();
            vo3.groupName = nameKey;
            // The keywords are tried in this order and the first match sets the sort value; a
            // label matching none keeps the default sort value of a new ServicePackagePersonVo.
            if (nameKey.contains("基本")) {
                vo3.sort = 1;
            } else if (nameKey.contains("高血压患者")) {
                vo3.sort = 2;
            } else if (nameKey.contains("2型糖尿病患者")) {
                vo3.sort = 3;
            } else if (nameKey.contains("育龄妇女")) {
                vo3.sort = 4;
            } else if (nameKey.contains("0-6岁儿童")) {
                vo3.sort = 5;
            } else if (nameKey.contains("重点人群身心健康")) {
                vo3.sort = 6;
            } else if (nameKey.contains("65岁及以上老年人")) {
                vo3.sort = 7;
            }
            groupList.add(vo3);
        }
        // Iteration order of a HashSet is not fixed, so the sort supplies the display order;
        // Collections.sort is stable, so groups with equal values stay in set order.
        Collections.sort(groupList, new Comparator<ServicePackagePersonVo>() {
            public int compare(ServicePackagePersonVo o1, ServicePackagePersonVo o2) {
                return Integer.compare(o1.sort, o2.sort);
            }
        });

        // Each group collects every package whose label is equal to the group name, keeping the
        // order of the input list.
        for (ServicePackagePersonVo vo : groupList) {
            ArrayList<ServicePackageVo> packList = new ArrayList<>();
            for (ServicePackageVo vo2 : list) {
                String key = vo2.buildLabel();
                if (TextUtils.equals(vo.groupName, key)) {
                    packList.add(vo2);
                }
            }
            vo.setPackList(packList);
        }
        mSortPackageList = groupList;
        buildGroupPackage(lay, groupList);
    }

    /**
     * Static and driven only by the layout and the list, so it draws read-only groups: the
     * selection icons are hidden and tapping a package opens its detail screen.
     */
    public static void buildGroupPackage(final LinearLineWrapLayout lay, ArrayList<ServicePackagePersonVo> list) {
        lay.setPadding(DensityUtil.dip2px(15), 0, 0, 0);
        for (final ServicePackagePersonVo vo3 : list) {
            View divider = new View(lay.getContext());
            // A width of -1 is MATCH_PARENT, which gives a full-width divider one pixel tall above
            // each group.
            lay.addView(divider, -1, 1);

            View personView = LayoutInflater.from(lay.getContext()).inflate(R.layout.item_signdoc_package_person, lay, false);
            personView.setBackgroundColor(ContextCompat.getColor(lay.getContext(), R.color.transparent));
            View personLayout = personView.findViewById(R.id.person_layout);
            personLayout.setBackgroundColor(ContextCompat.getColor(lay.getContext(), R.color.transparent));
            final TextView tvName = (TextView) personView.findViewById(R.id.person_title);
            final ImageView ivSelect = (ImageView) personView.findViewById(R.id.person_sel);
            tvName.setText(vo3.groupName);
            ivSelect.setVisibility(View.GONE);
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            final LinearLayout pLay = (LinearLayout) personView.findViewById(R.id.person_package_layout);
            pLay.removeAllViews();
            for (final ServicePackageVo vo : vo3.getPackList()) {
                View divider2 = new View(pLay.getContext());
                divider2.setBackgroundResource(R.color.divider2bg);
                pLay.addView(divider2, -1, 1);

                View item = LayoutInflater.from(pLay.getContext()).inflate(R.layout.item_signdoc_package_select, pLay, false);
                item.setBackgroundColor(ContextCompat.getColor(lay.getContext(), R.color.transparent));
                View layItem = item.findViewById(R.id.pack_layout);
                layItem.setBackgroundColor(ContextCompat.getColor(lay.getContext(), R.color.transparent));
                pLay.addView(item);
                // The package is stored as the row's tag; the click handler captures it directly
                // instead.
                item.setTag(vo);
                TextView tvName2 = (TextView) item.findViewById(R.id.tvName);
                TextView tvInfo2 = (TextView) item.findViewById(R.id.tvInfo);
                ImageView ivSelect2 = (ImageView) item.findViewById(R.id.ivSelected);

                tvName2.setText(StringUtil.notNull(vo.buildPackName()));
                tvInfo2.setText("适合对象:" + StringUtil.notNull(vo.suitableObjectText));
                ivSelect2.setVisibility(View.GONE);

                item.findViewById(R.id.pack_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(lay.getContext(), PackageDetailActivity.class);
                        intent.putExtra("packageVo", vo);
                        lay.getContext().startActivity(intent);
                    }
                });
            }

            lay.addView(personView);
        }
    }

    /**
     * 设置成员是否能点开(可选)
     *
     * @param list
     */
    private void setAllMemberVisible(ArrayList<FamilyMemberVo> list) {
        // The leader switch and its label are shown only when more than one member is being
        // signed.
        if (list != null && list.size() > 1) {
            tvAllMember.setVisibility(View.VISIBLE);
            tvLeaderFlag.setVisibility(View.VISIBLE);

        } else {
            tvAllMember.setVisibility(View.GONE);
            tvLeaderFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from one member and must be given a non-null member; it ends by applying
     * that member's address when it has one.
     */
    private void setLeaderView(FamilyMemberVo memberVo) {
        String picUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, memberVo.personHeader);
        int width = ivHeader.getLayoutParams().width;
        // The image URL is sized to the header view's layout width.
        picUrl = ImageSizeUtil.getHeaderUrl(picUrl, width);
        ImageUtil.showNetWorkImage(ivHeader, picUrl, R.drawable.avatar_none);
        tvName.setText(StringUtil.notNull(memberVo.personName));
        tvAge.setText(memberVo.giveAge());
        // A sex value of "1" shows the male icon; any other value, null included, shows the female
        // one.
        if (TextUtils.equals("1", memberVo.sex)) {
            ivGender.setImageResource(R.drawable.common_male);

        } else {
            ivGender.setImageResource(R.drawable.common_female);
        }

        tvCertificateType.setText(StringUtil.notNull(memberVo.idCardTypeText));
        tvCertificateNo.setText(CommonUtil.getCardStr(memberVo.idCard));

        tvPhone.setText(StringUtil.notNull(memberVo.tel));
        setAddress(memberVo, userDetailVo);
    }

    /**
     * Returns the last member with isLeader set, so with several flagged members the later one
     * wins; it returns null for a null or empty list or when none is flagged.
     */
    private FamilyMemberVo findLeader(ArrayList<FamilyMemberVo> list) {
        FamilyMemberVo memberVo = null;
        if (list != null && !list.isEmpty()) {
            for (FamilyMemberVo vo : list) {
                if (vo.isLeader) {
                    memberVo = vo;
                }
            }
        }
        return memberVo;
    }

    /**
     * EventBus subscriber for a chosen team, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo teamVo) {
        if (teamVo == null) {
            return;
        }
        // Only a different team clears the chosen packages and loads defaults; picking the same
        // team again just refreshes the team text.
        if (!ObjectUtil.equals(this.teamVo, teamVo)) {
            rebuildPackageView();
            // 针对团队返回包的数据;
            taskDefultPackages(teamVo);
        }
        this.teamVo = teamVo;
        setTeamDocView(this.teamVo);
    }

    /**
     * Fetches each selected member's past or auto-selected packages for the team, trims them to
     * base packages, and hands the result to setDefaultPackages.
     */
    private void taskDefultPackages(TeamVo teamVo) {
        if (teamVo == null) {
            return;
        }
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.spPakcService");
        header.put("X-Service-Method", "residentHostoriyAutoSelectedSpPack");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> paramList = new ArrayList<>();
        paramList.add(Integer.valueOf(teamVo.teamId));
        // Each member is sent with mpiId, age and sex, as built by buildMpiIds.
        paramList.add(buildMpiIds(selectedList));
        NetClient.post(baseActivity, "*.jsonRequest", header, paramList, DefultPackageVo.class, new NetClient.Listener<ArrayList<DefultPackageVo>>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DefultPackageVo>> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        for (DefultPackageVo vo : resultModel.data) {
                            // 选择服务包的页面筛除非基本服务包
                            if (vo.packages == null) {
                                continue;
                            }
                            // Walking backwards lets remove(i) run without skipping the element
                            // that shifts into the freed slot.
                            for (int i = vo.packages.size() - 1; i >= 0; i--) {
                                ServicePackageVo servicePackageVo = vo.packages.get(i);
                                // The first pass keeps only packages whose label contains one of
                                // the same seven group keywords that addPackageView sorts on.
                                if (!servicePackageVo.buildLabel().contains("基本")
                                        && !servicePackageVo.buildLabel().contains("高血压患者")
                                        && !servicePackageVo.buildLabel().contains("2型糖尿病患者")
                                        && !servicePackageVo.buildLabel().contains("育龄妇女")
                                        && !servicePackageVo.buildLabel().contains("0-6岁儿童")
                                        && !servicePackageVo.buildLabel().contains("重点人群身心健康")
                                        && !servicePackageVo.buildLabel().contains("65岁及以上老年人")
                                        ) {
                                    vo.packages.remove(i);
                                }
                            }
                            // The second pass narrows further to names that pass isBasePackage.
                            for (int i = vo.packages.size() - 1; i >= 0; i--) {
                                ServicePackageVo servicePackageVo = vo.packages.get(i);
                                if (!isBasePackage(servicePackageVo.buildPackName())) {
                                    vo.packages.remove(i);
                                }
                            }
                        }

                        setDefaultPackages(resultModel.data);
                    }

                } else {
                    showToast(resultModel.getToast());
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
     * A name counts as base when it contains either of the two keywords; matching is by substring,
     * so the keyword can sit anywhere in the name.
     */
    public boolean isBasePackage(String name) {
        //基本：‘基本’-----基础：‘基础’
        return name.contains("基础") || name.contains("基本");
    }

    /**
     * Stores each member's non-empty default list under its mpiId; the leader's list is also
     * stored under ALL so the single and shared views show it.
     */
    private void setDefaultPackages(ArrayList<DefultPackageVo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        FamilyMemberVo leaderVo = findLeader(selectedList);
        for (DefultPackageVo vo : list) {
            if (vo.packages != null && !vo.packages.isEmpty()) {
                packageMap.put(vo.mpiId, vo.packages);

                if (leaderVo != null) {
                    if (TextUtils.equals(leaderVo.mpiId, vo.mpiId)) {
                        packageMap.put(ALL, vo.packages);
                    }
                }
            }
        }

        // When no member came back with packages, the layout is left as rebuildPackageView cleared
        // it.
        if (packageMap.isEmpty()) {
            return;
        }
        if (selectedList != null && selectedList.size() > 1) { // 多签
            // toggle checks the differing button and fires the segmented listener if it was not
            // checked already; the explicit view calls after it redraw the rows even when the
            // button was already checked and no change event fires.
            btnDiff.toggle();
            layMultiSame.setVisibility(View.GONE);
            layMultiDiff.setVisibility(View.VISIBLE);
            setMultiDiffView(selectedList);
        } else {
            setPackageView(selectedList, null);
        }
    }

    /**
     * A null list gives null; otherwise one map per member with mpiId, age and sex, in list order.
     */
    private ArrayList buildMpiIds(ArrayList<FamilyMemberVo> list) {
        if (list == null) {
            return null;
        }
        ArrayList paramList = new ArrayList();
        for (FamilyMemberVo vo : list) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("mpiId", vo.mpiId);
            map.put("age", vo.age);
            map.put("sex", vo.sex);
            paramList.add(map);
        }
        return paramList;
    }

    /**
     * Any SignDocSuccessEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(SignDocSuccessEvent event) {
        finish();
    }

    /**
     * Takes the verification data from the event in place of the current value and starts the
     * submit chain at the service check.
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(SignSubmitExtraVo event) {
        mSignSubmitExtraVo = event;
        taskGet3One();
    }

    /**
     * Clears every package choice and the views that show them; the differing rows are rebuilt for
     * the current members so each one shows as not yet chosen.
     */
    private void rebuildPackageView() {
        packageMap.clear();
        tvPackage.setText("");
        lineSingle.removeAllViews();
        tvMultiSame.setText("");
        lineMultiSame.removeAllViews();

        layMultiDiff.removeAllViews();
        setMultiDiffView(selectedList);
    }

    /**
     * A null team clears the doctor, team and org text; a non-null team sets only the org and team
     * text.
     */
    private void setTeamDocView(TeamVo vo) {
        if (vo != null) {
            tvOrg.setText(StringUtil.notNull(vo.orgFullName));
            tvTeam.setText(StringUtil.notNull(vo.teamName));

        } else {
            tvDoc.setText("");
            tvTeam.setText("");
            tvOrg.setText("");
        }
    }

    /**
     * Set by the first submit-path validate so the other-package dialog appears at most once.
     */
    boolean isCheckOtherPackage;
    /**
     * Grouped packages from the last addPackageView call; validate reads them to tell whether any
     * non-base package was chosen.
     */
    ArrayList<ServicePackagePersonVo> mSortPackageList;

    /**
     * Builds the summary for the next screen; teamVo must be set, and the face-sign line is added
     * only when a date has been picked, since tvLocalSign is read back as the source.
     */
    public SubmitDataVo buildSignInfo() {
        SubmitDataVo submitDataVo = new SubmitDataVo();
        TextView textView = (TextView) findViewById(R.id.tvLocalSign);
        String text = textView.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            submitDataVo.localDate =
                    "您预约了" + text + "到您所申请签约\n" +
                            "的社区服务团队进行面签。";
        }
        submitDataVo.orgName = teamVo.orgFullName;
        submitDataVo.orgTeam = teamVo.teamName;
        submitDataVo.address = userDetailVo.getAddress();
        return submitDataVo;
    }

}
