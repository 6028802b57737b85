/*
 * Drives a three-step appeal form for either an account or an identity document, switching steps
 * by toggling the visibility of ll_step1, ll_step2 and ll_step3 and reading that visibility back
 * to know the current step. Step one validates name, sex, ID number and contact phone; for account
 * appeals it then checks the original and the new login account with the server one after the
 * other, and for certificate appeals it checks the ID number. Step two collects three photos from
 * camera or album, downsamples each, and re-saves it as a JPEG named by its slot. Step three
 * requests an SMS code and uploads the fields in mapParams together with the saved image files.
 * The fields mapParams, pathMap and listUri carry state across steps, and the agreement checkbox's
 * integer tag (4 for not agreed, 0 for agreed) gates every press of the next button.
 */
package com.bs.cloud.activity.app.my.appeal;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.appeal.AppealDetailVo;
import com.bs.cloud.model.my.appeal.AppelaResultVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DeviceUtil;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.FileUriPermissionCompat;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe: 账号申诉提交身份证明材料
 */
public class AppealAccountCertificateActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * 申诉类型：account，certificate
     */
    private String appealType;
    private ImageView iv_aggree_appeal;
    private ImageView iv_face;
    private ImageView iv_country;
    private ImageView iv_hold_card;
    private Button btn_next;
    private Dialog builder;
    private View viewDialog;
    private Dialog builderAccount;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera capture from an album pick.
     */
    private int REQUEST_CAMERA = 0, REQUEST_ALBUM = 1;
    /**
     * Form fields collected across the steps and sent as request parameters by sendAppealTask;
     * keys include sex, personName, certificateNo, contactNo, appealType, oldAccountNo and
     * newAccountNo.
     */
    private ArrayMap<String, String> mapParams;
    /**
     * URIs of the images currently assigned to the photo slots, used to reject choosing the same
     * image for two slots; a slot's old URI is removed when that slot gets a new image.
     */
    private List<Uri> listUri;
    /**
     * Output URI handed to the camera app; saved and restored with the instance state so
     * onActivityResult still has it if the activity is recreated while the camera is in front.
     */
    private Uri cameraUri;
    /**
     * Last URI assigned to each photo slot (face, country, holdCord), compared against a new pick
     * to drop the old one from listUri.
     */
    private Uri face;
    private Uri country;
    private Uri holdCord;
    /**
     * Absolute path of the camera output file, set by getFile; onActivityResult treats a missing
     * file at this path as "no photo taken".
     */
    private String pathS;
    private EditText et_name;
    private ProgressDialog progressDialog;
    private RelativeLayout rl_sex;
    private RelativeLayout rl_origin_account;
    private RelativeLayout rl_new_account;
    private RelativeLayout rl_ifaggree_appeal;
    private RelativeLayout rl_step;
    private EditText et_appeal_explain;
    private EditText et_new_account;
    private EditText et_phone_num;
    private EditText et_identifycode;
    private TextView tv_phone_step3;
    private CountDownTimer countDownTimer;
    private TextView tv_checkcard;
    private EditText et_card_num;
    private LinearLayout ll_step1;
    private LinearLayout ll_step2;
    private LinearLayout ll_step3;
    private InputMethodManager imm;
    private int REQUEST_CODE = 10;
    /**
     * Which photo slot the next picker result belongs to: 0 face side, 1 emblem side, 2 hand-held
     * photo; set before the picker opens and persisted across recreation.
     */
    private int whichImageView = 0;
    /**
     * 账号是否注册
     */
    private boolean ifAccountRegister = false;
    private TextView tv_appeal_rule;
    private TextView et_origin_account;
    /**
     * Saved image files keyed by the slot tag "0", "1" or "2", so re-picking a slot replaces its
     * entry; a size of 3 means every slot is filled.
     */
    private Map<String, File> pathMap;
    private ImageView iv_step1;
    private ImageView iv_step2;
    private ImageView iv_step3;
    private TextView tv_step1;
    private TextView tv_step2;
    private TextView tv_step3;
    private TextView tv_oval_step1;
    private TextView tv_oval_step2;
    private TextView tv_oval_step3;
    private TextView tv_sex;
    private boolean ifPostSuccessPic;
    private TextView tv_face;
    private TextView tv_country;
    private TextView tv_hold_card;
    private List<Integer> fileIDList;
    private static final int LIMIT = 100;
    private TextView tv_room_to_input;
    /**
     * Lets the click that moves from step two to step three return early, so the user sees step
     * three before a later click submits.
     */
    boolean isFirstIn = true;
    /**
     * Records which server check is in flight ("origin", "new" or the certificate type) so the
     * shared response handling can branch on it.
     */
    String accountType = null;

    /**
     * Restores the camera state before building the UI, because onActivityResult may run right
     * after recreation and needs pathS, cameraUri and whichImageView; findView must precede
     * initData, which sets the action bar title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pathS = savedInstanceState.getString("pathS");
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            whichImageView = savedInstanceState.getInt("whichImageView");
        }
        setContentView(R.layout.activity_appeal_account_certificate);
        findView();
        initID();
        initData();
    }

    /**
     * 实例化控件id
     */
    private void initID() {
        // Binds every view, routes clicks to onClick, and starts with only step one visible and
        // its label highlighted.
        rl_step = (RelativeLayout) findViewById(R.id.rl_step);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_ifaggree_appeal = (RelativeLayout) findViewById(R.id.rl_ifaggree_appeal);
        rl_origin_account = (RelativeLayout) findViewById(R.id.rl_origin_account);
        rl_new_account = (RelativeLayout) findViewById(R.id.rl_new_account);
        ll_step1 = (LinearLayout) findViewById(R.id.ll_step1);
        ll_step2 = (LinearLayout) findViewById(R.id.ll_step2);
        ll_step3 = (LinearLayout) findViewById(R.id.ll_step3);
        iv_step1 = (ImageView) findViewById(R.id.iv_step1);
        iv_step2 = (ImageView) findViewById(R.id.iv_step2);
        iv_step3 = (ImageView) findViewById(R.id.iv_step3);
        iv_aggree_appeal = (ImageView) findViewById(R.id.iv_aggree_appeal);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        iv_country = (ImageView) findViewById(R.id.iv_country);
        iv_hold_card = (ImageView) findViewById(R.id.iv_hold_card);
        tv_step1 = (TextView) findViewById(R.id.tv_step1);
        tv_step2 = (TextView) findViewById(R.id.tv_step2);
        tv_step3 = (TextView) findViewById(R.id.tv_step3);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_appeal_rule = (TextView) findViewById(R.id.tv_appeal_rule);
        tv_room_to_input = (TextView) findViewById(R.id.tv_room_to_input);
        tv_checkcard = (TextView) findViewById(R.id.tv_checkcard);
        tv_oval_step1 = (TextView) findViewById(R.id.tv_oval_step1);
        tv_oval_step2 = (TextView) findViewById(R.id.tv_oval_step2);
        tv_oval_step3 = (TextView) findViewById(R.id.tv_oval_step3);
        tv_face = (TextView) findViewById(R.id.tv_face);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_hold_card = (TextView) findViewById(R.id.tv_hold_card);
        et_appeal_explain = (EditText) findViewById(R.id.et_appeal_explain);
        et_name = (EditText) findViewById(R.id.et_name);
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        et_origin_account = (TextView) findViewById(R.id.et_origin_account);
        et_new_account = (EditText) findViewById(R.id.et_new_account);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        tv_phone_step3 = (TextView) findViewById(R.id.tv_phone_step3);
        et_identifycode = (EditText) findViewById(R.id.et_identifycode);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_appeal_rule.setOnClickListener(this);
        rl_ifaggree_appeal.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        tv_checkcard.setOnClickListener(this);
        iv_face.setOnClickListener(this);
        iv_country.setOnClickListener(this);
        iv_hold_card.setOnClickListener(this);
        ll_step1.setVisibility(View.VISIBLE);
        ll_step2.setVisibility(View.GONE);
        ll_step3.setVisibility(View.GONE);
        tv_step1.setVisibility(View.INVISIBLE);//为获取步骤视图高宽提前设置
        tv_step2.setVisibility(View.INVISIBLE);
        tv_step3.setVisibility(View.INVISIBLE);
        tv_step1.setTextColor(getResources().getColor(R.color.money_color));
        tv_step2.setTextColor(getResources().getColor(R.color.gray_text));
        tv_step3.setTextColor(getResources().getColor(R.color.gray_text));

        // The explanation box is multi-line inside a scrolling page, so its touches are handled by
        // onTouch to let it scroll itself.
        et_appeal_explain.setOnTouchListener(this);
    }

    /**
     * While the explanation box has content to scroll, asks the parent not to intercept the
     * gesture and releases that request on ACTION_UP; returning false keeps the EditText's own
     * touch handling (cursor, scrolling) intact.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_appeal_explain) {
            if (canVerticalScroll(et_appeal_explain)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Creates the shared collections, reads the appeal type and any earlier appeal details
        // from the intent, prefills the form, and registers the text watchers and the sex
        // broadcast receiver.
        listUri = new ArrayList<Uri>();
        pathMap = new HashMap<>();
        mapParams = new ArrayMap<>();
        fileIDList = new ArrayList<>();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only the exact value "account" selects an account appeal; any other value, including
        // null, is treated as a certificate appeal.
        appealType = getIntent().getStringExtra("type");
        AppealDetailVo appealDetail = (AppealDetailVo) getIntent().getSerializableExtra("appealdetail");
        et_origin_account.setText(AppApplication.appApplication.getUserPhone());
        if (appealDetail != null) {
            et_name.setText(appealDetail.personName);
            et_card_num.setText(appealDetail.certificateNo);
            et_new_account.setText(appealDetail.newAccountNo);
            et_phone_num.setText(appealDetail.contactNo);
            // Any sex value other than "1", including null, is shown and stored as "2".
            if ("1".equals(appealDetail.sex)) {
                tv_sex.setText("男");
                mapParams.put("sex", "1");
            } else {
                tv_sex.setText("女");
                mapParams.put("sex", "2");
            }
            tv_sex.setTextColor(getResources().getColor(R.color.black_text));
            if (!StringUtil.isEmpty(appealDetail.appealDesc)) {
                et_appeal_explain.setText(appealDetail.appealDesc);
            }
        }
        if ("account".equals(appealType)) {
            actionBar.setTitle("账号申诉");
        } else {
            actionBar.setTitle("证件申诉");
            rl_origin_account.setVisibility(View.GONE);//证件申诉没有
            rl_new_account.setVisibility(View.GONE);
        }
        // Integer tag 4 means not agreed or disabled and 0 means enabled; the photo views start
        // with an empty string tag, which step two reads as "no image yet".
        iv_aggree_appeal.setTag(4);
        btn_next.setTag(4);
        iv_face.setTag("");
        iv_country.setTag("");
        iv_hold_card.setTag("");
        // The contact phone is replaced by the logged-in phone whenever one exists, overriding the
        // value prefilled from appealDetail.
        if (!StringUtil.isEmpty(AppApplication.appApplication.getUserPhone())) {
            et_phone_num.setText(AppApplication.appApplication.getUserPhone());//带入手机号
        }

        // The location arrays must exist before the runnable runs; posting it to iv_step1 defers
        // it until after layout, when widths and window positions are known.
        step1Location = new int[2];
        step2Location = new int[2];
        step3Location = new int[2];
        iv_step1.post(runnable);

        tv_room_to_input.setText("0/100");
        // The filter and the counter below both use LIMIT; the "0/100" and "100" texts must change
        // with it.
        et_appeal_explain.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LIMIT)});//100字
        et_appeal_explain.addTextChangedListener(new FilterEmoji(et_appeal_explain, this));//过滤表情
        et_appeal_explain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the counter in step with the text length, e.g. 37 characters show
                // "37/100"; the length filter prevents text longer than LIMIT.
                int len = s.length();
                if (len < LIMIT)
                    tv_room_to_input.setText(s.length() + "/" + LIMIT);
                if (len == LIMIT)
                    tv_room_to_input.setText("100" + "/" + LIMIT);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Receives the sex chosen on MyInfoSexActivity; on API 33 and later it is registered as
        // not exported, so broadcasts from other apps are not delivered to it.
        IntentFilter switchFilter = new IntentFilter();
        switchFilter.addAction("com.bs.cloud.pub.chaoyang.info.setting.action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, switchFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, switchFilter);
        }
        et_identifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In step three, any non-blank code turns the next button green and sets its tag
                // to 0; clearing the code turns it gray with tag 4.
                String trim = et_identifycode.getText().toString().trim();
                if (!TextUtils.isEmpty(trim) && trim.length() > 0) {
                    btn_next.setBackgroundResource(R.drawable.btn_green);
                    btn_next.setTag(0);
                } else {
                    btn_next.setBackgroundResource(R.drawable.gray_oval);
                    btn_next.setTag(4);
                }
            }
        });
        // The explanation text was set from appealDetail before the counter watcher was added, so
        // the counter is brought up to date here.
        if (!StringUtil.isEmpty(et_appeal_explain.getText().toString())) {
            tv_room_to_input.setText(et_appeal_explain.getText().toString().length() + "/" + LIMIT);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        // The action bar's back button shows the back drawable with no text and calls back() from
        // the base activity.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            // 设置文字
            public String getText() {
                return null;
            }

            // 设置执行
            public void performAction(View view) {
                back();
            }
        });

    }

    /**
     * Window coordinates of the three step icons, filled by the runnable; index 0 is x.
     */
    private int step1Location[];//取出坐标并保存在步骤1的坐标数组里
    private int step2Location[];//取出坐标并保存在步骤2的坐标数组里
    private int step3Location[];//取出坐标并保存在步骤3的坐标数组里
    /**
     * Centers each step label under its icon: left margin = icon x + half the icon width - half
     * the label width; for an icon at x 100 that is 40 wide and a label 60 wide, the margin is 90.
     * The labels are made visible only after they have been positioned.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            iv_step1.getLocationInWindow(step1Location);
            iv_step2.getLocationInWindow(step2Location);
            iv_step3.getLocationInWindow(step3Location);
            int tv_step1_width = tv_step1.getWidth();//step1文字宽度
            int tv_step3_width = tv_step3.getWidth();//step3文字宽度

            RelativeLayout.LayoutParams tv_step1_layoutParams = (RelativeLayout.LayoutParams) tv_step1.getLayoutParams();
            tv_step1_layoutParams.setMargins(step1Location[0] + iv_step1.getWidth() / 2 - tv_step1_width / 2, 0, 0, 0);
            //根据pic1的位置设置文字的左边距  文字居中显示
            tv_step1.setLayoutParams(tv_step1_layoutParams);
            RelativeLayout.LayoutParams tv_step2_layoutParams = (RelativeLayout.LayoutParams) tv_step2.getLayoutParams();
            // The second label's margin is computed with tv_step1's width.
            tv_step2_layoutParams.setMargins(step2Location[0] + iv_step2.getWidth() / 2 - tv_step1_width / 2, 0, 0, 0);
            tv_step2.setLayoutParams(tv_step2_layoutParams);
            RelativeLayout.LayoutParams tv_step3_layoutParams = (RelativeLayout.LayoutParams) tv_step3.getLayoutParams();
            tv_step3_layoutParams.setMargins(step3Location[0] + iv_step3.getWidth() / 2 - tv_step3_width / 2, 0, 0, 0);
            tv_step3.setLayoutParams(tv_step3_layoutParams);

            tv_step1.setVisibility(View.VISIBLE);//定位好再显示
            tv_step2.setVisibility(View.VISIBLE);
            tv_step3.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Handles the photo slots, the rule page, the sex picker, the next button (which validates and
     * advances the step that is currently visible), the agreement toggle and the SMS code request;
     * any Intent built here is started at the end.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Each photo slot records its index before opening the picker dialog, so the result is
            // stored in the right slot.
            case R.id.iv_face:
                whichImageView = 0;
                showCamera();
                break;
            case R.id.iv_country:
                whichImageView = 1;
                showCamera();
                break;
            case R.id.iv_hold_card:
                whichImageView = 2;
                showCamera();
                break;
            case R.id.tv_appeal_rule:
                intent = new Intent(this, AppealRuleActivity.class);
                break;
            // Passes the current choice to the sex picker as 1 or 2, and passes no extra when the
            // text matches neither; the chosen value comes back through broadcastReceiver.
            case R.id.rl_sex://性别
                intent = new Intent(this, MyInfoSexActivity.class);
                String sexStr = tv_sex.getText().toString();
                if (TextUtils.isEmpty(sexStr) && "请选择".equals(sexStr)) {
                } else if ("男".equals(sexStr)) {
                    intent.putExtra("sex", 1);
                } else if ("女".equals(sexStr)) {
                    intent.putExtra("sex", 2);
                }
                tv_sex.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case R.id.btn_next:
                // Uppercases the ID number in the field itself, so a trailing lowercase x becomes
                // X before validation and is sent in that form.
                et_card_num.setText(et_card_num.getText().toString().toUpperCase());
                if ((int) iv_aggree_appeal.getTag() == 4) {
                    showToast("请阅读《申诉规则》，并点击我已阅读并同意,进行下一步");
                } else {
                    if (ll_step1.getVisibility() == View.VISIBLE) {
                        ll_step2.setVisibility(View.GONE);
                        ll_step3.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                            showToast("请输入姓名");
                            return;
                        }
                        mapParams.put("personName", et_name.getText().toString().trim());

                        // Sex is read from mapParams, so it counts as chosen only after initData
                        // prefilled it or the receiver stored it.
                        if (TextUtils.isEmpty(mapParams.get("sex")) || "请选择".equals(mapParams.get("sex"))) {
                            showToast("请选择性别");
                            return;
                        }

                        if (TextUtils.isEmpty(et_card_num.getText().toString())) {
                            showToast("请输入身份证号");
                            return;
                        }
                        if ("account".equals(appealType)) {
                        } else {
                        }
                        // IDCardValidate returns an empty string for a valid number; any other
                        // string is the error message to show.
                        String validateRsult = IDCard.IDCardValidate(et_card_num.getText().toString().trim());
                        if (TextUtils.isEmpty(validateRsult)) {//若无报错返回""
                        } else {
                            et_card_num.requestFocus();
                            showToast(validateRsult);
                            return;
                        }
                        mapParams.put("certificateType", "01");
                        mapParams.put("certificateNo", et_card_num.getText().toString().trim().toString());

                        if (!identifyPhone(et_phone_num, "联系电话")) {
                            return;
                        }
                        mapParams.put("contactNo", et_phone_num.getText().toString().trim());

                        if (!TextUtils.isEmpty(et_appeal_explain.getText().toString().trim())) {
                            // Line breaks are removed from the description; a blank description
                            // leaves the key unset.
                            mapParams.put("appealDesc", et_appeal_explain.getText().toString().trim().replace("\n", ""));
                        }
                        // For account appeals the format of the new account is checked later, in
                        // the origin-check callback, before the new account is sent to the server;
                        // step two appears only after both server checks succeed.
                        if ("account".equals(appealType)) {
                            mapParams.put("appealType", "01");
                            if (!ifLoginEqualsNewOrigin()) {
                                return;
                            }
                            if (et_origin_account.getText().toString().trim().equals(et_new_account.getText().toString().trim())) {
                                showToast("原登录账号与新登录账号不能相同");
                                return;
                            }
                            identifyPhoneNumTask(et_origin_account.getText().toString().trim(), "origin");
                        } else {
                            // For certificate appeals, appealType "02" is stored only when the
                            // server accepts the ID number.
                            checkCertificatesTask(et_card_num.getText().toString().trim(), "01");
                        }


                    } else if (ll_step2.getVisibility() == View.VISIBLE) {
                        // A slot's tag stops being empty once onActivityResult has stored the slot
                        // index in it.
                        if (TextUtils.isEmpty(String.valueOf(iv_face.getTag()))) {
                            showToast("请添加人像面");
                            return;
                        }

                        if (TextUtils.isEmpty(String.valueOf(iv_country.getTag()))) {
                            showToast("请添加国徽面");
                            return;
                        }
                        if (TextUtils.isEmpty(String.valueOf(iv_hold_card.getTag()))) {
                            showToast("请添加上传手持证件照");
                            return;
                        }

                        // Moves to step three, and for account appeals shows the new account as
                        // the phone that will receive the SMS code.
                        ll_step2.setVisibility(View.GONE);
                        ll_step3.setVisibility(View.VISIBLE);
                        ll_step1.setVisibility(View.GONE);

                        iv_step2.setImageResource(R.drawable.tick);
                        tv_oval_step2.setVisibility(View.GONE);
                        iv_step3.setImageResource(R.drawable.orange_solid_oval);
                        btn_next.setTag(4);
                        tv_step1.setTextColor(getResources().getColor(R.color.money_color));
                        tv_step2.setTextColor(getResources().getColor(R.color.money_color));
                        tv_step3.setTextColor(getResources().getColor(R.color.money_color));
                        btn_next.setText("提交申诉");
                        if (!TextUtils.isEmpty(mapParams.get("newAccountNo"))) {
                            tv_phone_step3.setText(mapParams.get("newAccountNo"));
                        }
                    }
                    // This is a separate if rather than an else-if, so the same click that just
                    // revealed step three also reaches this check; isFirstIn makes that click
                    // return without submitting.
                    if (ll_step3.getVisibility() == View.VISIBLE) {//第三步要看到提示信息，后点击才提交
                        if(isFirstIn){
                            isFirstIn = false;
                            return;
                        }
                        if (StringUtil.isEmpty(tv_phone_step3.getText().toString())) {
                            tv_phone_step3.requestFocus();
                            showToast("手机号不能为空，请输入");
                        } else if (!StringUtil.isMobilPhoneNumber(tv_phone_step3.getText().toString())) {
                            tv_phone_step3.requestFocus();
                            showToast("手机号不符合规则，请重新输入");
                        } else {
                            // Submits with the typed code, trimmed.
                            sendAppealTask(et_identifycode.getText().toString().trim());
                        }
                    }
                }
                break;
            // Toggles agreement, switching both the checkbox image and the next button between
            // enabled (tag 0) and disabled (tag 4).
            case R.id.rl_ifaggree_appeal:
                if ((int) iv_aggree_appeal.getTag() == 4) {
                    iv_aggree_appeal.setImageResource(R.drawable.btn_checked_n);
                    btn_next.setBackgroundResource(R.drawable.btn_green);
                    iv_aggree_appeal.setTag(0);
                    btn_next.setTag(0);
                } else {
                    iv_aggree_appeal.setImageResource(R.drawable.btn_checked_p);
                    btn_next.setBackgroundResource(R.drawable.gray_oval);
                    iv_aggree_appeal.setTag(4);
                    btn_next.setTag(4);
                }
                break;
            // setClick must run before checkTask, because checkTask's success callback starts the
            // countDownTimer that setClick creates; setClick also replaces this click listener.
            case R.id.tv_checkcard://验证码
                if (TextUtils.isEmpty(tv_phone_step3.getText().toString())) {
                    tv_phone_step3.requestFocus();
                    showToast("手机号不能为空，请输入");
                } else if (!StringUtil.isMobilPhoneNumber(tv_phone_step3.getText().toString())) {
                    tv_phone_step3.requestFocus();
                    showToast("手机号不符合规则，请重新输入");
                } else {
                    setClick();
                    checkTask(tv_phone_step3.getText().toString());
                }
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Passes when there is no logged-in phone, or when the logged-in phone equals either the
     * original or the new account text, compared without trimming.
     */
    private boolean ifLoginEqualsNewOrigin() {
        if (TextUtils.isEmpty(AppApplication.appApplication.getUserPhone()) || (AppApplication.appApplication.getUserPhone()).equals(et_origin_account.getText().toString()) || (AppApplication.appApplication.getUserPhone()).equals(et_new_account.getText().toString())) {
            return true;
        } else {
            showToast("新登录账号与原登录账号中须有一个为当前登录账号");
            return false;
        }
    }

    /**
     * 手机号校验
     */
    private boolean identifyPhone(EditText et, String type) {
        // Shows a message built from the type label and focuses the field when the text is empty
        // or is not a valid mobile number; returns true only when both checks pass.
        if (TextUtils.isEmpty(et.getText().toString())) {
            et.requestFocus();
            showToast(type + "不能为空，请输入");
            return false;
        } else if (!StringUtil.isMobilPhoneNumber(et.getText().toString())) {
            et.requestFocus();
            showToast(type + "不符合规则，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * Creates a 60-second countdown that ticks every millisecond; the label shows (remaining + 15)
     * / 1000 seconds, e.g. 59990 ms gives 60. It also swaps tv_checkcard's click handler for one
     * that logs an analytics event before requesting a code again.
     */
    private void setClick() {
        countDownTimer = new CountDownTimer(60000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_checkcard.setText("(" + (millisUntilFinished + 15) / 1000 + "秒)");
            }

            @Override
            public void onFinish() {
                resetCheckcard();
            }
        };
        tv_checkcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(tv_phone_step3.getText().toString())) {
                    tv_phone_step3.requestFocus();
                    showToast("手机号不能为空，请输入");
                } else if (!StringUtil.isMobilPhoneNumber(tv_phone_step3.getText().toString())) {
                    tv_phone_step3.requestFocus();
                    showToast("手机号不符合规则，请重新输入");
                } else {
                    MobclickAgent.onEvent(baseContext, "register");
                    checkTask(tv_phone_step3.getText().toString());
                }

            }
        });
    }

    /**
     * 重置验证码按键
     */
    private void resetCheckcard() {
        // Stops any running countdown and restores the code button's label, enabled state and
        // background; used when the countdown ends and when a request fails.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tv_checkcard.setText("获取验证码");
        tv_checkcard.setEnabled(true);
        tv_checkcard.setBackgroundResource(R.drawable.btn_yellow);
    }

    /**
     * Builds a fresh full-width picker dialog on each call. The camera option first requests
     * camera and storage permissions, and the album option uses ACTION_PICK on KitKat and later or
     * ACTION_GET_CONTENT before it; both depend on external storage being mounted.
     */
    public void showCamera() {
        builder = new Dialog(this, R.style.dialog_fullscreen);
        viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        TextView textView = (TextView) viewDialog.findViewById(R.id.tv_title);
        textView.setText("选取图片");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, params);
        if (!isFinishing()) {
            builder.show();
        }
        viewDialog.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {// 相机
            @Override
            public void onClick(View v) {
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {// 已授权
                            if (checkSDCard()) {
                                builder.dismiss();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // getFile also sets pathS, and the returned URI is kept in
                                // cameraUri so onActivityResult can read the captured image.
                                cameraUri = FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext, intent, getFile());
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                startActivityForResult(intent, REQUEST_CAMERA);
                            } else {
                                Toast.makeText(AppealAccountCertificateActivity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                            }
                        } else {// 权限被拒绝
                            showToast("获取相机权限失败");
                        }
                    }
                });
            }
        });
        viewDialog.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {// 相册
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (checkSDCard()) {
                    Intent albumIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        albumIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        albumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                    } else {
                        albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        albumIntent.setType("image/*");
                    }
                    startActivityForResult(albumIntent, REQUEST_ALBUM);
                } else {
                    Toast.makeText(AppealAccountCertificateActivity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * 获取图片文件
     */
    public File getFile() {
        // Creates the Images directory under external storage if it is missing, and names the file
        // by the current time in milliseconds; the path is stored in pathS as a side effect.
        File picPathDir = new File(Environment.getExternalStorageDirectory() + "/Images");
        if (!picPathDir.exists()) {
            picPathDir.mkdirs();
        }
        long current = System.currentTimeMillis();
        File picFile = new File(picPathDir, current + ".jpeg");
        pathS = picFile.getAbsolutePath();
        return picFile;
    }

    /**
     * 判断SD卡是否可用
     */
    private boolean checkSDCard() {
        // Returns true only when external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves the picked image URI, rejects duplicates, opens it for reading, assigns it to the
     * slot in whichImageView, decodes it downsampled to the slot view's size, shows it, and saves
     * it through saveBitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are let through even with null data, because the photo goes to the
        // EXTRA_OUTPUT URI and no data is needed.
        if (data == null && requestCode != REQUEST_CAMERA) {
            return;
        }

        Uri uri = null;
        if (requestCode == REQUEST_CAMERA) {// 相机
            // The existence of the file at pathS is taken as a sign that the camera captured a
            // photo.
            if (!new File(pathS).exists()) {
                return;
            }
            uri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {// 相册
            uri = data.getData();
        }
        if (uri == null) {
            return;
        }
        // Duplicates are rejected before any slot changes, so picking the image already used in
        // another slot leaves both slots as they were.
        if (listUri.contains(uri)) {
            showToast("请不要选择两张一样的图片");
            return;
        }
        listUri.add(uri);
        // 获得图片
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置为true,只解析图片尺寸，不加载到内存
        opts.inJustDecodeBounds = true;
        AssetFileDescriptor fd = null;
        try {
            fd = getContentResolver().openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
        } catch (SecurityException e) {
        }
        // If the URI cannot be opened, it is removed from listUri again so a later retry is not
        // taken for a duplicate.
        if (fd == null) {
            listUri.remove(uri);
            return;
        }
        ImageView iv = new ImageView(this);
        if (whichImageView == 0) {
            // Replacing a slot's image frees the old URI, so it can be chosen for another slot.
            if (face != null && !uri.toString().equals(face.toString())) {
                if (listUri.contains(face)) {
                    listUri.remove(face);//清空原数据
                }
            }
            face = uri;
            // The tag becomes the slot index string, which both marks the slot as filled for step
            // two and becomes the saved file name.
            iv_face.setTag(0 + "");
            tv_face.setText("已添加人像面");
            iv = iv_face;
        } else if (whichImageView == 1) {
            if (country != null && !uri.toString().equals(country.toString())) {
                if (listUri.contains(country)) {
                    listUri.remove(country);//清空原数据
                }
            }

            country = uri;
            iv_country.setTag(1 + "");
            tv_country.setText("已添加国徽面");
            iv = iv_country;
        } else if (whichImageView == 2) {
            if (holdCord != null && !uri.toString().equals(holdCord.toString())) {
                if (listUri.contains(holdCord)) {
                    listUri.remove(holdCord);//清空原数据
                }
            }

            holdCord = uri;
            iv_hold_card.setTag(2 + "");
            tv_hold_card.setText("已上传手持证件照");
            iv = iv_hold_card;
        }
        // With inJustDecodeBounds set to true, this decode only fills outWidth and outHeight and
        // returns no bitmap.
        BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, opts);
        // 图片宽高与控件宽高之比
        float widthScale = opts.outWidth * 1f / iv_face.getWidth();
        float heightScale = opts.outHeight * 1f / iv_face.getHeight();
        // 设置了图片的采样率，降低图片像素
        float scale = (widthScale > heightScale) ? widthScale : heightScale;
        // 小于最小比率
        if (scale < 1.0) {
            scale = 1.0f;
        }
        // 设置为false,解析Bitmap对象加入到内存中
        opts.inJustDecodeBounds = false;
        // SDK中建议其值是2的指数值
        opts.inSampleSize = (int) scale;
        // The int cast truncates the scale, e.g. 2.7 becomes an inSampleSize of 2.
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, opts);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageBitmap(bitmap);
        // The saved file name is the slot tag set above.
        saveBitmap(bitmap, String.valueOf(iv.getTag()));
        try {
            fd.close();
        } catch (IOException e) {
        }
    }

    /**
     * Saves the same three values that onCreate restores, so a camera result can still be matched
     * after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pathS", pathS);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putInt("whichImageView", whichImageView);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to getStoreDir() plus the name plus ".jpg", joined
     * without adding a separator; an existing file is deleted first. The file is recorded in
     * pathMap even if writing throws, and a third entry turns the next button green.
     */
    private void saveBitmap(Bitmap bitmap, String uniqueFileName) {
        if (bitmap == null) {
            return;
        }
        File fil = new File(AppApplication.appApplication.getStoreDir());
        if (!fil.exists()) {
            fil.mkdir();
        }
        String filePath = AppApplication.appApplication.getStoreDir() + uniqueFileName + ".jpg";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        pathMap.put(uniqueFileName, file);
        if (pathMap.size() == 3) {
            btn_next.setBackgroundResource(R.drawable.btn_green);
        }
    }

    /**
     * 获取短信验证码
     */
    private void checkTask(String phone) {
        // Disables the code button while the SMS code request runs; success starts the countdown,
        // and a failed result, null result or error resets the button.
        tv_checkcard.setBackgroundResource(R.drawable.yellow_corners_p);
        tv_checkcard.setEnabled(false);
        tv_checkcard.setText("获取中...");
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.smsService");
        headers.put("X-Service-Method", "getUserAppealValidate");
        headers.put("X-Access-Token", application.getAccessToken());
        List<Object> args = new ArrayList<>();
        args.add("hcn.chaoyang.patient_android");
        args.add(phone);
        NetClient.post(this, "*.jsonRequest", headers, args, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        countDownTimer.start();
                        showToast("已成功发送短信");
                    } else {
                        showToast("请求失败，请稍后重试");
                        resetCheckcard();
                    }
                } else {
                    showToast("请求失败，请稍后重试");
                    resetCheckcard();
                }
            }

            @Override
            public void onFaile(Throwable error) {
                resetCheckcard();
                showErrorView();
            }
        });
    }

    /**
     * 提交申诉
     *
     * @param identifyingCode 短信验证码
     */
    private void sendAppealTask(final String identifyingCode) {
        // Adds the device uuid, product code and SMS code to mapParams and uploads them with the
        // saved image files; the file order follows the HashMap's iteration order. A statue of 1
        // opens the success screen with the appeal type and closes this one, and code 500 is
        // reported as a wrong code.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Access-Token", application.getAccessToken());
        List<String> filePaths = new ArrayList<>();
        for (String string : pathMap.keySet()) {
            filePaths.add(pathMap.get(string).getAbsolutePath());
        }
        List<Integer> fileids = new ArrayList<>();
        mapParams.put("uuid", DeviceUtil.getDeviceInfo(this).uuid);
        mapParams.put("productCode", "hcn.chaoyang.patient_android");
        mapParams.put("identifyingCode", identifyingCode);
        // For certificate appeals without a new account, the step-three phone is sent as
        // newAccountNo.
        if (StringUtil.isEmpty(mapParams.get("newAccountNo")) && !"account".equals(appealType)) {
            mapParams.put("newAccountNo", tv_phone_step3.getText().toString());
        }

        mapParams.remove("certificatePicture");
        NetClient.uploadFile(this, Constants.HttpApiUrl + "/appeal/save", mapParams, filePaths, headers,
                AppelaResultVo.class, new NetClient.Listener<AppelaResultVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<AppelaResultVo> result) {
                        dismissLoadingDialog();
                        if (result.statue == 1) {
                            showToast("申诉提交成功");
                            Intent intent0 = new Intent(AppealAccountCertificateActivity.this, AppealSubmitSuccessActivity.class);
                            if ("account".equals(appealType)) {
                                intent0.putExtra("type", "account");
                            } else {
                                intent0.putExtra("type", "certificate");
                            }
                            startActivity(intent0);
                            finish();
                        } else if (result.getCode() == 500) {
                            showToast("验证码错误");
                        } else {
                            showToast("申诉提交失败");
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        dismissLoadingDialog();
                        showToast("申诉提交失败");
                        showErrorView();
                    }
                });
    }

    /**
     * 校验登录账号，查询是否注册
     *
     * @param originOrNew "origin" or "new"
     */
    private void identifyPhoneNumTask(final String phoneNum, final String originOrNew) {
        // The two account checks are chained: a successful "origin" check stores oldAccountNo,
        // validates the new account and calls this method again with "new", and a successful "new"
        // check stores newAccountNo and shows step two. The callback branches on the accountType
        // field, not on the parameter.
        if (!isFinishing()) {
            showLoadingDialog();
        }
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.appealService");
        headers.put("X-Service-Method", "checkDemographicinfo");
        headers.put("X-Access-Token", application.getAccessToken());
        List<Object> args = new ArrayList<>();
        args.add(phoneNum);
        accountType = originOrNew;
        NetClient.post(this, "*.jsonRequest", headers, args, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if ("origin".equals(accountType)) {
                        mapParams.put("oldAccountNo", et_origin_account.getText().toString().trim());
                        if (!identifyPhone(et_new_account, "新登录账号")) {
                            return;
                        }
                        if (!ifLoginEqualsNewOrigin()) {
                            return;
                        }
                        if (et_origin_account.getText().toString().trim().equals(et_new_account.getText().toString().trim())) {
                            showToast("原登录账号与新登录账号不能相同");
                            return;
                        }
                        identifyPhoneNumTask(et_new_account.getText().toString().trim(), "new");
                    } else if ("new".equals(accountType)) {
                        ifAccountRegister = true;
                        mapParams.put("newAccountNo", et_new_account.getText().toString().trim());
                        ll_step1.setVisibility(View.GONE);
                        ll_step2.setVisibility(View.VISIBLE);
                        ll_step3.setVisibility(View.GONE);
                        iv_step1.setImageResource(R.drawable.tick);
                        tv_oval_step1.setVisibility(View.GONE);
                        iv_step2.setImageResource(R.drawable.orange_solid_oval);
                        iv_step3.setImageResource(R.drawable.gray_solid_oval);
                        btn_next.setBackgroundResource(R.drawable.gray_oval);
                        tv_step1.setTextColor(getResources().getColor(R.color.money_color));
                        tv_step2.setTextColor(getResources().getColor(R.color.money_color));
                        tv_step3.setTextColor(getResources().getColor(R.color.gray_text));
                        imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0); // 隐藏键盘
                    }
                } else if (result.getCode() == 502) {//无效账号
                    if ("origin".equals(accountType)) {
                        showToast("请检查原登录账号是否填写正确");
                    } else {
                        showToast("新登录账号手机未注册，如果想要更改手机号请通过[我的]-[设置]-[手机绑定]的方式进行修改");
                    }
                } else if (!StringUtil.isEmpty(result.message)) {
                    showToast("" + result.message);
                } else {
                    showToast("请稍后再试！！！");
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
                showToast("网络加载错误");
                showErrorView();
            }
        });
    }

    /**
     * 校验证件信息
     */
    private void checkCertificatesTask(String idCard, String mActivityType) {
        // Sends the ID number and its type as one map argument; on success it stores appealType
        // "02", uses the logged-in phone for step three, and shows step two.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.appealService");
        headers.put("X-Service-Method", "checkCertificatecInfo");
        headers.put("X-Access-Token", application.getAccessToken());
        List<Object> args = new ArrayList<>();
        Map<String, String> certMap = new HashMap<>();
        certMap.put("certificateNo", idCard);
        certMap.put("certificateType", mActivityType);
        args.add(certMap);
        accountType = mActivityType;
        NetClient.post(this, "*.jsonRequest", headers, args, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    mapParams.put("appealType", "02");
                    tv_phone_step3.setText(AppApplication.appApplication.getUserPhone());
                    ifAccountRegister = true;
                    ll_step1.setVisibility(View.GONE);
                    ll_step2.setVisibility(View.VISIBLE);
                    ll_step3.setVisibility(View.GONE);
                    iv_step1.setImageResource(R.drawable.tick);
                    tv_oval_step1.setVisibility(View.GONE);
                    iv_step2.setImageResource(R.drawable.orange_solid_oval);
                    iv_step3.setImageResource(R.drawable.gray_solid_oval);
                    btn_next.setBackgroundResource(R.drawable.gray_oval);
                    tv_step1.setTextColor(getResources().getColor(R.color.money_color));
                    tv_step2.setTextColor(getResources().getColor(R.color.money_color));
                    tv_step3.setTextColor(getResources().getColor(R.color.gray_text));
                } else if (!StringUtil.isEmpty(result.message)) {
                    showToast(result.message);
                } else {
                    showToast("请稍后再试！！！");
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
                showToast("网络加载错误");
                showErrorView();
            }
        });
    }

    /**
     * 账号已经存在提示
     *
     * @param message 提示文字
     */
    private void showNewAccountHasDone(String message) {
        // The dialog is shown before its content view is set; the content and the confirm handler
        // are attached afterwards, and confirm only dismisses it.
        builderAccount = new Dialog(baseContext, R.style.dialog_fullscreen);
        if (!isFinishing()) {
            builderAccount.show();
        }
        View viewDialog = LayoutInflater.from(baseContext).inflate(R.layout.dialog_new_account_has_done, null);
        TextView tv_message_type = (TextView) viewDialog.findViewById(R.id.tv_message_type);
        tv_message_type.setText(message);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
        viewDialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderAccount.dismiss();
            }
        });
        builderAccount.setContentView(viewDialog, params);
    }

    /**
     * Unregisters the receiver registered in initData, drops the bitmaps held by the photo views,
     * and hides the soft keyboard for each input field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        iv_hold_card.setImageBitmap(null);
        iv_face.setImageBitmap(null);
        iv_country.setImageBitmap(null);

        hideSoftKeyboard(et_name, this);
        hideSoftKeyboard(et_card_num, this);
        hideSoftKeyboard(et_new_account, this);
        hideSoftKeyboard(et_identifycode, this);
        hideSoftKeyboard(et_phone_num, this);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard(EditText editText, Context context) {
        // Does nothing when either argument is null.
        if (editText != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    0);
        }
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动，false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Example: content 600 px tall in a 400 px visible area gives a difference of 200, so the
        // result is true for every scrollY from 0 up; content shorter than the view gives a
        // negative difference and, at scrollY 0, false.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Applies the sex chosen on the picker screen: "1" or "2" updates the label and mapParams, any
     * other value leaves them unchanged, and the label turns black in every case.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String value = intent.getStringExtra("value");
            switch (action) {
                case "com.bs.cloud.pub.chaoyang.info.setting.action":
                    if ("1".equals(value)) {
                        tv_sex.setText("男");
                        mapParams.put("sex", "1");
                    } else if ("2".equals(value)) {
                        tv_sex.setText("女");
                        mapParams.put("sex", "2");
                    }
                    tv_sex.setTextColor(getResources().getColor(R.color.black_text));
                    break;
            }
        }
    };
}
