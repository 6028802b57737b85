/*
 * Runs the phone registration screen: it checks the phone number, password, SMS code and agreement
 * checkbox, requests an SMS code, and posts the registration. onCreate binds the views, then
 * findView builds the back action and the code-button countdown, then setClick wires every
 * listener. So countDownHelper exists before any click and before onDestroy. Both network calls go
 * through NetClient.post with service headers and a positional argument list. Each failure path
 * ends in the listener's onFaile, which undoes the UI state set in onPrepare. On success the
 * screen hands the credentials to an open LoginActivity and closes itself.
 */
package com.bs.cloud.activity.account;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.activity.common.WebPrivacyActivity;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CountDownHelper;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.KeyboardChangeListener;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.ScaleAnimation;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.AdjustSizeLinearLayout;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
    /**
     * Request code passed to CaptureActivity; onActivityResult acts only on results that carry
     * this value.
     */
    public static final int REQUEST_CODE_SCAN = 1;
    EditText user;
    ImageView userclear;
    EditText etPwd;
    ImageView pwdclear;
    EditText checkcard;
    TextView tvCheckcard;
    EditText etWelcome;
    ImageView ivScan;
    TextView tvReg;
    TextView protocol;
    TextView privacy;
    LinearLayout mainView;
    CheckBox cb_ifcansee;
    CheckBox cb_register;
    DallavanActionBar actionBar;
    ImageView iv_logo;
    AdjustSizeLinearLayout asll_login;
    LinearLayout llInviteArea;
    /**
     * Created only after iv_logo has been laid out (see setClick). It stays null until then, which
     * is why scaleLogo checks it.
     */
    ScaleAnimation scaleAnimation;
    CountDownHelper countDownHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        findView();
        setClick();
    }

    @Override
    public void findView() {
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
        //同乡、本溪中心隐藏邀请码
        if ("hcn.chaoyang".equals(getString(R.string.common_appid_tongxiang)) ||
                "hcn.chaoyang".equals(getString(R.string.common_appid_benxicenter))) {
            // Both checks compare string resources with a literal, so whether the invite area
            // shows depends on the build's resources, never on user input.
            llInviteArea.setVisibility(View.GONE);
        } else {
            llInviteArea.setVisibility(View.VISIBLE);
        }
        // CountDownHelper takes over tvCheckcard. getCheckCode starts it in onPrepare, and it is
        // cleared on a failed request and in onDestroy. The two labels and the colour and drawable
        // pairs are given to it for its active and idle states.
        countDownHelper = new CountDownHelper(tvCheckcard, 60, "获取验证码", "重新获取",
                ContextCompat.getColor(baseActivity, R.color.white), ContextCompat.getColor(baseActivity, R.color.white),
                R.drawable.small_round_rect_orange, R.drawable.gray_small_round_rect_n);
    }

    void setClick() {
        // Posting delays building the ScaleAnimation until iv_logo has been measured. Built at
        // once, getHeight() and getWidth() would return 0.
        iv_logo.post(new Runnable() {
            @Override
            public void run() {
                scaleAnimation = new ScaleAnimation(2f, iv_logo.getHeight(), iv_logo.getWidth(),
                        new AccelerateInterpolator(), 250f);
            }
        });
        //软键盘开关监听
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // Runs on every keyboard show and hide, ignoring isShow and the height. Until the
                // posted runnable above has run, it does nothing.
                scaleLogo();
            }
        });
        cb_ifcansee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_ifcansee.isChecked()) {

                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // current text.
                etPwd.setSelection(etPwd.getText().length());
            }
        });
        //点击获取验证码
        tvCheckcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed phone is checked for emptiness first and then by
                // StringUtil.isMobilPhoneNumber. getCheckCode is reached only with a non-empty
                // number that passes both checks.
                if (StringUtil.isEmpty(user.getText().toString().trim())) {
                    user.requestFocus();
                    showToast("电话号码不能为空，请输入");
                } else if (!StringUtil.isMobilPhoneNumber(user.getText().toString().trim())) {
                    user.requestFocus();
                    showToast("电话号码不符合，请重新输入");

                } else {
                    getCheckCode();
                }
            }
        });
        //注册协议
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebPrivacyActivity.class);
                // The registration agreement loads from the server base URL in
                // Constants.HttpApiUrl. The privacy page below comes from the app's bundled
                // assets.
                intent.putExtra("url", Constants.HttpApiUrl + "protocol/hcn/chaoyang/protocol.html");
                intent.putExtra("title", "注册协议");
                startActivity(intent);
            }
        });
        //隐私协议
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCommon = new Intent(RegisterActivity.this, WebPrivacyActivity.class);
                intentCommon.putExtra("url", "file:///android_asset/rule/privacy.html");
                intentCommon.putExtra("title", "隐私保护协议");
                startActivity(intentCommon);
            }
        });
        user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the phone field has text. Tapping userclear
                // empties the field, which fires this watcher again and hides the icon.
                if (user.getText().toString().length() == 0) {

                    userclear.setVisibility(View.GONE);
                } else {
                    userclear.setVisibility(View.VISIBLE);
                }
            }
        });
        userclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.requestFocus();
                user.setText("");
            }
        });
        //注册
        findViewById(R.id.tv_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first failure, each focusing its
                // field where relevant and showing a toast. registerCall runs only when all of
                // them pass.
                String pwd = etPwd.getText().toString();
                // When the phone field is empty and the password field holds exactly this text,
                // the button does something else. It stores the opposite of Constants.DEBUG under
                // the "debug" preference and schedules a process exit 100 ms later. Removing any
                // pending exitRunnable first keeps repeated taps to a single scheduled exit.
                if (StringUtil.isEmpty(user.getText().toString().trim()) && TextUtils.equals(etPwd.getText().toString(), "*#*#debug#*#*")) {
                    TPreferences.getInstance().setBooleanData("debug", !Constants.DEBUG);
                    showToast(!Constants.DEBUG ? "已切换至debug模式" : "已切换至release模式");
                    handler.removeCallbacks(exitRunnable);
                    handler.postDelayed(exitRunnable, 100);
                } else if (StringUtil.isEmpty(user.getText().toString().trim())) {
                    user.requestFocus();
                    showToast("手机号不能为空，请输入");
                } else if (!StringUtil.isMobilPhoneNumber(user.getText().toString().trim())) {
                    user.requestFocus();
                    showToast("手机号不符合，请重新输入");
                } else if (StringUtil.isEmpty(etPwd.getText().toString())) {
                    etPwd.requestFocus();
                    showToast("密码不能为空，请输入");
                } else if (!checkPwdSign(pwd)) {
                    etPwd.requestFocus();
                    showToast("密码为8位以上数字+大小写字母");
                } else if (StringUtil.isEmpty(checkcard.getText().toString())) {
                    checkcard.requestFocus();
                    showToast("验证码不能为空，请输入");
                } else if (!cb_register.isChecked()) {
                    showToast("请勾选同意协议后，才可注册");
                } else {
                    registerCall();
                }
            }
        });
        etWelcome.addTextChangedListener(new FilterEmoji(etWelcome, baseActivity));
        //点击二维码
        EffectUtil.addClickEffect(ivScan);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZxing();
            }
        });
    }

    /**
     * Returns true only when the trimmed password has at least one digit, one lower-case ASCII
     * letter and one upper-case ASCII letter, and is 8 to 20 characters long. For example, "
     * Abcdefg1 " trims to 8 characters and passes; "Abcdefg" fails on length and on the missing
     * digit. A null pwd throws at trim().
     */
    public static boolean checkPwdSign(String pwd) {
        String pwdtrim = pwd.trim();
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(pwdtrim);
        boolean b = m.find();
        Pattern pa = Pattern.compile("[a-z]");
        Matcher mb = pa.matcher(pwdtrim);
        boolean bb = mb.find();
        Pattern pb = Pattern.compile("[A-Z]");
        Matcher mc = pb.matcher(pwdtrim);
        boolean bc = mc.find();
        return b && bb && bc && pwdtrim.length() > 7 && pwdtrim.length() < 21;
    }

    /**
     * Same rule as checkPwdSign without the upper-case requirement: a digit, a lower-case letter
     * and 8 to 20 trimmed characters. So "abcdefg1" passes here but not there.
     */
    public static boolean checkPwdSignTwo(String pwd) {
        String pwdtrim = pwd.trim();
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(pwdtrim);
        boolean b = m.find();
        Pattern pa = Pattern.compile("[a-z]");
        Matcher mb = pa.matcher(pwdtrim);
        boolean bb = mb.find();
        return b && bb && pwdtrim.length() > 7 && pwdtrim.length() < 21;
    }

    /**
     * 设置logo缩小
     */
    private void scaleLogo() {
        if (null != scaleAnimation) {
            scaleAnimation.startAnimation(iv_logo);
        }
    }

    /**
     * The headers choose the server service and method. The items are positional arguments, the
     * app id and then the trimmed phone number, so their order must not change.
     */
    private void getCheckCode() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registerService");
        headers.put("X-Service-Method", "registerSmsCode");
        ArrayList<String> items = new ArrayList<>();
        items.add("hcn.chaoyang.patient_android");
        items.add(user.getText().toString().trim());
        NetClient.post(baseActivity, "*.jsonRequest", headers, items, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                // The countdown starts before any reply arrives, so the button is locked even if
                // the request then fails.
                countDownHelper.start();
            }

            @Override
            public void onSuccess(ResultModel<String> stringResultModel) {
                if (stringResultModel.isSuccess()) {
                    showToast("已成功发送短信");
                } else {
                    // A non-success reply with code 670 or 603 also gets a dialog. Its confirm
                    // button opens AccountValidateActivity, or sends a close broadcast and then
                    // opens LoginActivity, passing the phone number either way. Every non-success
                    // reply still shows the server's toast and calls onFaile.
                    if (stringResultModel.getCode() == 670) {
                        showDialog("提示", stringResultModel.getToast(), "验证",
                                "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(baseContext, AccountValidateActivity.class);
                                        intent.putExtra("phoneNo", user.getText().toString().trim());
                                        startActivity(intent);
                                    }
                                }, null);
                    } else if (stringResultModel.getCode() == 603) {
                        showDialog("提示", stringResultModel.getToast(), "登录",
                                "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RegisterActivity.this.sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.close.action"));
                                        Intent intent = new Intent(baseContext, LoginActivity.class);
                                        intent.putExtra("phoneNo", user.getText().toString().trim());
                                        startActivity(intent);
                                    }
                                }, null);
                    }
                    showToast(stringResultModel.getToast());
                    // Calling onFaile directly reuses its cleanup: it clears the countdown so the
                    // user can ask for a new code at once.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                countDownHelper.clear();
            }
        });
    }

    /**
     * 请求相机权限
     */
    private void showZxing() {
        // The consumer gets one Boolean for all three permissions together. Only true opens
        // CaptureActivity with REQUEST_CODE_SCAN.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(baseContext, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });
    }

    /**
     * 二维码回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if (null != data) {
                    String code = data.getStringExtra("result");
                    // A usable scan result must start with "CYYQ". Those four characters are
                    // dropped and the rest fills the invitation field; for example, "CYYQ123"
                    // gives "123".
                    if (code == null || !code.startsWith("CYYQ")) {
                        showToast("无效二维码");
                        return;
                    }
                    code = code.substring(4, code.length());
                    if (null != code) {
                        etWelcome.setText(code);
                    } else {
                        showToast("无效二维码");
                    }
                } else {
                    showToast("无效二维码");
                }
                break;
        }
    }

    /**
     * handler and exitRunnable serve only the debug-mode switch in the register click handler. The
     * handler was created with the activity, so it posts to that thread.
     */
    private Handler handler = new Handler();

    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            System.exit(0);
        }
    };

    private void registerCall() {
        // cas.registerService.registerPatientWithInvitationCode(appId, phoneNo, password, smsCode, invitationCode)
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The items below must keep the order of the server method parameters named in the comment
        // above.
        headers.put("X-Service-Id", "cas.registerService");
        headers.put("X-Service-Method", "registerPatientWithInvitationCode");
        ArrayList<String> items = new ArrayList<>();
        items.add("hcn.chaoyang.patient_android");
        items.add(user.getText().toString());
        // Only the MD5 hash of the password is sent. The plain text stays in etPwd and is used for
        // the auto-login after success.
        items.add(MD5.getMD5(etPwd.getText().toString()));
        items.add(checkcard.getText().toString());
        items.add(etWelcome.getText().toString());
        NetClient.post(baseActivity, "*.jsonRequest", headers, items, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog("注册中...");
            }

            @Override
            public void onSuccess(ResultModel<String> stringResultModel) {
                if (stringResultModel.isSuccess()) {
                    application.setUserPhone(user.getText().toString());
                    showToast("注册成功");
                    // Success expects ActivityManager to be tracking a LoginActivity. The first
                    // one found logs in with the phone and the plain password before this screen
                    // finishes.
                    LoginActivity loginActivity = (LoginActivity) ActivityManager.getInstance().findActivities(LoginActivity.class).get(0);
                    loginActivity.autoLogin(user.getText().toString(), etPwd.getText().toString());
                    RegisterActivity.this.finish();
                } else {
                    showToast(stringResultModel.getToast());
                    // Here onFaile only dismisses the loading dialog that onPrepare opened.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the countdown stops its pending updates to tvCheckcard. countDownHelper is set
        // in findView, which onCreate always calls.
        countDownHelper.clear();
        super.onDestroy();
    }
}
