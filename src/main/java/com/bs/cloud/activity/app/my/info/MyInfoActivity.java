/*
 * Edits the signed-in user's profile and saves it to a remote person service. onCreate runs a
 * fixed sequence: it loads the cached user into userDetailVo and keeps a clone to detect changes,
 * applies defaults, then fills the views from it. Edits come back three ways: onActivityResult for
 * choosers, a package-private broadcast receiver for sub-screens, and wheel or date dialogs that
 * write straight into views. On save, validateData copies view state into userDetailVo and
 * taskSave posts it. Success then either opens a family-member step or goes through saveOK to an
 * optional ARouter target.
 */
package com.bs.cloud.activity.app.my.info;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.my.family.MyFamilyAddHealthChooseAct;
import com.bs.cloud.activity.app.my.info.authentication.AuthenticationActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplatIngActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplateFailActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplateSuccessActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.customview.SureOrCancel;
import com.bs.cloud.customview.WheelDialog1;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.my.AuthenticationQueryVo;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息完善
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    //选项结果
    private final static int REQUEST_ADDRESS = 1, REQUEST_SELECTSEX = 2, REQUEST_BLOODTYPE = 3, REQUEST_MARRAGESTATUS = 4;
    /**
     * Request codes that onActivityResult uses to tell chooser results apart.
     * MyFamilyAddHealthChooseAct.REQUES_CODE is checked in the same chain, so a new code must not
     * reuse 1–7 or that value.
     */
    private final static int REQUEST_JOBTYPE = 5, REQUEST_CARDTYPE = 6, REQUEST_NATIONALITY = 7;
    /**
     * Working copy of the profile that every handler edits and taskSave sends. initData makes it
     * non-null before setDefault, setView or any listener can touch it.
     */
    private UserInfoVo userDetailVo;
    /**
     * Clone taken in initData before setDefault and setView change anything, so taskSave can see
     * whether the user edited something. It stays null when no cached profile existed.
     */
    private UserInfoVo userInfoVoCompare;
    /**
     * Current nationality choice, as an index plus display text. setDefault or setView sets it,
     * and the nationality chooser replaces it. The receiver's certificate branch ignores input
     * while this or cardTypeResult is null.
     */
    private ChoiceItem nationalityResult;
    /**
     * Current certificate type choice. It is set together with nationalityResult, and
     * onActivityResult overwrites it whenever a nationality is picked.
     */
    private ChoiceItem cardTypeResult;
    /**
     * sTime mirrors the birthday shown in tv_birthday. typeName keeps the second character of the
     * full name so that a masked name can be rebuilt (see setClick and validateData).
     */
    private String sTime = "", typeName;
    /**
     * Date last accepted by the picker, with the month zero-based as DatePicker reports it.
     * showBirthdayPicker resets these to today every time it opens.
     */
    public int m_year, m_month, m_day;
    EditText et_personname;
    TextView tv_auth_status, text7, tv_sex, tv_birthday, tv_height, tv_weight, tv_idcard_no, tv_idcard_type, tv_nationality;
    TextView tv_habit, tv_bloodtype, tv_marriage, tv_work, tv_address, tv_phone, tv_personname;
    private InputMethodManager imm;
    RelativeLayout rl_authentication, rl_personname, rl_sexchoose, rl_nationalitychoose, rl_idcard_type, rl_idcard_no, rl_birthday_choose;
    RelativeLayout rl_address, rl_work, rl_marriage, rl_bloodtype, rl_habit, rl_height, rl_weight, rl_phone_no, layout7;
    ImageView iv_weight, iv_height, iv_work, iv_marriage, iv_bloodtype, iv_habit;
    private WheelDialog1 wheelDialog1;
    private AuthenticationQueryVo authenticationQueryVo;
    /**
     * Habit answers keyed exerciseHabits, drinkingHabits, smokingHabits and dietHabits. They are
     * seeded with empty strings, filled from the profile in setView, and replaced wholesale by the
     * receiver's index 10 branch.
     */
    private HashMap<String, String> habitMap;
    /**
     * Wheel choices as strings, so indexOf can match the current label text directly.
     */
    private List<String> stringListHeight, stringListWeight;

    /**
     * Call order matters here. findView sets up the action bar, initData must create userDetailVo
     * before setDefault and setView read it, and setClick comes last. On API 33+ the receiver is
     * registered with RECEIVER_NOT_EXPORTED, so other apps cannot deliver to it. The
     * authentication row starts hidden and only setAuthState makes it visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // One wheel dialog is shared by height and weight. Each click replaces its data and its
        // callback before showing it.
        wheelDialog1 = new WheelDialog1(this, null, 0);
        habitMap = new HashMap<>();
        habitMap.put("exerciseHabits", "");
        habitMap.put("drinkingHabits", "");
        habitMap.put("smokingHabits", "");
        habitMap.put("dietHabits", "");

        stringListHeight = new ArrayList<>();
        stringListWeight = new ArrayList<>();
        // The upper bounds are exclusive: heights run 100 to 230 and weights 20 to 150, 131
        // entries each.
        for (int i = 100; i < 231; i++) {
            stringListHeight.add(String.valueOf(i));
        }
        for (int i = 20; i < 151; i++) {
            stringListWeight.add(String.valueOf(i));
        }


        findView();
        initData();
        setDefault();
        setView();
        setClick();
        // info.setting.action carries edits from sub-screens, with an int "index" that selects the
        // field. my.auth triggers a fresh verification query.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bs.cloud.pub.chaoyang.info.setting.action");
        filter.addAction("com.bs.cloud.pub.chaoyang.my.auth");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        rl_authentication.setVisibility(View.GONE);//隐藏认证功能
        rl_authentication.setOnClickListener(this);
    }

    /**
     * Dispatches on the "index" extra: 1 is the name, 2 the certificate number, 6 the address, 10
     * the habits. A missing index defaults to 0 and, like any other unlisted value, is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bs.cloud.pub.chaoyang.info.setting.action".equals(intent.getAction())) {
                String value = intent.getStringExtra("value");
                int index = intent.getIntExtra("index", 0);
                switch (index) {
                    case 1://刷新姓名
                        // An empty name clears the field and stores "". Otherwise the view shows
                        // CommonUtil.getUserName's rendering, the full value goes into
                        // userDetailVo, and typeName takes the character at index 1, so
                        // substring(1, 2) needs a value of at least two characters.
                        if (StringUtil.isEmpty(value)) {
                            et_personname.setText("");
                            value = "";
                        } else {
                            et_personname.setText(CommonUtil.getUserName(value));
                            typeName = value.substring(1, 2);
                        }
                        userDetailVo.personName = value;
                        // The new full name is rebroadcast as my.name. setPackage limits delivery
                        // to this app.
                        Intent sent = new Intent("com.bs.cloud.pub.chaoyang.my.name");
                        sent.setPackage(getPackageName());
                        sent.putExtra("name", value);
                        sendBroadcast(sent);
                        break;
                    case 2://刷新证件号
                        // A certificate number is applied only once both nationality and type are
                        // known, because the check below reads their index values.
                        if (nationalityResult == null || cardTypeResult == null) {
                            return;
                        }
                        if (userDetailVo.certificate == null) {
                            userDetailVo.certificate = new CertificateVo();
                        }
                        if (StringUtil.isEmpty(value)) {
                            value = "";
                            tv_idcard_no.setText("请填写");
                        } else {
                            tv_idcard_no.setText(CommonUtil.getCardStr(value));
                            // For nationality 01 with type 01, the pair setDefault uses, sex and
                            // birthday are derived from the number through IDCard and overwrite
                            // earlier choices. 男 maps to "1" and 女 to "2"; any other text leaves
                            // userDetailVo.sex unchanged.
                            if ("01".equals(nationalityResult.index) && "01".equals(cardTypeResult.index)) {
                                tv_sex.setText(IDCard.getSex(value));
                                if ("男".equals(tv_sex.getText().toString())) {
                                    userDetailVo.sex = "1";
                                } else if ("女".equals(tv_sex.getText().toString())) {
                                    userDetailVo.sex = "2";
                                }
                                sTime = IDCard.getBirthDay(value);
                                tv_birthday.setText(sTime);
                                userDetailVo.dob = sTime;
                            }
                        }
                        // An empty value stores "" while the view shows the 请填写 placeholder, which
                        // validateData rejects.
                        userDetailVo.certificate.certificateNo = value;
                        break;
                    case 6://刷新地址
                        // An empty value only resets the label. The address codes already in
                        // userDetailVo are kept, unlike the non-empty branch, which overwrites all
                        // of them from the extras.
                        if (StringUtil.isEmpty(value)) {
                            tv_address.setText("请选择");
                            tv_address.setTextColor(getResources().getColor(R.color.gray_text));
                        } else {
                            userDetailVo.address = intent.getStringExtra("detailadr");
                            userDetailVo.province = intent.getStringExtra("provinceid");
                            userDetailVo.district = intent.getStringExtra("districtid");
                            userDetailVo.city = intent.getStringExtra("cityid");
                            userDetailVo.street = intent.getStringExtra("streetid");
                            userDetailVo.streetText = intent.getStringExtra("streetText");
                            tv_address.setText(value);
                            tv_address.setTextColor(getResources().getColor(R.color.black_text));
                        }
                        break;
                    case 10:
                        // The sent map replaces habitMap entirely. The label reads 已填选 if any of
                        // the four entries is non-empty. A null map shows 请选择, and validateData
                        // and getParms then leave out its contents.
                        habitMap = (HashMap<String, String>) intent.getSerializableExtra("map");
                        if (habitMap != null && (!TextUtils.isEmpty(habitMap.get("dietHabits")) || !TextUtils.isEmpty(habitMap.get("smokingHabits"))
                                || !TextUtils.isEmpty(habitMap.get("drinkingHabits")) || !TextUtils.isEmpty(habitMap.get("exerciseHabits")))) {
                            tv_habit.setText("已填选");
                            tv_habit.setTextColor(getResources().getColor(R.color.black_text));
                        } else {
                            tv_habit.setText("请选择");
                        }
                        break;
                }
            } else if ("com.bs.cloud.pub.chaoyang.my.auth".equals(intent.getAction())) {
                // The authentication broadcast only triggers a server query; setAuthState updates
                // the UI when the result arrives.
                verifyinfo();
            }
        }
    };

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("完善信息");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getString(R.string.save);
            }

            @Override
            public void performAction(View view) {
                // validateData both checks the form and writes view state into userDetailVo, so it
                // must pass before taskSave reads the object.
                if (validateData()) {
                    if (application.hasCompleteInfo()) {
                        taskSave(userDetailVo);
                    } else {
                        showDialog("信息确认", "确认提交后,证件信息将无法更改！" + "\n" + "是否提交？", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                                taskSave(userDetailVo);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        });
                    }
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
        // FilterEmoji is attached as a text watcher on the name field.
        et_personname.addTextChangedListener(new FilterEmoji(et_personname, this));
    }

    /**
     * Stops at the first required item still showing its placeholder and shows a toast. The order
     * is nationality, type, number, name, sex, birthday. Placeholders are compared as exact
     * strings, so label defaults in the layout must match these literals.
     */
    private boolean validateData() {
        // 国籍 证件类型 有效证件号码 真实姓名 性别 生日必填
        if ("请选择".equals(tv_nationality.getText().toString())) {
            showToast("请选择国籍");
            return false;
        }
        if ("请选择".equals(tv_idcard_type.getText().toString())) {
            showToast("请选择证件类型");
            return false;
        }
        if ("请填写".equals(tv_idcard_no.getText().toString())) {
            showToast("请填写对应证件号");
            return false;
        }
        if (TextUtils.isEmpty(et_personname.getText().toString())) {
            showToast("请填写姓名");
            return false;
        }
        if ("请选择".equals(tv_sex.getText().toString())) {
            showToast("请选择性别");
            return false;
        }
        if ("请选择".equals(tv_birthday.getText().toString())) {
            showToast("请选择生日");
            return false;
        }

        // Height and weight are copied as raw text, so an unset view yields "" and getParms then
        // omits the key.
        userDetailVo.height = tv_height.getText().toString().trim();
        userDetailVo.weight = tv_weight.getText().toString().trim();
        // Job, blood type and marriage come from the view tags and only when the tag is non-empty.
        // A choice never made keeps whatever code the profile already held.
        if (tv_work.getTag() != null && !TextUtils.isEmpty((String) tv_work.getTag())) {
            userDetailVo.profession = (String) tv_work.getTag();
        }
        if (tv_bloodtype.getTag() != null && !TextUtils.isEmpty((String) tv_bloodtype.getTag())) {
            userDetailVo.bloodType = (String) tv_bloodtype.getTag();
        }
        if (tv_marriage.getTag() != null && !TextUtils.isEmpty((String) tv_marriage.getTag())) {
            userDetailVo.maritalStatus = (String) tv_marriage.getTag();
        }
        // Habits are taken from habitMap only when the label reads 已填选. Otherwise all four are
        // cleared to "", so a profile whose label was reset loses its old habits.
        if (habitMap != null && "已填选".equals(tv_habit.getText().toString())) {
            userDetailVo.exerciseHabits = habitMap.get("exerciseHabits");
            userDetailVo.drinkingHabits = habitMap.get("drinkingHabits");
            userDetailVo.smokingHabits = habitMap.get("smokingHabits");
            userDetailVo.dietHabits = habitMap.get("dietHabits");
        } else {
            userDetailVo.exerciseHabits = "";
            userDetailVo.drinkingHabits = "";
            userDetailVo.smokingHabits = "";
            userDetailVo.dietHabits = "";
        }
        // Rebuilds a masked name before saving: if the text contains "*", the character at index 1
        // is replaced by typeName. Example: full name 李小明 gives typeName 小, and a shown 李*明 is
        // saved as 李小明. A two-character 李* becomes 李 plus typeName. Unmasked text is saved as
        // typed, and replaceBlank is applied in every case.
        if (et_personname.getText().toString().contains("*")) {
            if (et_personname.getText().toString().length() == 2) {
                String b = et_personname.getText().toString().substring(0, 1);
                userDetailVo.personName = StringUtil.replaceBlank(b + typeName);
            } else {
                int length = et_personname.getText().toString().length();
                String a = et_personname.getText().toString().substring(0, 1);
                String c = et_personname.getText().toString().substring(2, length);
                userDetailVo.personName = StringUtil.replaceBlank(a + typeName + c);
            }
        } else {
            userDetailVo.personName = StringUtil.replaceBlank(et_personname.getText().toString());
        }
        return true;
    }

    /**
     * 默认值处理
     */
    private void setDefault() {
        if (!StringUtil.isEmpty(application.getUserPhone())) {
            userDetailVo.phoneNo = application.getUserPhone();
        }
        //默认国籍：中国；证件类型：居民身份证
        if (userDetailVo.certificate == null) {
            nationalityResult = new ChoiceItem("01", "中国");
            cardTypeResult = new ChoiceItem("01", "居民身份证");
            userDetailVo.certificate = new CertificateVo();
            userDetailVo.certificate.source = nationalityResult.index;
            userDetailVo.certificate.sourceText = nationalityResult.itemName;
            userDetailVo.certificate.certificateType = cardTypeResult.index;
            userDetailVo.certificate.certificateTypeText = cardTypeResult.itemName;
            if (!BuildConfigUtil.isModifyNatCer) {
                rl_nationalitychoose.setEnabled(false);
                rl_idcard_type.setEnabled(false);
                tv_nationality.setTextColor(getResources().getColor(R.color.gray_text));
                tv_idcard_type.setTextColor(getResources().getColor(R.color.gray_text));
                findViewById(R.id.right9).setVisibility(View.INVISIBLE);
                findViewById(R.id.right10).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loads the cached profile. format() runs before clone(), so the comparison copy holds the
     * same normalized values. With no cached profile, an empty UserInfoVo is used and no
     * comparison copy is made.
     */
    private void initData() {
        userDetailVo = application.getUserInfo();
        if (userDetailVo == null) {
            userDetailVo = new UserInfoVo();
        } else {
            userDetailVo.format();
            userInfoVoCompare = userDetailVo.clone();
        }
    }

    /**
     * 设置指定项的取值
     */
    void setView() {
        // Nationality and type selections are rebuilt from the stored codes. An empty code leaves
        // the matching ChoiceItem as setDefault left it, possibly null.
        if (userDetailVo.certificate != null) {
            if (!StringUtil.isEmpty(userDetailVo.certificate.source)) {
                String nationalityStr = ModelCache.getInstance().getNationalityStr(userDetailVo.certificate.source);
                nationalityResult = new ChoiceItem(userDetailVo.certificate.source, nationalityStr);
                tv_nationality.setText(nationalityStr);
            }

            if (!StringUtil.isEmpty(userDetailVo.certificate.certificateType)) {
                String str = ModelCache.getInstance().getMyCardTypeStr1(userDetailVo.certificate.certificateType);
                cardTypeResult = new ChoiceItem(userDetailVo.certificate.certificateType, str);
                tv_idcard_type.setText(str);
            }

            // Once a certificate number exists, the nationality, type and number rows are
            // disabled, greyed out and their arrows hidden. The exception is source 01 with type
            // 11, which is shown in black with the type arrow visible.
            if (!StringUtil.isEmpty(userDetailVo.certificate.certificateNo)) {
                tv_idcard_no.setText(CommonUtil.getCardStr(userDetailVo.certificate.certificateNo));
                if ("01".equals(userDetailVo.certificate.source) && "11".equals(userDetailVo.certificate.certificateType)) {
                    tv_nationality.setTextColor(getResources().getColor(R.color.black_text));
                    tv_idcard_type.setTextColor(getResources().getColor(R.color.black_text));
                    tv_idcard_no.setTextColor(getResources().getColor(R.color.black_text));
                    findViewById(R.id.right10).setVisibility(View.VISIBLE);
                } else {
                    rl_nationalitychoose.setEnabled(false);
                    rl_idcard_type.setEnabled(false);
                    rl_idcard_no.setEnabled(false);
                    tv_nationality.setTextColor(getResources().getColor(R.color.gray_text));
                    tv_idcard_type.setTextColor(getResources().getColor(R.color.gray_text));
                    tv_idcard_no.setTextColor(getResources().getColor(R.color.gray_text));
                    findViewById(R.id.right9).setVisibility(View.INVISIBLE);
                    findViewById(R.id.right10).setVisibility(View.INVISIBLE);
                    findViewById(R.id.right2).setVisibility(View.INVISIBLE);
                }
            }
        }

        // Captures typeName for the masking rebuild, moves the cursor to the end, and broadcasts
        // my.info to announce that a name is loaded.
        if (!StringUtil.isEmpty(userDetailVo.personName)) {
            et_personname.setText(CommonUtil.getUserName(userDetailVo.personName));
            typeName = userDetailVo.personName.substring(1, 2);
            et_personname.setSelection(et_personname.getText().toString().trim().length());
            sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.my.info"));
        }

        // Sex text and tag are set unconditionally, so the tag may be null when no sex is stored.
        tv_sex.setText(ModelCache.getInstance().getSexTypeStr(userDetailVo.sex));
        tv_sex.setTag(userDetailVo.sex);

        tv_height.setText(userDetailVo.height);
        tv_height.setTextColor(getResources().getColor(R.color.black_text));

        tv_weight.setText(userDetailVo.weight);
        tv_weight.setTextColor(getResources().getColor(R.color.black_text));

        if (!TextUtils.isEmpty(userDetailVo.bloodType)) {
            tv_bloodtype.setText(ModelCache.getInstance().getBloodTypeStr(userDetailVo.bloodType));
            tv_bloodtype.setTextColor(getResources().getColor(R.color.black_text));
            tv_bloodtype.setTag(userDetailVo.bloodType);
        }

        if (!TextUtils.isEmpty(userDetailVo.maritalStatus)) {
            tv_marriage.setText(ModelCache.getInstance().getMarriageTypeStr(userDetailVo.maritalStatus));
            tv_marriage.setTag(userDetailVo.maritalStatus);
            tv_marriage.setTextColor(getResources().getColor(R.color.black_text));
        }

        if (!TextUtils.isEmpty(userDetailVo.profession)) {
            tv_work.setText(ModelCache.getInstance().getJobTypeStr(userDetailVo.profession));
            tv_work.setTextColor(getResources().getColor(R.color.black_text));
            tv_work.setTag(userDetailVo.profession);
        }
        // The label reads 已填选 when any habit is present. habitMap then receives only the non-empty
        // entries; the others keep the empty strings seeded in onCreate.
        if (TextUtils.isEmpty(userDetailVo.exerciseHabits) && TextUtils.isEmpty(userDetailVo.drinkingHabits)
                && TextUtils.isEmpty(userDetailVo.smokingHabits) && TextUtils.isEmpty(userDetailVo.dietHabits)) {
            tv_habit.setText("请选择");
            tv_habit.setTextColor(getResources().getColor(R.color.gray_text));
        } else {
            tv_habit.setText("已填选");
            tv_habit.setTextColor(getResources().getColor(R.color.black_text));
        }
        if (!TextUtils.isEmpty(userDetailVo.exerciseHabits)) {
            habitMap.put("exerciseHabits", userDetailVo.exerciseHabits);
        }
        if (!TextUtils.isEmpty(userDetailVo.drinkingHabits)) {
            habitMap.put("drinkingHabits", userDetailVo.drinkingHabits);
        }
        if (!TextUtils.isEmpty(userDetailVo.smokingHabits)) {
            habitMap.put("smokingHabits", userDetailVo.smokingHabits);
        }
        if (!TextUtils.isEmpty(userDetailVo.dietHabits)) {
            habitMap.put("dietHabits", userDetailVo.dietHabits);
        }

        // A dob longer than ten characters is cut to its first ten, so "1990-03-05 00:00:00"
        // becomes "1990-03-05", matching the picker's yyyy-MM-dd output.
        if (!StringUtil.isEmpty(userDetailVo.dob)) {
            String dob = userDetailVo.dob;
            if (dob.length() > 10) {
                userDetailVo.dob = dob.substring(0, 10);
            }
            tv_birthday.setText(userDetailVo.dob);
            sTime = userDetailVo.dob;
        }

        // The phone is shown through CommonUtil.getPhoneStr with its arrow hidden. The phone row
        // has no click listener.
        if (!StringUtil.isEmpty(userDetailVo.phoneNo)) {
            tv_phone.setText(CommonUtil.getPhoneStr(userDetailVo.phoneNo));
            findViewById(R.id.right5).setVisibility(View.INVISIBLE);
        }

        tv_address.setText(userDetailVo.getAddress());
        tv_address.setTextColor(getResources().getColor(R.color.black_text));
    }

    void setClick() {
        rl_nationalitychoose.setOnClickListener(this);
        rl_idcard_no.setOnClickListener(this);
        rl_idcard_type.setOnClickListener(this);
        rl_authentication.setOnClickListener(this);
        rl_sexchoose.setOnClickListener(this);
        rl_birthday_choose.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_bloodtype.setOnClickListener(this);
        rl_marriage.setOnClickListener(this);
        rl_work.setOnClickListener(this);
        rl_habit.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        // On touch-down, a masked name in the field is swapped for the full name so the user edits
        // real text, using the same index-1 rule as validateData. Returning false lets the
        // EditText still handle the touch itself.
        et_personname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == event.ACTION_DOWN) {
                    if (et_personname.getText().toString().contains("*")) {
                        if (et_personname.getText().toString().length() == 2) {
                            String b = et_personname.getText().toString().substring(0, 1);
                            et_personname.setText(b + typeName);
                            et_personname.setSelection(et_personname.getText().toString().trim().length());
                        } else {
                            int length = et_personname.getText().toString().length();
                            String a = et_personname.getText().toString().substring(0, 1);
                            String c = et_personname.getText().toString().substring(2, length);
                            et_personname.setText(a + typeName + c);
                            et_personname.setSelection(et_personname.getText().toString().trim().length());
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Stores the query result for onClick and reveals the row. Null shows 未认证, and verifyState 0,
     * 1 and 2 map to under review, verified and failed. Any other state leaves the label as it
     * was.
     */
    private void setAuthState(AuthenticationQueryVo vo) {
        authenticationQueryVo = vo;
        rl_authentication.setVisibility(View.VISIBLE);
        if (vo == null) {
            tv_auth_status.setText("未认证");
        } else {
            if (vo.verifyState.equals("0")) {
                tv_auth_status.setText("审核中");
            } else if (vo.verifyState.equals("1")) {
                tv_auth_status.setText("已认证");
            } else if (vo.verifyState.equals("2")) {
                tv_auth_status.setText("认证失败");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wheelDialog1 != null) {
            wheelDialog1.dismiss();
        }

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        imm.hideSoftInputFromWindow(et_personname.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_authentication:
                // With no query result, this opens AuthenticationActivity. Otherwise verifyState
                // selects the under-review, success or failure page, each given the vo under "vo".
                // Other states do nothing.
                if (authenticationQueryVo == null) {
                    //未认证跳转认证页面
                    startActivity(new Intent(baseContext, AuthenticationActivity.class));
                } else {
                    switch (authenticationQueryVo.verifyState) {
                        case "0"://审核中页面
                            Intent ingIntent = new Intent(baseContext, TemplatIngActivity.class);
                            ingIntent.putExtra("vo", authenticationQueryVo);
                            startActivity(ingIntent);
                            break;
                        case "1"://认证成功页面
                            Intent successIntent = new Intent(baseContext, TemplateSuccessActivity.class);
                            successIntent.putExtra("vo", authenticationQueryVo);
                            startActivity(successIntent);
                            break;
                        case "2"://认证失败页面
                            Intent failIntent = new Intent(baseContext, TemplateFailActivity.class);
                            failIntent.putExtra("vo", authenticationQueryVo);
                            startActivity(failIntent);
                            break;
                    }
                }
                break;
            case R.id.rl_sexchoose://性别
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "性别");
                intent.putExtra("dataList", ModelCache.getInstance().getSexList());
                // A chooser is preselected only when isSetValue holds. Sex falls back to a
                // preselected "1"/男, while job, marriage and blood type pass no preselection.
                if (isSetValue(tv_sex)) {
                    intent.putExtra("result", new ChoiceItem((String) tv_sex.getTag(), tv_sex.getText().toString().trim()));
                } else {
                    intent.putExtra("result", new ChoiceItem("1", "男"));
                }
                startActivityForResult(intent, REQUEST_SELECTSEX);
                break;
            case R.id.rl_address://家庭住址
                // The address chooser gets both the region codes and their display texts so it can
                // show the current selection. Its answer comes back under REQUEST_ADDRESS.
                Intent intents = new Intent(baseContext, AddressActivity.class);
                intents.putExtra("detailadr", userDetailVo.address);
                intents.putExtra("provinceid", userDetailVo.province);
                intents.putExtra("districtid", userDetailVo.district);
                intents.putExtra("cityid", userDetailVo.city);
                intents.putExtra("province", userDetailVo.provinceText);
                intents.putExtra("district", userDetailVo.districtText);
                intents.putExtra("city", userDetailVo.cityText);
                intents.putExtra("streetid", userDetailVo.street);
                intents.putExtra("streetstr", userDetailVo.streetText);
                startActivityForResult(intents, REQUEST_ADDRESS);
                break;
            case R.id.rl_birthday_choose://生日选择
                showBirthdayPicker();
                break;
            case R.id.rl_work:
                Intent intent1 = new Intent(baseContext, DicActivity.class);
                intent1.putExtra("title", "职业类别");
                intent1.putExtra("dataList", ModelCache.getInstance().getJobTypeList());
                if (isSetValue(tv_work)) {
                    intent1.putExtra("result", new ChoiceItem((String) tv_work.getTag(), tv_work.getText().toString().trim()));
                }
                startActivityForResult(intent1, REQUEST_JOBTYPE);
                break;
            case R.id.rl_marriage:
                Intent intent2 = new Intent(baseContext, DicActivity.class);
                intent2.putExtra("title", "婚姻状况");
                intent2.putExtra("dataList", ModelCache.getInstance().getMarriageTypeList());
                if (isSetValue(tv_marriage)) {
                    intent2.putExtra("result", new ChoiceItem((String) tv_marriage.getTag(), tv_marriage.getText().toString().trim()));
                }
                startActivityForResult(intent2, REQUEST_MARRAGESTATUS);
                break;
            case R.id.rl_bloodtype:
                Intent intent3 = new Intent(baseContext, DicActivity.class);
                intent3.putExtra("title", "血型");
                intent3.putExtra("dataList", ModelCache.getInstance().getBloodTypeList());
                if (isSetValue(tv_bloodtype)) {
                    intent3.putExtra("result", new ChoiceItem((String) tv_bloodtype.getTag(), tv_bloodtype.getText().toString().trim()));
                }
                startActivityForResult(intent3, REQUEST_BLOODTYPE);
                break;
            case R.id.rl_habit:
                // The habit page gets the current answers only when the label reads 已填选, packed
                // into a fresh UserInfoVo built from habitMap. It is started without a request
                // code; the receiver's index 10 branch accepts a replacement map.
                Intent intent4 = new Intent(baseContext, MyInfoHabitActivity.class);
                if ("已填选".equals(tv_habit.getText().toString().trim())) {
                    if (habitMap != null) {
                        UserInfoVo userInfoVo = new UserInfoVo();
                        userInfoVo.exerciseHabits = habitMap.get("exerciseHabits");
                        userInfoVo.drinkingHabits = habitMap.get("drinkingHabits");
                        userInfoVo.smokingHabits = habitMap.get("smokingHabits");
                        userInfoVo.dietHabits = habitMap.get("dietHabits");
                        intent4.putExtra("habit", userInfoVo);
                    } else {
                        intent4.putExtra("habit", userDetailVo);
                    }
                }
                startActivity(intent4);
                break;
            case R.id.rl_height:
                // indexOf gives the wheel's starting position: "170" is at 70 in the height list,
                // and text not in the list yields -1. Confirming updates only the label;
                // validateData copies it into the profile at save time.
                String height = tv_height.getText().toString();
                wheelDialog1.setDatas(stringListHeight, stringListHeight.indexOf(height));
                wheelDialog1.setSureOrCancel(new SureOrCancel() {
                    @Override
                    public void sure(String select) {
                        tv_height.setText(select);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                wheelDialog1.showDialog();
                break;
            case R.id.rl_weight:
                String weight = tv_weight.getText().toString();
                wheelDialog1.setDatas(stringListWeight, stringListWeight.indexOf(weight));
                wheelDialog1.setSureOrCancel(new SureOrCancel() {
                    @Override
                    public void sure(String select) {
                        tv_weight.setText(select);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                wheelDialog1.showDialog();
                break;
            case R.id.rl_nationalitychoose:
                Intent intent5 = new Intent(baseContext, DicActivity.class);
                intent5.putExtra("title", "国籍");
                intent5.putExtra("dataList", ModelCache.getInstance().getNationalityList());
                // nationalityResult is passed as the preselection, even if it is null.
                intent5.putExtra("result", nationalityResult);
                startActivityForResult(intent5, REQUEST_NATIONALITY);
                break;
            case R.id.rl_idcard_type:
                // The type chooser needs a nationality first, and it opens only for source 01.
                // Other nationalities get a fixed type in onActivityResult and have the row
                // disabled.
                if ("请选择".equals(tv_nationality.getText().toString())) {
                    Toast.makeText(baseContext, "请先选择国籍!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (userDetailVo.certificate != null && ("01".equals(userDetailVo.certificate.source))) {
                    Intent intent7 = new Intent(baseContext, DicActivity.class);
                    intent7.putExtra("title", "证件类型");
                    intent7.putExtra("dataList", ModelCache.getInstance().getMyCardTypeList(userDetailVo.certificate.source));
                    intent7.putExtra("result", cardTypeResult);
                    startActivityForResult(intent7, REQUEST_CARDTYPE);
                }
                break;
            case R.id.rl_idcard_no:
                // Entering a number needs both nationality and type. MyInfoSettingActivity is
                // opened with index 2, the same index the receiver uses to store a certificate
                // number, along with the current codes and number.
                if ("请选择".equals(tv_nationality.getText().toString())) {
                    Toast.makeText(baseContext, "请先选择国籍!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("请选择".equals(tv_idcard_type.getText().toString())) {
                    Toast.makeText(baseContext, "请先选择证件类型!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent8 = new Intent(baseContext, MyInfoSettingActivity.class);
                intent8.putExtra("index", 2);
                intent8.putExtra("nationality", nationalityResult.index);
                intent8.putExtra("cardtype", cardTypeResult.index);
                intent8.putExtra("certificateno", userDetailVo.certificate.certificateNo);
                startActivity(intent8);
                break;
        }
    }

    /**
     * Opens a holo-themed picker at today's date, limited to dates between 1500-01-01 and now, so
     * future birthdays cannot be picked.
     */
    private void showBirthdayPicker() {
        Calendar c = Calendar.getInstance();
        m_year = c.get(Calendar.YEAR); // 获取当前年份
        m_month = c.get(Calendar.MONTH);// 获取当前月份
        m_day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        // 创建一个DatePickerDialog实例，并把它显示出来
        DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 0..8 (January to September) become
                        // "01".."09", and days below 10 get a leading zero. For example, 1990, 2,
                        // 5 gives "1990-03-05". The value is stored in the view, sTime and
                        // userDetailVo only if DateUtil.check accepts it.
                        String m1 = null, d1 = null;
                        if (monthOfYear <= 8) {
                            int temp = monthOfYear + 1;
                            m1 = "0" + temp;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }
                        if (dayOfMonth <= 9) {
                            d1 = "0" + dayOfMonth;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        if (DateUtil.check(year + "-" + m1 + "-" + d1)) {
                            tv_birthday.setText(year + "-"
                                    + m1 + "-" + d1);
                            sTime = tv_birthday.getText().toString();
                            userDetailVo.dob = sTime;
                            m_year = year;
                            m_month = monthOfYear;
                            m_day = dayOfMonth;
                        }
                    }
                }
                , m_year, m_month, m_day);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        long time = DateUtil.dateTimeStamp("1500-01-01", "yyyy-MM-dd");
        dialog.getDatePicker().setMinDate(time);
        dialog.show();
    }

    /**
     * 查看认证信息
     */
    private void verifyinfo() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "hcn.realNameVerifyService");
        header.put("X-Service-Method", "verifyInfoQuery");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(application.getUserInfo().mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, AuthenticationQueryVo.class, new NetClient.Listener<AuthenticationQueryVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<AuthenticationQueryVo> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        setAuthState(result.data);
                    } else {
                        showToast(result.message);
                    }
                } else {
                    showToast(result.getToast());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Skips the request when user equals the comparison copy. Otherwise it posts getParms(user) to
     * cas.personService saveSelfInfo. On success, the returned mpiId is written into user, which
     * then replaces indexInfo.person, is stored in the application and is posted on EventBus for
     * other screens.
     */
    private void taskSave(final UserInfoVo user) {
        if (user.equals(userInfoVoCompare)) {
            showToast("您还未修改个人信息");
            return;
        }
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.personService");
        header.put("X-Service-Method", "saveSelfInfo");
        header.put("X-Access-Token", application.getAccessToken());
        NetClient.post(baseActivity, "*.jsonRequest", header, getParms(user), UserInfoVo.class, new NetClient.Listener<UserInfoVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<UserInfoVo> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        user.mpiId = result.data.mpiId;
                        indexInfo.person = user;
                        application.setIndexInfo(indexInfo);
                        EventBus.getDefault().post(user);
                        // Without a person code, the user is sent to the family-member health
                        // choice with name, sex, dob and mpiId. onActivityResult finishes the flow
                        // through saveOK when MyFamilyAddHealthChooseAct.REQUES_CODE comes back.
                        // With a person code, saveOK runs at once.
                        if (!result.data.hasPersonCode()) {//无身份证跳转至家庭成员
                            FamilyVo familyVo = new FamilyVo();
                            familyVo.personName = userDetailVo.personName;
                            familyVo.sex = userDetailVo.sex;
                            familyVo.dob = userDetailVo.dob;
                            familyVo.mpiId = userDetailVo.mpiId;
                            MyFamilyAddHealthChooseAct.open(baseContext, familyVo);
                        } else {    //有身份证跳转
                            saveOK();
                        }
                    } else {
                        showToast(result.message);
                    }
                } else {
                    // Result code 1 offers a re-login. Confirming calls logout, clears cached
                    // info, broadcasts close.action, and opens LoginActivity flagged
                    // isMyInformation.
                    if (result.getCode() == 1) {
                        showDialog("提示", result.message, "立即登录", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout();
                                application.clearInfo();
                                sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.close.action"));
                                Intent intent = new Intent(baseContext, LoginActivity.class);
                                intent.putExtra("isMyInformation", true);
                                startActivity(intent);
                                dismissAlertDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        });
                    } else {
                        showToast(result.getToast());
                        dismissLoadingDialog();
                    }
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends a logout GET and ignores the response, since every callback is empty. The caller
     * clears local state without waiting for it.
     */
    private void logout() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Access-Token", application.getAccessToken());
        NetClient.get(baseActivity, "logon/logout", header, NullModel.class, new NetClient.Listener() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel result) {
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    //保存成功，跳转至下一页
    private void saveOK() {
        // Shows a success toast, forwards to an optional target, then closes this screen.
        showToast("更新个人信息成功");
        gotoNext();
        finish();
    }

    /**
     * Forwards to the ARouter path given by the launching intent's actPath. The stored user info
     * is added as "userInfo", inside the caller's actBundle if there is one or on its own
     * otherwise. Without a path nothing opens.
     */
    private void gotoNext() {
        Intent intent = getIntent();
        String path = intent.getStringExtra("actPath");
        if (!TextUtils.isEmpty(path)) {
            Bundle bundle = intent.getBundleExtra("actBundle");
            Postcard postcard = ARouter.getInstance().build(path);
            if (bundle != null) {
                bundle.putSerializable("userInfo", application.getUserInfo());
                postcard.with(bundle);
            } else {
                postcard.withSerializable("userInfo", application.getUserInfo());
            }
            postcard.navigation();
        }
    }

    /**
     * Builds a request body holding a single map. Location codes go in only when non-empty, and
     * phoneNo falls back to the application's phone. The certificate adds nationality plus a
     * nested certificate map. Height, weight, job, blood and marriage are read from userDetailVo
     * rather than vo; the only caller passes userDetailVo, so both agree.
     */
    private ArrayList<Object> getParms(UserInfoVo vo) {
        ArrayList<Object> params = new ArrayList<Object>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("personName", vo.personName);
        map.put("mpiId", vo.mpiId);
        map.put("sex", vo.sex);
        map.put("dob", vo.dob);
        if (vo.phoneNo != null && !"".equals(vo.phoneNo)) {
            map.put("phoneNo", vo.phoneNo);
        } else {
            map.put("phoneNo", application.getUserPhone());
        }
        map.put("avatar", vo.avatar);
        if (!StringUtil.isEmpty(vo.province)) {
            map.put("province", vo.province);
        }

        if (!StringUtil.isEmpty(vo.city)) {
            map.put("city", vo.city);
        }

        if (!StringUtil.isEmpty(vo.district)) {
            map.put("district", vo.district);
        }
        if (!StringUtil.isEmpty(vo.street)) {
            map.put("street", vo.street);
        }
        map.put("address", vo.address);
        if (vo.certificate != null) {
            map.put("nationality", vo.certificate.source);
            HashMap<String, Object> c2 = new HashMap<String, Object>();
            c2.put("certificateNo", vo.certificate.certificateNo);
            c2.put("certificateType", vo.certificate.certificateType);
            c2.put("source", vo.certificate.source);
            map.put("certificate", c2);
        }
        if (!TextUtils.isEmpty(userDetailVo.height)) {
            map.put("height", userDetailVo.height);
        }
        if (!TextUtils.isEmpty(userDetailVo.weight)) {
            map.put("weight", userDetailVo.weight);
        }
        if (!TextUtils.isEmpty(userDetailVo.profession)) {
            map.put("profession", userDetailVo.profession);
        }
        if (!TextUtils.isEmpty(userDetailVo.bloodType)) {
            map.put("bloodType", userDetailVo.bloodType);
        }
        if (!TextUtils.isEmpty(userDetailVo.maritalStatus)) {
            map.put("maritalStatus", userDetailVo.maritalStatus);
        }
        // The habit keys are merged from habitMap only when the label reads 已填选, which keeps the
        // same rule as validateData.
        if (habitMap != null && "已填选".equals(tv_habit.getText().toString())) {
            map.putAll(habitMap);
        }
        params.add(map);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and null data are ignored. Dictionary choosers return a ChoiceItem
        // under "result".
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_ADDRESS) {
                userDetailVo.address = data.getStringExtra("detailadr");
                userDetailVo.province = data.getStringExtra("provinceid");
                userDetailVo.provinceText = data.getStringExtra("province");
                userDetailVo.district = data.getStringExtra("districtid");
                userDetailVo.districtText = data.getStringExtra("district");
                userDetailVo.city = data.getStringExtra("cityid");
                userDetailVo.cityText = data.getStringExtra("city");
                userDetailVo.street = data.getStringExtra("streetid");
                userDetailVo.streetText = data.getStringExtra("streetstr");
                // The address label text comes from the "value" extra, while the codes and texts
                // above are stored in the profile.
                tv_address.setText(data.getStringExtra("value"));
                tv_address.setTextColor(getResources().getColor(R.color.black_text));
            } else if (requestCode == REQUEST_NATIONALITY) {//国籍
                // A nationality result resets the number to the placeholder and pairs a
                // certificate type. 01 maps to type 01 居民身份证 with the type row enabled, 02 to 06
                // 港澳通行证, 03 to 06 台胞证, and 04 to 03 护照. Any non-01 nationality disables the type
                // row, and other codes keep the previous type.
                nationalityResult = (ChoiceItem) data.getSerializableExtra("result");
                if (nationalityResult != null) {
                    tv_nationality.setText(nationalityResult.itemName);
                    if (userDetailVo.certificate == null) {
                        userDetailVo.certificate = new CertificateVo();
                    }
                    userDetailVo.certificate.source = nationalityResult.index;
                    userDetailVo.certificate.sourceText = nationalityResult.itemName;
                    // The placeholder forces the number to be entered again, since validateData
                    // rejects 请填写. The old certificateNo stays in the profile until the receiver
                    // replaces it.
                    tv_idcard_no.setText("请填写");
                    if ("01".equals(nationalityResult.index)) {//国籍：中国

                        tv_idcard_type.setText("居民身份证");
                        cardTypeResult = new ChoiceItem("01", "居民身份证");
                        userDetailVo.certificate.certificateType = "01";
                        userDetailVo.certificate.certificateTypeText = "居民身份证";
                        findViewById(R.id.right10).setVisibility(View.VISIBLE);
                        rl_idcard_type.setEnabled(true);

                    } else if ("02".equals(nationalityResult.index)) {
                        tv_idcard_type.setText("港澳通行证");
                        cardTypeResult = new ChoiceItem("06", "港澳通行证");
                        userDetailVo.certificate.certificateType = "06";
                        userDetailVo.certificate.certificateTypeText = "港澳通行证";
                    } else if ("03".equals(nationalityResult.index)) {
                        tv_idcard_type.setText("台胞证");
                        cardTypeResult = new ChoiceItem("06", "台胞证");
                        userDetailVo.certificate.certificateTypeText = "台胞证";
                        userDetailVo.certificate.certificateType = "06";
                    } else if ("04".equals(nationalityResult.index)) {
                        tv_idcard_type.setText("护照");
                        cardTypeResult = new ChoiceItem("03", "护照");
                        userDetailVo.certificate.certificateType = "03";
                        userDetailVo.certificate.certificateTypeText = "护照";
                    }

                    if (!"01".equals(nationalityResult.index)) {
                        findViewById(R.id.right10).setVisibility(View.INVISIBLE);
                        rl_idcard_type.setEnabled(false);
                    }
                }
            } else if (requestCode == REQUEST_CARDTYPE) {//证件类型
                // A new type also resets the shown number to the placeholder, so a number must be
                // entered again for it.
                cardTypeResult = (ChoiceItem) data.getSerializableExtra("result");
                tv_idcard_type.setText(cardTypeResult.itemName);
                userDetailVo.certificate.certificateType = cardTypeResult.index;
                tv_idcard_no.setText("请填写");
            } else if (requestCode == REQUEST_SELECTSEX) {//性别
                // The sex code is always stored, even when itemName is empty and the label returns
                // to the placeholder. The tag changes only for a named choice.
                ChoiceItem choiceItem = (ChoiceItem) data.getSerializableExtra("result");
                if (StringUtil.isEmpty(choiceItem.itemName)) {
                    tv_sex.setText("请选择");
                } else {
                    tv_sex.setText(choiceItem.itemName);
                    tv_sex.setTag(choiceItem.index);
                }
                userDetailVo.sex = choiceItem.index;
            } else if (requestCode == REQUEST_BLOODTYPE) {
                // Blood type, marriage and job update only the label and tag, and only for a named
                // choice. validateData moves the tag into userDetailVo at save time.
                ChoiceItem choiceItem = (ChoiceItem) data.getSerializableExtra("result");
                if (!TextUtils.isEmpty(choiceItem.itemName)) {
                    tv_bloodtype.setText(choiceItem.itemName);
                    tv_bloodtype.setTag(choiceItem.index);
                    tv_bloodtype.setTextColor(getResources().getColor(R.color.black_text));
                }
            } else if (requestCode == REQUEST_MARRAGESTATUS) {
                ChoiceItem choiceItem = (ChoiceItem) data.getSerializableExtra("result");
                if (!TextUtils.isEmpty(choiceItem.itemName)) {
                    tv_marriage.setText(choiceItem.itemName);
                    tv_marriage.setTag(choiceItem.index);
                    tv_marriage.setTextColor(getResources().getColor(R.color.black_text));
                }
            } else if (requestCode == REQUEST_JOBTYPE) {//职业类别
                ChoiceItem choiceItem = (ChoiceItem) data.getSerializableExtra("result");
                if (!TextUtils.isEmpty(choiceItem.itemName)) {
                    tv_work.setText(choiceItem.itemName);
                    tv_work.setTag(choiceItem.index);
                    tv_work.setTextColor(getResources().getColor(R.color.black_text));
                }
            } else if (requestCode == MyFamilyAddHealthChooseAct.REQUES_CODE) {
                onChooseHealthyTypeResult();
            }
        }
    }

    //健康类型选择返回后的处理
    void onChooseHealthyTypeResult() {
        saveOK();
    }

    /**
     * True only when the tag holds a non-empty code and the trimmed text is neither empty nor 请选择.
     * onClick uses it to decide whether a chooser gets a preselected item.
     */
    private boolean isSetValue(TextView tv) {
        return (tv.getTag() != null && !StringUtil.isEmpty((String) tv.getTag())
                && !"请选择".equals(tv.getText().toString().trim()) && !TextUtils.isEmpty(tv.getText().toString().trim()));
    }

}
