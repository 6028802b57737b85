/*
 * Second step of password recovery: it reads the phone number from the launching Intent, requests
 * an SMS code for it as soon as the screen opens, and lets the user type the code, showing one
 * digit per box. onCreate must bind the views, read phoneNo and run findView before getCheckCode,
 * because findView creates the countDownHelper that the request's onPrepare starts. The validate
 * button stays disabled until exactly six characters are entered. Pressing it sends the phone
 * number and code to the server, and on success opens ForgotPwdActivity3 with the same phone
 * number, while the resend view runs the SMS request again.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CountDownHelper;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * @Description: 输入验证码界面
 */
public class ForgotPwdActivity2 extends BaseActivity {
    /**
     * Views assigned by ButterKnife.bind in onCreate through ForgotPwdActivity2_ViewBinding; they
     * are null until then.
     */
    DallavanActionBar actionBar;
    TextView tvPhone;
    TextView tvCheckcard;
    EditText etChecknum;
    TextView tvValidate;
    /**
     * Six display boxes, one per code digit; show maps positions 1 to 6 onto tv_checknum0 to
     * tv_checknum5.
     */
    TextView tv_checknum0;
    TextView tv_checknum1;
    TextView tv_checknum2;
    TextView tv_checknum3;
    TextView tv_checknum4;
    TextView tv_checknum5;

