/*
 * Lets the user change a password by entering the old one, a new one and a repeat. The "type"
 * extra picks the path: "other" sends the change through the token-authenticated logon/changepwd
 * call, and any other value goes through the validatePwds service with the "phone" extra. Type
 * "lastTime" also forbids reusing the previously stored password. Leaving the old-password field
 * triggers checkPwd, a separate server check that only shows a toast and never blocks submission.
 * Every password leaves the device as an MD5 hash.
 */
package com.bs.cloud.activity.app.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.account.RegisterActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.SMUtils;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SettingPwdActivity extends BaseActivity {
    EditText old;
    ImageView oldclear;
    EditText newpwd;
    ImageView newclear;
    EditText surenewpwd;
    ImageView surenewclear;
    TextView submit;

    private String type;
    private String phoneNo;//用户手机号原登录用的手机号
    LinearLayout mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pwd);
        ButterKnife.bind(this);
        // type is compared against "other", "lastTime" and "login" later. phoneNo is used by
        // checkPwd for type "login" and always by submitLogin.
        type = getIntent().getStringExtra("type");
        phoneNo = getIntent().getStringExtra("phone");
        findView();
        setListener();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(getString(R.string.edit_pwd));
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
    }

    private void setListener() {
        old.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus triggers the check, so typing does not send a request on each
                // keystroke.
                if (!hasFocus) {
                    checkPwd(old.getText().toString().trim());
                }
            }
        });
        old.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift when the icon appears. The same pattern is used for the other two fields.
                if (old.getText().toString().length() == 0) {
                    oldclear.setVisibility(View.INVISIBLE);
                } else {
                    oldclear.setVisibility(View.VISIBLE);
                }
            }
        });
        oldclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                old.setText("");
            }
        });
        newpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (newpwd.getText().toString().length() == 0) {
                    newclear.setVisibility(View.INVISIBLE);
                } else {
                    newclear.setVisibility(View.VISIBLE);
                }
            }
        });
        newclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newpwd.setText("");
            }
        });
        surenewpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (surenewpwd.getText().toString().length() == 0) {
                    surenewclear.setVisibility(View.INVISIBLE);
                } else {
                    surenewclear.setVisibility(View.VISIBLE);
                }
            }
        });
        surenewclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                surenewpwd.setText("");
            }
        });

        // The listener is attached through findViewById(R.id.submit), the same view that is bound
        // to the submit field.
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // "other" goes to submitCall. Every other type, including "login" and
                    // "lastTime", goes to submitLogin. Both receive trimmed text.
                    if (type.equals("other")) {
                        submitCall(old.getText().toString().trim(), newpwd.getText().toString().trim());
                    } else {
                        submitLogin(old.getText().toString().trim(), newpwd.getText().toString().trim());
                    }
                }
            }
        });
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the background hides the soft keyboard of the focused field. Returning
                // false leaves the touch unconsumed, so other handlers still receive it.
                if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * 验证
     */
    private boolean validate() {
        // The reuse check runs first, before any field is checked for emptiness.
        if (type.equals("lastTime")) {
            //需要确保密码不能与上次密码一致
            String lastTimePwd = null;
            try {
                // The stored previous password is decrypted with SMUtils.cbcDecrypt. If that
                // throws UnsupportedEncodingException, lastTimePwd stays null, TextUtils.equals
                // against the new text is then false, and the check passes.
                lastTimePwd = SMUtils.cbcDecrypt(application.getLastTimePad());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (TextUtils.equals(newpwd.getText().toString().trim(), lastTimePwd)) {
                newpwd.requestFocus();
                showToast("密码不能与上次密码一致");
                return false;
            }
        }
        // The checks stop at the first failure, which focuses that field and shows a toast. The
        // order is old empty, new empty, new format, old equals new, then the repeat mismatch.
        if (TextUtils.isEmpty(old.getText().toString().trim())) {
            old.requestFocus();
            showToast("原密码为空，请输入");
            return false;
        }

        // newP keeps its spaces: checkPwdSign sees the raw text, while the emptiness and equality
        // checks use trimmed text.
        String newP = newpwd.getText().toString();
        if (TextUtils.isEmpty(newpwd.getText().toString().trim())) {
            newpwd.requestFocus();
            showToast("新密码为空，请输入");
            return false;
        } else {
            boolean isRight = RegisterActivity.checkPwdSign(newP);
            if (!isRight) {
                newpwd.requestFocus();
                // The toast tells the user the rule: 8 or more characters mixing digits with upper
                // and lower case letters.
                showToast("新密码为8位以上数字+大小写字母");
                return false;
            }
        }

        // For example, old "Abc12345" and new "Abc12345" pass the format check but stop here with
        // the same-as-old toast. The repeat field is compared only after this step.
        if (TextUtils.equals(old.getText().toString().trim(), newpwd.getText().toString().trim())) {
            newpwd.requestFocus();
            showToast("原密码不能与新密码相同，请输入");
            return false;
        }
        if (!TextUtils.equals(newpwd.getText().toString().trim(), surenewpwd.getText().toString().trim())) {
            surenewpwd.requestFocus();
            showToast("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 验证原密码是否正确
     */
    private void checkPwd(String old) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registerService");
        headers.put("X-Service-Method", "VerificationPwd");
        List<String> params = new ArrayList<>();
        // The phone sent is the "phone" extra for type "login" and the application's stored user
        // phone otherwise. The old password goes as its MD5 hash.
        if (type.equals("login")) {
            params.add(phoneNo);
        } else {
            params.add(application.getUserPhone());
        }
        params.add(MD5.getMD5(old));
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // A success whose data is anything other than "true" means the old password
                    // was rejected. Only a toast is shown.
                    if (!result.data.equals("true")) {
                        showToast("原密码错误");
                    }
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // A network failure only closes the dialog and shows no message.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 其他登录方式修改密码接口
     */
    private void submitCall(String oldP, String newP) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        // This path sends a map of named fields and puts the access token in a header, instead of
        // making a positional service call.
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("originalPwd", MD5.getMD5(oldP));
        params.put("newPwd", MD5.getMD5(newP));
        NetClient.post(baseActivity, "logon/changepwd", headers, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    showToast("密码修改成功");
                    finish();
                } else {
                    // Code 501 is reported as a wrong old password. Any other failure shows the
                    // server's own message, while success shows a toast and finishes the screen.
                    if (result.getCode() == 501) {
                        showToast("原密码错误");
                    } else {
                        showToast(result.getToast());
                    }
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 登录方式修改密码接口
     */
    private void submitLogin(String oldP, String newP) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registerService");
        headers.put("X-Service-Method", "validatePwds");
        List<String> params = new ArrayList<>();
        // The parameters are positional: the fixed app string, the phone number, then the MD5 of
        // the old password and of the new one.
        params.add("hcn.chaoyang.patient_android");
        params.add(phoneNo);
        params.add(MD5.getMD5(oldP));
        params.add(MD5.getMD5(newP));
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    String status = result.data;
                    // Status "1" shows success, broadcasts the close action and opens
                    // LoginActivity with the phone number under "phoneNo". Status "2" means a
                    // wrong old password. Any other status gives no feedback, and this screen is
                    // not finished on any status.
                    if (status.equals("1")) {
                        showToast("密码设置成功");
                        sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.close.action"));
                        Intent upIntent = new Intent(baseContext, LoginActivity.class);
                        upIntent.putExtra("phoneNo", phoneNo);
                        startActivity(upIntent);
                    } else if (status.equals("2"))
                        showToast("原密码错误");
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

}
