/*
 * Lets a resident edit or renew an existing family-doctor signing record, starting from a
 * SignDetailVo passed in the Intent and a JSON deep copy of it kept for change detection. Pickers
 * for address, team and service packages write their choices back into signDetailVo, through
 * onActivityResult or an EventBus TeamVo event, and redraw the matching views. On submit, validate
 * gates the flow, and taskGet3One asks the server whether the team's organisation has the linkage
 * service open. If it is open, the built parameter map goes to Sign3OneForEditActivity; otherwise
 * taskSubmit saves it directly, posts SignDocModifyEvent and closes the screen.
 */
package com.bs.cloud.activity.app.home.signdoctor.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.signdoctor.OrgListActivity;
import com.bs.cloud.activity.app.home.signdoctor.PackageListActivity;
import com.bs.cloud.activity.app.home.signdoctor.SignActivity;
import com.bs.cloud.activity.app.home.signdoctor.SignProtocolActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.event.SignDocModifyEvent;
import com.bs.cloud.model.signdoctor.ServicePackagePersonVo;
import com.bs.cloud.model.signdoctor.ServicePackageVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.model.signdoctor.record.SignDetailVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.ObjectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签约记录-修改签约信息
 */
public class RecordEditActivity extends BaseActivity {
    View scrollView;
    SimpleDraweeView ivHeader;
    TextView tvName;
    TextView tvAge;
    ImageView ivGender;
    TextView tvCertificateType;
    TextView tvCertificateNo;
    TextView tvPhone;
    TextView tvAddress;
    LinearLayout layAddress;
    TextView tvDoc;
    LinearLayout layDoc;
    TextView tvPackage;
    LinearLayout layPackage;
    LinearLineWrapLayout lineSingle;
    LinearLayout laySingle;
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

    boolean isRenew;//是否是续签
    SignDetailVo signDetailVo;//签约详情
    SignDetailVo signDetailClone;//签约详情克隆对象，用于无修改提示
    TeamVo teamVo;//选择的医生团队

