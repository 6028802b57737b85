/*
 * Loads the signed-in user's personal health record, shows it as collapsible groups of form rows,
 * and sends edited values back to the server. onCreate builds the list in findView and then calls
 * getData, whose success response goes to setData to fill the groups. Each row keeps its own state
 * (content, chosen result, selected list), and the row binders, pickers and chooser results all
 * write into it. The save action runs submit, which reads the rows back by their titles, checks
 * the required ones, and posts only the fields that differ from the loaded record. The state
 * shared across these steps is mBaseAdapter's list of groups, plus mCurrent and mPosition for
 * chooser screens.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.compat.TextWatcherCompat;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.DiseaseChooseItemAct;
import com.bs.cloud.activity.app.disease.DiseaseChooseListAct;
import com.bs.cloud.activity.app.disease.DiseaseDictionary2;
import com.bs.cloud.activity.app.disease.DiseaseWork;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.EnterView;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.model.HealthDocVo2;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RDiseaseParent2;
import com.bs.cloud.model.RFormItem2;
import com.bs.cloud.model.healthdoc.HealthydocVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.FastHttp;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述（这个类的作用）：
 * 修改个人档案（完善个人档案）
 */
public class HealthDocModifyAct extends BaseActivity {

    /**
     * Outer adapter whose list holds the groups; getValue, getChooseValue and getPastHistoryValue
     * all search this list, so it is the single source of form data.
     */
    BaseAdapter<RDiseaseParent2> mBaseAdapter;
    /**
     * Adapter position saved when a chooser screen is opened; chooseResult and chooseListResult
     * refresh this position when the result comes back.
     */
    int mPosition;
    /**
     * Row that a chooser screen is editing; it must be set by a category 11 or 12 click before
     * chooseResult or chooseListResult runs.
     */
    RFormItem2 mCurrent;
    /**
     * Last text field that gained focus; a picker click clears its focus before opening.
     */
    View mCurrentFocusView;
    DiseaseWork mDiseaseWork;
    HealthDocVo2 mHealthDocVo2;
    HealthydocVo mHealthDocVo;
    /**
     * Set to true once getData receives a record; submit checks it before filling empiId.
     */
    boolean isUpdata;
    /**
     * Taken from the launching intent and sent as a required field on save.
     */
    String empiid;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before getData, because getData's success path calls setData, which
        // clears and appends to the mBaseAdapter that findView creates.
        super.onCreate(savedInstanceState);
        empiid = (String) getIntent().getSerializableExtra("empiId");
        userid = loginUser.userId;
        mDiseaseWork = new DiseaseWork();
        setContentView(R.layout.disease_act_diabetes_edit);
        findView();
        getData();
    }

    private void getData() {
        // Service headers name the remote record-lookup method; the access token comes from the
        // application.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.healthRecordsService");
        header.put("X-Service-Method", "personalHealthRecords");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> bodys = new ArrayList<>();
        UserInfoVo userInfoVo = application.getUserInfo();
        // The body holds the certificate number only when user info and its certificate exist;
        // otherwise the request goes out with an empty body list.
        if (userInfoVo != null && userInfoVo.certificate != null) {
            bodys.add(userInfoVo.certificate.certificateNo);
        }
        NetClient.post(baseActivity, "*.jsonRequest", header, bodys, HealthydocVo.class, new NetClient.Listener<HealthydocVo>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<HealthydocVo> model) {
                baseActivity.dismissLoadingDialog();
                // Only a non-null record is stored and shown; a null record goes to onFaile(null),
                // and this listener's onFaile does nothing, so the list stays empty.
                if (model.data != null) {
                    isUpdata = true;
                    mHealthDocVo = model.data;
                    setData(model.data);
                } else onFaile(null);
            }

            @Override
            public void onFaile(Throwable throwable) {

            }
        });
    }

    /**
     * Rebuilds the form from the loaded record. The list is cleared first so that a repeated load
     * does not duplicate the group. Values are copied into fresh Baseinfo and Healthrecord objects
     * and used as row contents. For choice rows, the stored code is shown through its
     * HealthDictionary label, and the full dictionary is passed to map() for later selection.
     */
    private void setData(HealthydocVo mHealthydocVo) {
        mBaseAdapter.clear();
        HealthDocVo2 mHealthDocVo2 = new HealthDocVo2();
        HealthDocVo2.Baseinfo baseinfo = mHealthDocVo2.baseinfo;
        HealthDocVo2.Baseinfo baseinfo2 = new HealthDocVo2.Baseinfo();
        HealthDocVo2.Healthrecord healthrecord2 = mHealthDocVo2.healthrecord;
        HealthDocVo2.Healthrecord healthrecord = new HealthDocVo2.Healthrecord();
        HealthDocVo2.LifeStyle lifeStyle2 = mHealthDocVo2.lifeStyle;
        HealthDocVo2.LifeStyle lifeStyle = new HealthDocVo2.LifeStyle();
        baseinfo2.title = mHealthydocVo.title;
        healthrecord.weight = mHealthydocVo.weight;
        healthrecord.height = mHealthydocVo.height;
        baseinfo2.sex = mHealthydocVo.sex;
        baseinfo2.dateOfBirth = mHealthydocVo.dateOfBirth;
        baseinfo2.idCard = mHealthydocVo.idCard;
        baseinfo2.payWay = mHealthydocVo.payWay;
        baseinfo2.bloodType = mHealthydocVo.bloodType;
        baseinfo2.RHBloodType = mHealthydocVo.RHBloodType;
        baseinfo2.contactMobile = mHealthydocVo.contactMobile;
        baseinfo2.contactTitle = mHealthydocVo.contactTitle;
        baseinfo2.levelEducation=mHealthydocVo.levelEducation;
        baseinfo2.marital=mHealthydocVo.marital;
        baseinfo2.nation=mHealthydocVo.nation;
        // All rows go into a single group titled 基本信息. The titles given here are the keys that
        // submit later looks up, so renaming a title here breaks reading it back.
        append("基本信息",
                new RFormItem2("姓名", baseinfo2.title).must().read(),
                new RFormItem2("性别", HealthDictionary.getSex(baseinfo2.sex)).must().choose().map(HealthDictionary.getSex()).read(),
                new RFormItem2("出生年月", baseinfo2.dateOfBirth).must().date().read(),
                new RFormItem2("身份证", baseinfo2.idCard).must().read(),
                new RFormItem2("手机号码", baseinfo2.mobile).read(),
                new RFormItem2("身高（cm）", healthrecord.height).must().number(),
                new RFormItem2("体重（kg）", healthrecord.weight).must().number(),
                new RFormItem2("血型", HealthDictionary.getBloodType(baseinfo2.bloodType)).must().choose().map(HealthDictionary.getBloodType()),
                new RFormItem2("RH血型", HealthDictionary.RHBloodType(baseinfo2.RHBloodType)).must().choose().map(HealthDictionary.RHBloodType()),
                new RFormItem2("文化程度", HealthDictionary.getLevelEducation(baseinfo2.levelEducation)).must().choose().map(HealthDictionary.getLevelEducation()),
                new RFormItem2("婚姻", HealthDictionary.getMarital(baseinfo2.marital)).must().choose().map(HealthDictionary.getMarital()),
                new RFormItem2("民族", HealthDictionary.getNation(baseinfo2.nation)).must().choose().map(HealthDictionary.getNation()),
                new RFormItem2("医疗支付方式", DiseaseDictionary2.getMulti(HealthDictionary.getPayWay(), baseinfo2.payWay)).must().choose().map(HealthDictionary.getPayWay()).multi(),
                new RFormItem2("联系人姓名", baseinfo2.contactTitle),
                new RFormItem2("联系人电话", baseinfo2.contactMobile).must(),
                new RFormItem2("饮食习惯类型", DiseaseDictionary2.getMulti(HealthDictionary.getEateHabit(), lifeStyle.eateHabit)).choose().map(HealthDictionary.getEateHabit()).multi().read());
        // append only adds to the adapter's list, so this single notify is what makes the new
        // group appear.
        mBaseAdapter.notifyDataSetChanged();
    }


    /**
     * Collects the form into a HealthDocVo2 and validates it, then posts a diff against the loaded
     * record. The labels read here (for example 健康卡, 职业, 国籍) have no matching row in setData, so
     * getValue and getChooseValue return null for them.
     */
    public void submit() {
        HealthDocVo2 data = new HealthDocVo2();
        data.baseinfo = new HealthDocVo2.Baseinfo();
        data.healthrecord = new HealthDocVo2.Healthrecord();
        data.pastHistory = new HealthDocVo2.PastHistory();
        data.lifeStyle = new HealthDocVo2.LifeStyle();
        HealthDocVo2.Baseinfo baseinfo = data.getBaseinfo();
        HealthDocVo2.Healthrecord healthrecord = data.getHealthrecord();
        HealthDocVo2.PastHistory pastHistory = data.getPastHistory();
        HealthDocVo2.LifeStyle lifeStyle = data.getLifeStyle();
        if (isUpdata) {
            // When a record was loaded, empiId comes from the mHealthDocVo2 field if it is set,
            // and is an empty string otherwise.
            baseinfo.empiId = mHealthDocVo2 != null ? mHealthDocVo2.baseinfo.empiId : "";
        }
        baseinfo.cardNo = getValue("健康卡");
        baseinfo.title = getValue("姓名");
        // Choice rows are read through getChooseValue, which returns the selected result key
        // rather than the shown label, so the server receives the dictionary code.
        baseinfo.sex = getChooseValue("性别");
        baseinfo.dateOfBirth = getValue("出生年月");
        baseinfo.idCard = getValue("身份证");
        baseinfo.mobile = getValue("手机号码");
        healthrecord.height = getValue("身高（cm）");
        healthrecord.weight = getValue("体重（kg）");
        baseinfo.bloodType = getChooseValue("血型");
        baseinfo.RHBloodType = getChooseValue("RH血型");
        // The same RH selection is written to both RHBloodType and rhbloodType fields.
        baseinfo.rhbloodType = getChooseValue("RH血型");
        baseinfo.levelEducation = getChooseValue("文化程度");
        baseinfo.workCode = getChooseValue("职业");
        baseinfo.cySecondWork = getChooseValue("第二职业");
        baseinfo.marital = getChooseValue("婚姻");
        baseinfo.nationalityCode = getChooseValue("国籍");
        baseinfo.nation = getChooseValue("民族");
        baseinfo.payWay =  getChooseValue("医疗支付方式");
        baseinfo.contactTitle = getValue("联系人姓名");
        baseinfo.contactMobile = getValue("联系人电话");
        baseinfo.workPlace = getValue("工作单位");
        baseinfo.startWorkDate = getValue("参加工作日期");
        baseinfo.phoneNumber = getValue("住宅电话");
        baseinfo.registeredPermanent = getChooseValue("常住类型");
        baseinfo.cyBirthPlace = getChooseValue("籍贯");
        baseinfo.cySourcePhone = getValue("原籍电话");
        baseinfo.address = getValue("现住址");
        baseinfo.zipCode = getValue("邮政编码");
        baseinfo.censusAddress = getValue("户籍住址");
        baseinfo.email = getValue("email");

        {
            //基本信息
            if (TextUtils.isEmpty(baseinfo.title)) {
                // Checks stop at the first empty required field and show 请填写 plus its label. For
                // example, an empty height gives 请填写身高, and nothing is sent. Empty strings count
                // as missing, because getValue and getChooseValue turn empty content into null.
                toast("姓名");
                return;
            }

            if (TextUtils.isEmpty(healthrecord.height)) {
                toast("身高");
                return;
            }

            if (TextUtils.isEmpty(healthrecord.weight)) {
                toast("体重");
                return;
            }

            if (TextUtils.isEmpty(baseinfo.bloodType)) {
                toast("血型");
                return;
            }

            if (TextUtils.isEmpty(baseinfo.RHBloodType)) {
                toast("RH血型");
                return;
            }

            if (TextUtils.isEmpty(baseinfo.levelEducation)) {
                toast("文化程度");
                return;
            }

            if (TextUtils.isEmpty(baseinfo.marital)) {
                toast("婚姻");
                return;
            }

            if (TextUtils.isEmpty(baseinfo.nation)) {
                toast("民族");
                return;
            }

            if (TextUtils.isEmpty(baseinfo.payWay)) {
                toast("医疗支付方式");
                return;
            }

            if (TextUtils.isEmpty(baseinfo.contactTitle)) {
                toast("联系人姓名");
                return;
            }

            if (TextUtils.isEmpty(baseinfo.contactMobile)) {
                toast("联系人电话");
                return;
            }

        }

        //提交数据
        ArrayMap<String, String> header = new ArrayMap<>();
        // The save call uses a different service id and method from the lookup in getData, with
        // the same token source.
        AppApplication app = (AppApplication) baseActivity.getApplication();
        header.put("X-Service-Id", "cas.phrResidentsService");
        header.put("X-Service-Method", "savePhrResidents");
        header.put("X-Access-Token", app.getAccessToken());

        ArrayMap healthRecord = new ArrayMap<>();
        ArrayList<Object> bodys = new ArrayList<>();
        // The request body is this map, not the data object. empiId and userId are always
        // included, and the comments mark them as required.
        healthRecord.put("empiId", empiid);//必传字段
        healthRecord.put("userId", userid);//必传字段

        healthRecord.put("mpiId", app.getUserInfo().mpiId);
        // Age is computed from the user's stored date of birth by DateUtil.getAge and sent as a
        // string.
        healthRecord.put("age", Integer.toString(DateUtil.getAge(app.getUserInfo().dob)));

        // only fields that differ from the loaded record are sent
        if (!healthrecord.height.equals(mHealthDocVo.height))
            healthRecord.put("height", healthrecord.height);
        // Every field compared here passed the non-empty check above, so the left side of each
        // equals call is non-null. The right side comes from mHealthDocVo, the record stored by
        // getData. For example, if only weight changed from 60 to 62, only weight is added
        // alongside the fixed fields.
        if (!healthrecord.weight.equals(mHealthDocVo.weight))
            healthRecord.put("weight", healthrecord.weight);
        if (!baseinfo.bloodType.equals(mHealthDocVo.bloodType))
            healthRecord.put("bloodType", baseinfo.bloodType);
        if (!baseinfo.RHBloodType.equals(mHealthDocVo.RHBloodType))
            healthRecord.put("RHBloodType", baseinfo.RHBloodType);
        if (!baseinfo.levelEducation.equals(mHealthDocVo.levelEducation))
            healthRecord.put("levelEducation", baseinfo.levelEducation);
        if (!baseinfo.marital.equals(mHealthDocVo.marital))
            healthRecord.put("marital", baseinfo.marital);
        if (!baseinfo.nation.equals(mHealthDocVo.nation))
            healthRecord.put("nation", baseinfo.nation);
        if (!baseinfo.payWay.equals(mHealthDocVo.payWay))
            healthRecord.put("payWay", baseinfo.payWay);
        if (!baseinfo.contactTitle.equals(mHealthDocVo.contactTitle))
            healthRecord.put("contactTitle", baseinfo.contactTitle);
        if (!baseinfo.contactMobile.equals(mHealthDocVo.contactMobile))
            healthRecord.put("contactMobile", baseinfo.contactMobile);

        bodys.add(healthRecord);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodys, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                // Unlike getData, this request shows the loading dialog while it runs; both result
                // paths dismiss it.
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> model) {
                baseActivity.dismissLoadingDialog();
                // On success, the records screen is opened and this screen finishes. A response
                // that is not a success goes through onFaile, which only dismisses the dialog, so
                // the user's edits stay on screen.
                if (model.isSuccess()) {
                    showToast("修改成功,请等待审核！");
                    IntentHelper.openClass(baseContext, MyRecordsActivity.class);
                    finish();
                } else onFaile(null);
            }

            @Override
            public void onFaile(Throwable throwable) {
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    private void toast(String content) {
        showToast("请填写" + content);
    }


    @Override
    public void findView() {
        // The title bar's back button goes through back(), and so through the discard
        // confirmation.
        findActionBarWithBack("健康档案");
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                // Returning 0 gives no icon, so the action shows only the 保存 text.
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }

            @Override
            public void performAction(View view) {
                // Saving needs a confirmation; submit runs only from confirm().
                XDialog.showSelectDialog(baseContext, "是否保存本次编辑？", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        submit();
                    }
                });
            }
        });

        RecyclerView diabetesList = (RecyclerView) findViewById(R.id.diabetes_list);
        RecyclerViewUtil.initLinearV(baseContext, diabetesList, R.color.transparent, R.dimen.dp10);
        // Outer adapter: one row per group. Each group row holds its own nested RecyclerView of
        // field rows.
        diabetesList.setAdapter(mBaseAdapter = new BaseAdapter<RDiseaseParent2>(baseContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_health_item_parent;
            }

            @Override
            public void bindView(View itemView, final int position, final RDiseaseParent2 parent) {
                TextView title = setText(itemView, R.id.disease_title, parent.title);
                // The arrow reflects isClose: down while the group is collapsed, up while
                // expanded.
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, parent.isClose ? R.drawable.ar_down : R.drawable.ar_up, 0);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping isClose and rebinding this position is the whole collapse
                        // mechanism; bindView reads the flag to set the child list's visibility.
                        parent.isClose = !parent.isClose;
                        mBaseAdapter.notifyItemChanged(position);
                    }
                });

                RecyclerView recyclerView = (RecyclerView) ViewHolder.get(itemView, R.id.disease_childs);
                recyclerView.setVisibility(parent.isClose ? View.GONE : View.VISIBLE);
                // Nested scrolling is turned off so that the child list scrolls with the outer
                // list.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.addItemDecoration(new RecyclerDivider());
                BaseAdapter<RFormItem2> childAdapter = new BaseAdapter<RFormItem2>(baseContext) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_act_diabetes_edit_item;
                    }

                    @Override
                    public void bindView(View itemView, int childPosition, final RFormItem2 diseaseChild) {
                        // Every editor view is hidden first, then only the one matching the row
                        // type is shown. This matters because field rows are reused, and a row
                        // bound earlier as a select must not keep its select view visible.
                        ViewHolder.get(itemView, R.id.edit_enter).setVisibility(View.GONE);
                        final ShowView show = (ShowView) ViewHolder.get(itemView, R.id.edit_show);
                        show.setVisibility(View.GONE);
                        final TextView unit = (TextView) ViewHolder.get(itemView, R.id.edit_unit);
                        unit.setVisibility(View.GONE);
                        SelectView select = (SelectView) ViewHolder.get(itemView, R.id.edit_select);
                        select.setVisibility(View.GONE);
                        // Row type values: 0 is a text entry, 1 a read-only display, 2 a selector.
                        // Any other value leaves all four views hidden.
                        switch (diseaseChild.type) {
                            case 0: {//type
                                ViewHolder.get(itemView, R.id.edit_enter).setVisibility(View.VISIBLE);
                                final EnterView edit_edit = (EnterView) ViewHolder.get(itemView, R.id.edit_edit);
                                edit_edit.setTitle(diseaseChild.title);
                                edit_edit.setText(diseaseChild.content);
                                // Required rows get the item_must hint colour; other rows use the
                                // normal hint colour.
                                edit_edit.setHintTextColor(ContextCompat.getColor(mContext, !diseaseChild.isMust ? R.color.jkjc_hintTxt : R.color.item_must));
                                if (diseaseChild.TextWatcherCompat != null) {
                                    // The watcher that this row item attached last time is
                                    // removed, so rebinding the same item does not pile up
                                    // listeners writing into it.
                                    edit_edit.removeTextChangedListener(diseaseChild.TextWatcherCompat);
                                }
                                edit_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        edit_edit.manageClearButton();
                                        if (hasFocus) {
                                            mCurrentFocusView = v;
                                        }
                                    }
                                });

                                // The new watcher is added after setText, so filling the field
                                // with stored content does not trigger it. From then on, each edit
                                // is written straight into the item's content, which is what
                                // submit reads.
                                edit_edit.addTextChangedListener(diseaseChild.TextWatcherCompat = new TextWatcherCompat() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        edit_edit.manageClearButton();
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        diseaseChild.content = s.toString();
                                    }
                                });
                                if (diseaseChild.isNumber || diseaseChild.isDecimal) {
                                    // isNumber gives a plain number keyboard; isDecimal alone adds
                                    // the decimal flag. Neither flag means plain text input.
                                    edit_edit.setInputType(diseaseChild.isNumber ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                } else {
                                    edit_edit.setInputType(InputType.TYPE_CLASS_TEXT);
                                }

                                // The unit label is shown only when the row has a non-empty unit;
                                // otherwise it stays hidden from the reset above.
                                if (!TextUtils.isEmpty(diseaseChild.unit)) {
                                    unit.setText(diseaseChild.unit);
                                    unit.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                            case 1: {//show
                                show.setVisibility(View.VISIBLE);
                                show.setTitle(diseaseChild.title);
                                show.setText(diseaseChild.content);
                                // Read-only rows get the item_unchange background to mark them as
                                // not editable.
                                show.setBackgroundColor(ContextCompat.getColor(mContext, R.color.item_unchange));
                            }
                            break;
                            case 2: {//select
                                select.setVisibility(View.VISIBLE);
                                // The click listener is attached with the outer group position.
                                setOnClick(select, diseaseChild, position);
                                select.setTitle(diseaseChild.title);
                                select.setText(diseaseChild.content);
                                select.setHintTextColor(ContextCompat.getColor(mContext, !diseaseChild.isMust ? R.color.jkjc_hintTxt : R.color.item_must));
                            }
                            break;
                        }
                    }
                };
                recyclerView.setAdapter(childAdapter);
                // Each group bind builds a fresh child adapter from the group's childs list, so
                // child rows always show the current item state.
                childAdapter.addItems(parent.childs);
                childAdapter.setItemClick(new OnListItemPartClickListener() {
                    @Override
                    public void onListItemPartClick(View itemView, Object data, final int position) {
                        // The focused text field loses focus before a picker or chooser opens.
                        if (mCurrentFocusView != null)
                            mCurrentFocusView.clearFocus();
                        final RFormItem2 diseaseChild = (RFormItem2) data;

                        // Category values: 10 opens a date picker, 11 a single-item chooser
                        // screen, 12 a list chooser screen. Other values do nothing.
                        switch (diseaseChild.category) {
                            case 10: {
                                mDiseaseWork.chooseDatePicker(baseContext, new FastHttp.CallBack<String>() {
                                    @Override
                                    public void onCall(String content) {
                                        // The picked date is written into the row's content before
                                        // the refresh, so the rebind shows it.
                                        diseaseChild.content = content;
                                        mBaseAdapter.notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onFail(String msg, int code) {

                                    }
                                });
                            }
                            break;
                            case 11: {
                                // mCurrent and mPosition are saved before the chooser opens,
                                // because its result arrives later through chooseResult or
                                // chooseListResult, which read them.
                                mCurrent = diseaseChild;
                                mPosition = position;
                                DiseaseChooseItemAct.open(baseContext, diseaseChild);
                            }
                            break;
                            case 12: {
                                mCurrent = diseaseChild;
                                mPosition = position;
                                DiseaseChooseListAct.open(baseContext, diseaseChild);
                            }
                            break;
                        }
                    }
                });
            }
        });

    }

    /**
     * Adds a titled group of form items to the list.
     */
    private HealthDocModifyAct append(String title, RFormItem2... items) {
        // Creates a group with the given title and items and adds it to the adapter's list without
        // notifying; the caller must refresh. Returning this allows chained append calls.
        RDiseaseParent2 status = new RDiseaseParent2();
        status.title = title;
        status.childs = new ArrayList<>();
        status.childs.addAll(Arrays.asList(items));
        mBaseAdapter.getList().add(status);
        return this;
    }

    /**
     * Applies a single-chooser result to the row saved in mCurrent, then refreshes the saved
     * position.
     */
    public void chooseResult(HashMap<String, String> mResult) {
        mCurrent.setResult(mResult);
        mBaseAdapter.notifyItemChanged(mPosition);
    }

    public void chooseListResult(ArrayList<HealthDocVo2.AllergyHistory> mResult) {
        // The selected list is stored on the row, and the content becomes a count label. For
        // example, 3 entries give 选择了3项, while an empty list gives an empty string, which getValue
        // reports as null.
        mCurrent.originList = mResult;
        mCurrent.content = mResult.size() > 0 ? "选择了" + mResult.size() + "项" : "";
        mBaseAdapter.notifyItemChanged(mPosition);
    }
    /**
     * Returns the content of the first row, in any group, whose title matches. Empty content and a
     * missing title both return null.
     */
    public String getValue(String parentName) {
        for (RDiseaseParent2 parent : mBaseAdapter.getList()) {
            for (RFormItem2 child : parent.childs) {
                if (TextUtils.equals(parentName, child.title)) {
                    return TextUtils.isEmpty(child.content) ? null : child.content;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getValue, but returns the row's selected result key instead of the shown
     * text. An empty key gives null.
     */
    public String getChooseValue(String parentName) {
        for (RDiseaseParent2 parent : mBaseAdapter.getList()) {
            for (RFormItem2 child : parent.childs) {
                if (TextUtils.equals(parentName, child.title)) {
                    String resultKey = child.getResultKey();
                    return TextUtils.isEmpty(resultKey) ? null : resultKey;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list stored by chooseListResult on the first row with this title, or null if no
     * row matches.
     */
    public List<HealthDocVo2.AllergyHistory> getPastHistoryValue(String parentName) {
        for (RDiseaseParent2 parent : mBaseAdapter.getList()) {
            for (RFormItem2 child : parent.childs) {
                if (child.title.equals(parentName)) {
                    return child.originList;
                }
            }
        }
        return null;

    }


    @Override
    public void back() {
        // Routes the title bar's back button through the same confirmation as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only when the user confirms the
        // discard prompt.
        XDialog.showSelectDialog(baseContext, "放弃本次编辑内容？", new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                finish();
            }
        });
    }
}
