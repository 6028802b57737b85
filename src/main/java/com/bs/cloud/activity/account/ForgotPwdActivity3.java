/*
 * Final step of password recovery: the user enters a new password for the phone number received in
 * the "phoneNo" extra, can toggle whether it is visible, and submits it. Clicking confirm runs two
 * local checks, then submitPwd sends the phone number with the MD5 hash of the password. On
 * success the code broadcasts a fixed action and opens LoginActivity with the phone number. A text
 * watcher strips emoji as they are typed.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * @Description: 设置新密码界面
 */
public class ForgotPwdActivity3 extends BaseActivity {
    /**
     * Views filled by ButterKnife.bind in onCreate through ForgotPwdActivity3_ViewBinding.
     */
    DallavanActionBar actionBar;
    TextView tvPhone;
    TextView tv_shure;
    EditText et_user;
    CheckBox cb_ifcansee;

    /**
     * Phone number passed in by ForgotPwdActivity2 after its code check succeeds; it is null if
     * the extra is absent.
     */
    String phoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd3);
        ButterKnife.bind(this);
        phoneNo = getIntent().getStringExtra("phoneNo");
        findView();
        setListener();
    }


    private void setListener() {
        EffectUtil.addClickEffect(tv_shure);
        tv_shure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace at both ends is trimmed before checking, so the trimmed text is what
                // gets hashed and sent.
                String newPwd = et_user.getText().toString().trim();
                // RegisterActivity.checkPwdSign decides the format rule; a failing password keeps
                // focus on the field and nothing is sent.
                if (!RegisterActivity.checkPwdSign(newPwd)) {
                    et_user.requestFocus();
                    showToast("密码为8位以上数字+大小写字母");
                    return;
                }
                // This second check runs only after the format check passes.
                if (StringUtil.isChinese(newPwd)) {
                    et_user.requestFocus();
                    showToast("密码中不可以包含中文字符");
                    return;
                }
                hideKeyboard();
                submitPwd(newPwd);
            }
        });
        et_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The inserted text is the count characters starting at start; a count of 0 means
                // a pure deletion, which needs no check.
                CharSequence text = s.subSequence(start, start + count);
                if (count == 0) {
                    return;
                }
                if (StringUtil.isEmojiCharacter(text)) {
                    showToast("请不要输入emoji表情符号");
                    // Replacing the text fires this watcher again with the cleaned content.
                    et_user.setText(StringUtil.removeEmoji(s));
                }
                // The cursor is moved to the end after every insertion, including after the emoji
                // removal has reset the text.
                et_user.setSelection(et_user.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cb_ifcansee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked means hidden, using the text class plus the password variation;
                // checked uses the visible-password variation.
                if (!isChecked) {
                    et_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_user.requestFocus();
                } else {
                    et_user.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_user.requestFocus();
                }
                // Moves the cursor to the end after the input type changes.
                et_user.setSelection(et_user.getText().length());
            }
        });
    }

    /**
     * Sends the phone number and the MD5 hash of the password to findPassword; the parameters are
     * positional: app identifier, phone number, hash.
     */
    private void submitPwd(String password) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.registerService");
        map.put("X-Service-Method", "findPassword");
        ArrayList params = new ArrayList<>();
        params.add("hcn.chaoyang.patient_android");
        params.add(phoneNo);
        params.add(MD5.getMD5(password));
        NetClient.post(baseActivity, "*.jsonRequest", map, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    showToast("密码设置成功");
                    // The broadcast goes out before LoginActivity starts; whatever responds to
                    // this action lives in its receivers.
                    sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.close.action"));
                    Intent intent = new Intent(baseContext, LoginActivity.class);
                    intent.putExtra("phoneNo", phoneNo);
                    startActivity(intent);
                } else {
                    showToast(result.getToast());
                    // Reuses onFaile so a rejected submission ends with the same dialog dismissal
                    // as a network failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void findView() {
        // Sets a white action bar, its title, and a back action that only finishes this screen.
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.black_text));
        actionBar.setTitle("忘记密码");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
            }

            @Override
            public int getDrawable() {
                return R.drawable.back2;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