    /**
     * Request codes for startActivityForResult; onActivityResult acts only on REQUEST_SINGLE and
     * REQUEST_ADDRESS.
     */
    private static final int REQUEST_FAMILY = 1;
    private static final int REQUEST_MULTI_DIFF = 2;
    private static final int REQUEST_SINGLE = 3;
    private static final int REQUEST_MULTI_SAME = 4;
    private static final int REQUEST_ADDRESS = 5;
    private static final int REQUEST_LEADER = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_edit);
        // signDetailVo is the working copy that the pickers and contact fields mutate.
        signDetailVo = (SignDetailVo) getIntent().getSerializableExtra("signDetailVo");
        // A JSON round trip gives an independent copy, so later edits to signDetailVo leave the
        // clone untouched for isModify to compare against.
        signDetailClone = JSON.parseObject(JSON.toJSONString(signDetailVo), SignDetailVo.class);
        isRenew = getIntent().getBooleanExtra("isRenew", false);
        // Views must be bound before setListener and setBaseInfo, which both dereference them.
        findView();
        setListener();
        setBaseInfo(signDetailVo);
    }

    /**
     * 设置基础信息
     */
    private void setBaseInfo(SignDetailVo signDetailVo) {
        // On a null record nothing is filled and teamVo stays null, so the package picker refuses
        // to open.
        if (null == signDetailVo)
            return;
        // The initial team is derived from the record itself, so the package picker and getParams
        // can use it before the user picks a new team.
        teamVo = signDetailVo.buildTeam();//团队
        ImageUtil.showNetWorkImage(ivHeader
                , ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, signDetailVo.personHeader), ivHeader.getLayoutParams().width)//头像
                , R.drawable.avatar_none);
        tvName.setText(StringUtil.notNull(signDetailVo.personName));//姓名
        tvAge.setText(signDetailVo.age + "岁");
        // Any sex value other than "1", including null, shows the female icon.
        if (TextUtils.equals("1", signDetailVo.sex))
            ivGender.setImageResource(R.drawable.sign_male);//性别-男
        else
            ivGender.setImageResource(R.drawable.sign_female);//性别-女
        tvCertificateType.setText(StringUtil.notNull(signDetailVo.idCardTypeText));
        tvCertificateNo.setText(CommonUtil.getCardStr(signDetailVo.idCard));
        // An empty phone hides the row rather than showing a blank masked number.
        if (TextUtils.isEmpty(signDetailVo.tel))
            tvPhone.setVisibility(View.GONE);
        else {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(CommonUtil.getPhoneStr(signDetailVo.tel));
        }
        tvAddress.setText(signDetailVo.getAddress());
        tvDoc.setText(signDetailVo.getDocStr());//签约医生
        tvPackage.setText("已选");
        // lineSingle is still empty at creation, so packages can be added without clearing it
        // first.
        addPackageView(lineSingle, signDetailVo.packages);//签约单项服务包
        tvOrg.setText(StringUtil.notNull(signDetailVo.orgName));//医疗机构
        tvPeriod.setText(signDetailVo.signCycle + "年");
        etPersonName.setText(StringUtil.notNull(signDetailVo.contactName));
        etPersonPhone.setText(StringUtil.notNull(signDetailVo.contactPhone));
        // The agreement box starts checked because the record was already signed once; unchecking
        // it blocks validate.
        cbAgree.setChecked(true);
    }

    /**
     * 设置地址
     */
    private void setAddress(SignDetailVo signDetailVo) {
        if (null == signDetailVo)
            return;
        tvAddress.setText(signDetailVo.getAddress());
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Tapping the scroll area moves focus off the EditTexts and hides the keyboard; returning
        // false leaves the touch unconsumed so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                return false;
            }
        });
        //提交
        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact edits are copied into signDetailVo before validate so isModify can see
                // them as changes.
                signDetailVo.contactName = etPersonName.getText().toString().trim();
                signDetailVo.contactPhone = etPersonPhone.getText().toString().trim();
                // validate(true) also requires a real change unless this is a renewal.
                if (validate(true)) {
                    taskGet3One();
                }
            }
        });

        //医生
        EffectUtil.addClickEffect(layDoc);
        layDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先选择地址
                if (signDetailVo.hasAddress()) {
                    Intent intent = new Intent(baseContext, OrgListActivity.class);
                    intent.putExtra("streetId", signDetailVo.street);//社区委会id
                    intent.putExtra("streetName", signDetailVo.streetText);//社区委会名称
                    intent.putExtra("cityId", signDetailVo.city);//城市id
                    // Started without a request code, so no result comes back through
                    // onActivityResult; a chosen team reaches this screen only through
                    // receiveTeam.
                    startActivity(intent);
                } else
                    showToast("请先选择地址");
            }
        });
        //地址设置
        EffectUtil.addClickEffect(layAddress);
        layAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AddressActivity.class);
                // The current address fields go out under the same keys that onActivityResult
                // reads back, e.g. "streetid" and "streetstr".
                intent.putExtra("detailadr", signDetailVo.address);
                intent.putExtra("provinceid", signDetailVo.province);
                intent.putExtra("districtid", signDetailVo.district);
                intent.putExtra("cityid", signDetailVo.city);
                intent.putExtra("province", signDetailVo.provinceText);
                intent.putExtra("district", signDetailVo.districtText);
                intent.putExtra("city", signDetailVo.cityText);
                intent.putExtra("streetid", signDetailVo.street);
                intent.putExtra("streetstr", signDetailVo.streetText);
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });
        //签约包
        EffectUtil.addClickEffect(layPackage);
        layPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packages are listed per team, so the picker needs teamVo.
                if (null == teamVo) {
                    showToast("请先选择家庭医生");
                    return;
                }
                //签约服务包-单项
                Intent intent = new Intent(baseContext, PackageListActivity.class);
                intent.putExtra("teamVo", teamVo);
                // The current selection is passed in and the picker's returned "selectedList"
                // replaces it in onActivityResult.
                intent.putExtra("selectedList", signDetailVo.packages);
                startActivityForResult(intent, REQUEST_SINGLE);
            }
        });
        //签约协议
        EffectUtil.addClickEffect(tvSignProtocol);
        tvSignProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate(false) skips the modification check, so the protocol can be viewed on
                // an unchanged record.
                if (validate(false)) {
                    Intent intent = new Intent(baseContext, SignProtocolActivity.class);
                    intent.putExtra("protocolId", String.valueOf(signDetailVo.signId));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * cas.serviceService
     * getOrgServiceOpenByCode
     * string-机构id
     */
    private void taskGet3One() {
        // Asks the server, by the team's organisation id, whether the linkage service is open; the
        // answer chooses between the linkage screen and a direct save.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceService");
        headers.put("X-Service-Method", "getOrgServiceOpenByCode");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(teamVo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, Integer.class, new NetClient.Listener<Integer>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Integer> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // Only a value of exactly 1 counts as open; 0 or any other integer falls
                        // through to the normal submit.
                        boolean isOpen3One = result.data == 1;//true=开通了三师联动
                        // The server's flag is stored in the params as openOneFlag, so both paths
                        // send the same map.
                        ArrayMap<String, Object> paramMap = getParams(result.data);
                        if (isOpen3One) {
                            Intent intent = new Intent(baseContext, Sign3OneForEditActivity.class);
                            // The map is passed as a JSON string; this screen does not finish here
                            // and closes only when a SignDocModifyEvent arrives.
                            intent.putExtra("paramMap", JSON.toJSONString(paramMap));
                            intent.putExtra("teamVo", teamVo);
                            startActivity(intent);
                        } else
                            taskSubmit(paramMap);//没有三师联动，走普通提交
                    } else
                        showToast("提交失败");
                } else {
                    showToast(result.getToast());
                    // Error responses reuse onFaile to take down the loading dialog.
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
     * cas.signService
     * signApplySaved
     * object-签约详情
     */
    private void taskSubmit(ArrayMap<String, Object> paramMap) {
        // Saves the edited signing through the sign service with the map from getParams as the
        // only parameter.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signService");//接口Id
        headers.put("X-Service-Method", "signApplySaved");//方法名
        headers.put("X-Access-Token", application.getAccessToken());//获取访问令牌
        ArrayList<Object> params = new ArrayList<>();
        params.add(paramMap);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    String successMsg = "修改签约成功";
                    if (isRenew)
                        successMsg = "续签成功";
                    showToast(successMsg);
                    // Notifies other screens of the change; this activity also receives the event
                    // in modifySuccess.
                    EventBus.getDefault().post(new SignDocModifyEvent());
                    finish();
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
     * 获取接口参数
     *
     * @param openOneFlag 是否开启了三师联动
     */
    private ArrayMap<String, Object> getParams(int openOneFlag) {
        // Builds the save payload from signDetailVo, the contact EditTexts and the currently
        // selected teamVo.
        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        if (!isRenew)
            paramMap.put("signId", signDetailVo.signId);//签约申请id，续签不用传
        paramMap.put("province", signDetailVo.province);
        paramMap.put("city", signDetailVo.city);
        paramMap.put("district", signDetailVo.district);
        paramMap.put("street", signDetailVo.street);
        paramMap.put("address", signDetailVo.address);

        // Contact values are read again from the EditTexts, and blank ones are omitted rather than
        // sent as empty strings.
        String contactName = etPersonName.getText().toString().trim();
        String contactPhone = etPersonPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(contactName))
            paramMap.put("contactName", contactName);
        if (!TextUtils.isEmpty(contactPhone))
            paramMap.put("contactPhone", contactPhone);

        paramMap.put("openOneFlag", openOneFlag);
        // Organisation and team come from teamVo, the last team chosen or the one built from the
        // record, not from signDetailVo's own fields.
        paramMap.put("orgId", teamVo.orgId);
        paramMap.put("orgName", teamVo.orgFullName);
        paramMap.put("teamId", teamVo.teamId);

        paramMap.put("packages", getParamPackage());//签约项目

        paramMap.put("residents", getParamMember());
        paramMap.put("signCycle", signDetailVo.signCycle);//签约年限
        return paramMap;
    }

    /**
     * The request always carries a one-element resident list holding only this record's mpiId.
     */
    private ArrayList getParamMember() {
        ArrayList members = new ArrayList();
        ArrayMap<String, Object> packageElement = new ArrayMap<>();
        packageElement.put("mpiId", signDetailVo.mpiId);//居民ID
        members.add(packageElement);
        return members;
    }

    /**
     * 获取签约项目列表
     */
    private ArrayList getParamPackage() {
        // Only each package's name and id are sent; two selected packages yield two two-key maps.
        // The loop needs a non-null list, which validate ensures before any submit.
        ArrayList packages = new ArrayList();
        for (ServicePackageVo packageVo : signDetailVo.packages) {
            ArrayMap<String, Object> packageElement = new ArrayMap<>();
            packageElement.put("spPackName", packageVo.spPackName);
            packageElement.put("spPackId", packageVo.spPackId);
            packages.add(packageElement);
        }
        return packages;
    }

    /**
     * 验证信息是否符合提交要求
     */
    private boolean validate(boolean needCheckModify) {
        // Checks run in a fixed order, and only the first failure is shown; address and doctor are
        // judged by the text on screen, not by the record's fields.
        if (TextUtils.isEmpty(tvAddress.getText())) {
            showToast("请先选择居住地址");
            return false;
        } else if (TextUtils.isEmpty(tvDoc.getText())) {
            showToast("请先选择家庭医生");
            return false;
        } else if (!isSelectedPackage()) {
            showToast("请先选择服务包");
            return false;
        } else if (!cbAgree.isChecked()) {
            showToast("请先勾选签约协议");
            return false;
        } else if (needCheckModify && !isRenew && !signDetailClone.isModify(signDetailVo)) {
            showToast("还没有修改签约信息，不能提交");
            return false;
        } else
            return true;
    }

    /**
     * 是否选择了服务包
     */
    private boolean isSelectedPackage() {
        // Null-safe: a missing record, a null list (as after rebuildPackageView) and an empty list
        // all count as no selection.
        return null != signDetailVo && null != signDetailVo.packages && !signDetailVo.packages.isEmpty();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约详情");
        // The back button routes through back() from the base class.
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
        tvAge = (TextView) findViewById(R.id.tvAge);
        ivGender = (ImageView) findViewById(R.id.ivGender);
        tvCertificateType = (TextView) findViewById(R.id.tvCertificateType);
        tvCertificateNo = (TextView) findViewById(R.id.tvCertificateNo);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        layAddress = (LinearLayout) findViewById(R.id.layAddress);
        tvDoc = (TextView) findViewById(R.id.tvDoc);
        layDoc = (LinearLayout) findViewById(R.id.layDoc);
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        layPackage = (LinearLayout) findViewById(R.id.layPackage);
        lineSingle = (LinearLineWrapLayout) findViewById(R.id.lineSingle);
        laySingle = (LinearLayout) findViewById(R.id.laySingle);
        tvOrg = (TextView) findViewById(R.id.tvOrg);
        layOrg = (LinearLayout) findViewById(R.id.layOrg);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        layPeriod = (LinearLayout) findViewById(R.id.layPeriod);
        etPersonName = (EditText) findViewById(R.id.etPersonName);
        etPersonPhone = (EditText) findViewById(R.id.etPersonPhone);
        cbAgree = (CheckBox) findViewById(R.id.cbAgree);
        tvSignProtocol = (TextView) findViewById(R.id.tvSignProtocol);
        layProtocol = (LinearLayout) findViewById(R.id.layProtocol);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        scrollView = findViewById(R.id.scrollView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current values unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_SINGLE: {
                //签约单项服务包
                signDetailVo.packages = (ArrayList<ServicePackageVo>) data.getSerializableExtra("selectedList");
                setSingleView(signDetailVo.packages);
            }
            break;
            case REQUEST_ADDRESS://住址
                // Every address field is overwritten from the result, including the street, which
                // gates the doctor picker.
                signDetailVo.address = data.getStringExtra("detailadr");//地址
                signDetailVo.province = data.getStringExtra("provinceid");//省份id
                signDetailVo.provinceText = data.getStringExtra("province");//省份名称
                signDetailVo.district = data.getStringExtra("districtid");//区县id
                signDetailVo.districtText = data.getStringExtra("district");//区县名称
                signDetailVo.city = data.getStringExtra("cityid");//城市id
                signDetailVo.cityText = data.getStringExtra("city");//城市名称
                signDetailVo.street = data.getStringExtra("streetid");//街道id
                signDetailVo.streetText = data.getStringExtra("streetstr");//街道名称
                setAddress(signDetailVo);
                break;
        }
    }

    /**
     * 设置显示单项服务包
     */
    private void setSingleView(ArrayList<ServicePackageVo> packageVoList) {
        // Existing chips are removed first so a redraw never duplicates them.
        lineSingle.removeAllViews();
        if (null == packageVoList || packageVoList.isEmpty())
            tvPackage.setText("");
        else {
            tvPackage.setText("已选");
            addPackageView(lineSingle, packageVoList);
        }
    }

    /**
     * 显示套餐包
     */
    private void addPackageView(LinearLineWrapLayout parentLay, ArrayList<ServicePackageVo> packageList) {
        //先分出小组
        HashSet<String> groupSet = new HashSet<>();//可以去重的HashSet
        for (ServicePackageVo packageVo : packageList) {
            String groupName = packageVo.buildLabel();
            AppLogger.i("分组前=" + packageVo.spPackName);
            groupSet.add(groupName);
        }

        ArrayList<ServicePackagePersonVo> personList = new ArrayList<ServicePackagePersonVo>();//分组后的对象集合
        for (String groupName : groupSet) {
            AppLogger.i("分组标题=" + groupName);
            ServicePackagePersonVo servicePackagePersonVo = new ServicePackagePersonVo();
            servicePackagePersonVo.groupName = groupName;
            personList.add(servicePackagePersonVo);
        }

        // Each group rescans the full package list, matching on the label text.
        for (ServicePackagePersonVo personVo : personList) {
            ArrayList<ServicePackageVo> mList = new ArrayList<ServicePackageVo>();
            for (ServicePackageVo packageVo : packageList) {
                String pkgName = packageVo.buildLabel();
                if (TextUtils.equals(personVo.groupName, pkgName)) {
                    mList.add(packageVo);
                }
            }
            personVo.setPackList(mList);
        }
        // Rendering of the grouped packages is delegated to SignActivity's shared builder.
        SignActivity.buildGroupPackage(parentLay, personList);
    }

    /**
     * 选择了医生团队
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo vo) {
        // Receives the chosen team on the main thread; null events are ignored.
        if (null == vo)
            return;
        // The comparison runs before teamVo is overwritten, so only a different team clears the
        // chosen packages; picking the same team keeps them.
        if (!ObjectUtil.equals(teamVo, vo))
            rebuildPackageView();
        teamVo = vo;
        // The team is also copied into the record, so isModify can detect a team change.
        signDetailVo.setTeam(teamVo);
        setTeamDocView(teamVo);
    }

    /**
     * 签约包-重新选择
     */
    private void rebuildPackageView() {
        // Nulling packages makes validate reject submission until new packages are chosen for the
        // new team.
        signDetailVo.packages = null;
        tvPackage.setText("");
        lineSingle.removeAllViews();
    }

    /**
     * 设置家庭医生团队
     */
    private void setTeamDocView(TeamVo vo) {
        if (null != vo) {
            // Leader name and team name are joined by two spaces, with missing parts shown as
            // empty text.
            tvDoc.setText(StringUtil.notNull(vo.teamLeaderName) + "  " + StringUtil.notNull(vo.teamName));
            tvOrg.setText(StringUtil.notNull(vo.orgFullName));
        } else {
            tvDoc.setText("");
            tvOrg.setText("");
        }
    }

    /**
     * Closes this screen on any SignDocModifyEvent received, including the one this activity posts
     * itself in taskSubmit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifySuccess(SignDocModifyEvent event) {
        finish();
    }
}