    /**
     * Created in findView and tied to the resend view; it is started when an SMS request begins
     * and cleared on failure and in onDestroy.
     */
    CountDownHelper countDownHelper;
    /**
     * Phone number from the "phoneNo" extra, used for the SMS request, for the validation call and
     * in the Intent for the next screen.
     */
    String phoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd2);
        ButterKnife.bind(this);
        phoneNo = getIntent().getStringExtra("phoneNo");
        findView();
        setListener();
        getCheckCode();
    }


    private void setListener() {
        EffectUtil.addClickEffect(tvCheckcard);
        tvCheckcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });
        etChecknum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit first disables and greys the button, so deleting a digit from a
                // complete code turns it off again.
                tvValidate.setEnabled(false);
                tvValidate.setBackgroundResource(R.drawable.gray_small_round_rect);
                // 先全部显示空
                char[] strs = s.toString().toCharArray();
                // All six boxes are cleared before redrawing so boxes past the current length go
                // blank; going from "1234" to "123" leaves box 4 empty.
                for (int i = 0; i < 6; i++) {
                    show(i + 1, 0, false);
                }

                // Each typed character goes into box i+1; characters beyond the sixth reach show
                // with index 7 or more, which matches no case and changes nothing.
                for (int i = 0; i < strs.length; i++) {
                    show(i + 1, Integer.parseInt(String.valueOf(strs[i])), true);
                }

                // Only a length of exactly 6 re-enables the button, and each time a new click
                // listener is attached, replacing the previous one.
                if (s.toString().length() == 6) {
                    tvValidate.setBackgroundResource(R.drawable.small_round_rect_green);
                    tvValidate.setEnabled(true);
                    tvValidate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text is read again at click time and its emptiness and length
                            // are re-checked, because the field can change between enabling and
                            // the click.
                            String strCheck = etChecknum.getText().toString().trim();
                            if (TextUtils.isEmpty(strCheck)) {
                                showToast("请输入验证码");
                                return;
                            }
                            if (strCheck.length() != 6) {
                                showToast("验证码格式错误");
                                return;
                            }
                            hideKeyboard();
                            taskCheckCode(phoneNo, strCheck);
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the entered code for validation; the headers pick the service and method, and the
     * parameter list is positional: app identifier, phone number, code.
     */
    private void taskCheckCode(final String phoneNo, final String code) {
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.smsService");
        headerMap.put("X-Service-Method", "validateCode");
        ArrayList paramList = new ArrayList<>();
        paramList.add("hcn.chaoyang.patient_android");
        paramList.add(phoneNo);
        paramList.add(code);
        NetClient.post(baseActivity, "*.jsonRequest", headerMap, paramList, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                // Only a successful result moves on, and the phone number is passed along so
                // ForgotPwdActivity3 can submit the new password for it.
                if (result.isSuccess()) {
                    Intent intent = new Intent(baseContext, ForgotPwdActivity3.class);
                    intent.putExtra("phoneNo", phoneNo);
                    startActivity(intent);
                } else {
                    showToast(result.getToast());
                    // Calls the listener's own onFaile so a rejected code ends with the same
                    // dialog dismissal as a network failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sets box number index (1 to 6) to the digit i, or to empty text when isShow is false, in
     * which case i is ignored; any other index changes nothing.
     */
    private void show(int index, int i, boolean isShow) {
        switch (index) {
            case 1:
                if (isShow) {
                    tv_checknum0.setText(String.valueOf(i));
                } else {
                    tv_checknum0.setText("");
                }
                break;
            case 2:
                if (isShow) {
                    tv_checknum1.setText(String.valueOf(i));
                } else {
                    tv_checknum1.setText("");
                }
                break;
            case 3:
                if (isShow) {
                    tv_checknum2.setText(String.valueOf(i));
                } else {
                    tv_checknum2.setText("");
                }
                break;
            case 4:
                if (isShow) {
                    tv_checknum3.setText(String.valueOf(i));
                } else {
                    tv_checknum3.setText("");
                }
                break;
            case 5:
                if (isShow) {
                    tv_checknum4.setText(String.valueOf(i));
                } else {
                    tv_checknum4.setText("");
                }
                break;
            case 6:
                if (isShow) {
                    tv_checknum5.setText(String.valueOf(i));
                } else {
                    tv_checknum5.setText("");
                }
                break;
        }
    }

    @Override
    public void findView() {
        // Besides the action bar, this puts the validate button in its disabled grey state and
        // builds countDownHelper, which must exist before getCheckCode runs.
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
        tvValidate.setEnabled(false);
        tvValidate.setBackgroundResource(R.drawable.gray_small_round_rect);
        // The prompt shows the number as formatted by StringUtil.getPhoneStr.
        tvPhone.setText("请输入" + StringUtil.getPhoneStr(phoneNo) + "手机收到的验证短信");
        // Ties the countdown to the resend view, with its first and repeat labels, two text
        // colours and the two backgrounds it switches between.
        countDownHelper = new CountDownHelper(tvCheckcard, 60, "获取验证码", "重新获取",
                ContextCompat.getColor(baseActivity, R.color.white),
                ContextCompat.getColor(baseActivity, R.color.white),
                R.drawable.small_round_rect_orange,
                R.drawable.gray_small_round_rect_n
        );
    }

    // 获取验证码
    private void getCheckCode() {
        // Requests an SMS code for phoneNo; the parameters are the app identifier and the phone
        // number, in that order.
        ArrayMap<String, String> mockMap = new ArrayMap<>();
        mockMap.put("X-Service-Id", "cas.smsService");
        mockMap.put("X-Service-Method", "smsCodeProductRoleRegister");
        ArrayList paramList = new ArrayList<>();
        paramList.add("hcn.chaoyang.patient_android");
        paramList.add(phoneNo);
        NetClient.post(baseActivity, "*.jsonRequest", mockMap, paramList, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                // The countdown starts as the request begins, before any response arrives; a
                // failed or rejected send clears it again.
                countDownHelper.start();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                if (result.isSuccess()) {
                    showToast("已成功发送短信");
                } else {
                    countDownHelper.clear();
                    // On rejection the result's message field is shown, while taskCheckCode uses
                    // getToast; the call then goes through onFaile, just as the failure path does.
                    showToast(result.message);
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                countDownHelper.clear();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // countDownHelper is assigned only in findView, hence the null check before clearing it.
        if (countDownHelper != null) {
            countDownHelper.clear();
        }
        super.onDestroy();
    }
}
