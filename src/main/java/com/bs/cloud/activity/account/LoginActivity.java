/*
 * Signs a user in with phone number and password, then routes onward. onCreate binds views, reads
 * isCollect, fills the form in findView and wires listeners in setClick. A valid login tap hides
 * the keyboard and calls loginCall, which posts the password's MD5 to logon/login through
 * NetClient. On success loginSuccess stores token, user, phone and login state on the application,
 * picks one of three exits by the intent extras, and finishes. autoLogin sends the same request
 * for credentials supplied from outside.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.changenet.ChangeNetActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.KeyboardChangeListener;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.ScaleAnimation;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.AdjustSizeLinearLayout;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * @Description: 登录界面（手机号+密码）
 * 入参：phoneNo 预填手机号；isCollect 为收藏等操作登录，成功后 setResult(RESULT_OK) 返回原界面；
 * actPath（及 actBundle，登录拦截器给出）成功后前往该路由；
 * 其他情况（isMainTab、isFromOut、isMyInformation ...）成功后进入首页。
 */
public class LoginActivity extends BaseActivity {
    DallavanActionBar actionBar;
    ImageView iv_logo;
    ImageView ivUserclear;
    EditText etUser;
    CheckBox cb_ifcansee;
    RelativeLayout rl_secret_text;
    EditText etPwd;
    TextView tvLogin;
    TextView tvPassword;
    AdjustSizeLinearLayout asll_login;
    LinearLayout mainView;
    LinearLayout ly_code;
    EditText et_code;
    TextView tv_code;

    ScaleAnimation scaleAnimation;
    /**
     * Read once in onCreate. When true, loginSuccess only sets RESULT_OK and takes precedence over
     * actPath.
     */
    boolean isCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs before findView and setClick, which use the view fields directly.
        ButterKnife.bind(this);
        isCollect = getIntent().getBooleanExtra("isCollect", false);
        findView();
        setClick();
    }

    @Override
    public void findView() {
        actionBar.setTitle("登录");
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
            public void performAction(View view) {
                startActivity(new Intent(baseContext, RegisterActivity.class));
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "注册";
            }
        });
        //验证码登录区域不使用
        ly_code.setVisibility(View.GONE);
        // Prefill order: the phoneNo extra first, else the phone saved by the last successful
        // login through setUserPhone. Nothing is filled when both are empty.
        String phoneNo = getIntent().getStringExtra("phoneNo");
        if (StringUtil.isEmpty(phoneNo)) {
            phoneNo = application.getUserPhone();
        }
        if (!StringUtil.isEmpty(phoneNo)) {
            etUser.setText(phoneNo);
            etUser.setSelection(etUser.getText().length());
        }
        // Set here because the setText above runs before setClick adds the TextWatcher, so the
        // watcher never saw that change.
        ivUserclear.setVisibility(etUser.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    void setClick() {
        // post defers building the animation until after layout, when iv_logo has its real size;
        // in onCreate both dimensions would still be 0.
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
                // The keyboard can change before the posted runnable has run, so the check skips
                // the animation until then.
                if (null != scaleAnimation) {
                    scaleAnimation.startAnimation(iv_logo);
                }
            }
        });
        //调试模式下长按logo切换接口环境
        iv_logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when debug is off leaves the long press unconsumed.
                if (Constants.DEBUG) {
                    startActivity(new Intent(baseContext, ChangeNetActivity.class));
                    return true;
                }
                return false;
            }
        });
        cb_ifcansee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // password.
                etPwd.setSelection(etPwd.getText().length());
            }
        });
        etUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivUserclear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        ivUserclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus comes first so typing can start at once; setText("") then triggers the
                // watcher, which hides this icon.
                etUser.requestFocus();
                etUser.setText("");
            }
        });
        //忘记密码
        EffectUtil.addClickEffect(tvPassword);
        tvPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed and checked with the same two tests as login before being
                // passed on as phoneNo.
                String phone = etUser.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    etUser.requestFocus();
                    showToast("请先输入手机号");
                } else if (!StringUtil.isMobilPhoneNumber(phone)) {
                    etUser.requestFocus();
                    showToast("手机号不符合，请重新输入");
                } else {
                    Intent intent = new Intent(baseContext, ForgotPwdActivity2.class);
                    intent.putExtra("phoneNo", phone);
                    startActivity(intent);
                }
            }
        });
        //登录
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etUser.getText().toString().trim();
                // The password is not trimmed, so leading or trailing spaces are part of it and of
                // its MD5.
                String pwd = etPwd.getText().toString();
                // Checks run in order and stop at the first failure, focusing the field at fault.
                if (StringUtil.isEmpty(phone)) {
                    etUser.requestFocus();
                    showToast("手机号不能为空，请输入");
                } else if (!StringUtil.isMobilPhoneNumber(phone)) {
                    etUser.requestFocus();
                    showToast("手机号不符合，请重新输入");
                } else if (StringUtil.isEmpty(pwd)) {
                    etPwd.requestFocus();
                    showToast("密码不能为空，请输入");
                } else {
                    hideKeyboard();
                    loginCall(phone, pwd);
                }
            }
        });
    }

    /**
     * 注册成功后由注册页调用，直接登录
     */
    public void autoLogin(String phone, String pwd) {
        // Fills both fields so the form shows the credentials, then sends the request directly.
        // This path skips the empty and format checks of the login button.
        etUser.setText(phone);
        etPwd.setText(pwd);
        loginCall(phone, pwd);
    }

    private void loginCall(final String phone, String pwd) {
        // headers stays empty. params carry loginName and MD5.getMD5 of the password, never the
        // plain text.
        ArrayMap<String, String> headers = new ArrayMap<>();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("loginName", phone);
        params.put("pwd", MD5.getMD5(pwd));
        NetClient.post(baseActivity, "logon/login", headers, params, JSONObject.class, new NetClient.Listener<JSONObject>() {
            @Override
            public void onPrepare() {
                // onSuccess and onFaile both dismiss this dialog, so each outcome of the request
                // closes it.
                showLoadingDialog("登录中...");
            }

            @Override
            public void onSuccess(ResultModel<JSONObject> result) {
                dismissLoadingDialog();
                // A success status with null data is treated as failure and shows the result's
                // toast text.
                if (result.isSuccess() && result.data != null) {
                    loginSuccess(phone, result.data);
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable t) {
                // A failed request only closes the dialog; no toast is shown here.
                dismissLoadingDialog();
            }
        });
    }

    private void loginSuccess(String phone, JSONObject body) {
        // The token is read from the raw body by key, while the same body is mapped to LoginUser
        // by field names.
        application.setAccessToken(body.getString("accessToken"));
        LoginUser user = JSON.toJavaObject(body, LoginUser.class);
        application.setLoginUser(user);
        application.setUserPhone(phone);
        application.setLoginState(true);
        // Also updates this activity's inherited loginUser field.
        loginUser = user;
        showToast("登录成功");
        // Exactly one exit runs, in this priority: isCollect, then actPath, then home; finish
        // follows in every case.
        if (isCollect) {
            setResult(RESULT_OK);
        } else if (!StringUtil.isEmpty(getIntent().getStringExtra("actPath"))) {
            // Resumes the interrupted navigation to actPath with the actBundle extras.
            ARouter.getInstance().build(getIntent().getStringExtra("actPath")).with(getIntent().getBundleExtra("actBundle")).navigation();
        } else {
            Intent intent = new Intent(baseContext, MainTabActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so back from home leaves the app instead
            // of returning to the login screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}
