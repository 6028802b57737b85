/*
 * Final input step of certification. It shows the reserved mobile number from the host's
 * begProveVo, optionally sends an SMS code to it, then posts the whole begProveVo plus the code.
 * Both requests go through LSeaLocalDataTask with a JSON body whose data field holds the encrypted
 * payload. They show the host's loading dialog while running and report errors as toasts. A
 * successful verify is passed up as a click, and onDestroy cancels any task still held.
 */
package com.selsalor.excalibur.view.ui.fragment.certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.fragment.BasisFragment;
import com.selsalor.excalibur.controller.net.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.net.LSeaNetListener;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.controller.sdk.LSeaRequestClient;
import com.selsalor.excalibur.utils.LSeaAsyncTaskUtils;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.view.ui.activity.certification.LSeaCertificationActivity;

import java.util.HashMap;

/**
 * 实名认证第三步：向预留手机发验证码（LSeaRequestClient.isSms 为 false 时不需要），
 * 提交认证资料（加密后放在 data 中），成功后通知页面进入审核中
 */
public class LSeaPhoneFragment extends BasisFragment {

    private TextView tv_phone;
    private EditText et_code;
    private TextView tv_code;
    private View ll_code;
    /**
     * Kept so onDestroy can cancel them. Each new send or verify replaces the stored task.
     */
    private LSeaLocalDataTask smsTask;
    private LSeaLocalDataTask verifyTask;

    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lsea_phone, null);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        et_code = (EditText) view.findViewById(R.id.et_code);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        ll_code = view.findViewById(R.id.ll_code);
        return view;
    }

    /**
     * The fragment assumes it is hosted by LSeaCertificationActivity, and the cast fails under any
     * other activity. When detached, getActivity gives null and so does this.
     */
    private LSeaCertificationActivity host() {
        return (LSeaCertificationActivity) getActivity();
    }

    @Override
    public void loadData() {
        // When isSms is false, the code row is hidden and an empty code is accepted.
        ll_code.setVisibility(LSeaRequestClient.isSms ? View.VISIBLE : View.GONE);
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        currentView.findViewById(R.id.tv_click_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_code.getText().toString().trim();
                // The code is trimmed, so spaces alone count as empty.
                if (LSeaRequestClient.isSms && code.equals("")) {
                    host().showToast("请输入验证码");
                    return;
                }
                verify(v, code);
            }
        });
    }

    @Override
    public void resetData() {
        // resetData may run before the view exists or while no activity is attached, hence both
        // guards.
        if (tv_phone != null && host() != null) {
            tv_phone.setText(host().begProveVo.mobileRg);
        }
    }

    /**
     * Serialises data to JSON and encrypts it with the ACL secret from LseaOftenData. The result
     * is wrapped in a one-key map under data, which becomes the request body string.
     */
    private String encryptedBody(Object data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("data", LSeaDataUtils.getEncrypt(JSON.toJSONString(data), LseaOftenData.getInstance().getLSeaAclVo().secret));
        return LSeaDataUtils.hashMapToJson(map);
    }

    private void sendSms() {
        HashMap<String, String> map = new HashMap<>();
        // The number is read from the host at click time, so it reflects the current begProveVo.
        map.put("mobile", host().begProveVo.mobileRg);
        smsTask = new LSeaLocalDataTask("post", new LSeaNetListener() {
            @Override
            public void onStart() {
                host().showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                host().dimessLoading();
                host().showToast("验证码已发送");
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                host().dimessLoading();
                host().showToast(strMsg);
            }
        });
        smsTask.execute(LSeaNetUrl.getInstance().getSms(), encryptedBody(map));
    }

    private void verify(final View v, String code) {
        // Round-tripping through JSON gives a separate object, so putting code does not change the
        // host's begProveVo.
        JSONObject data = JSON.parseObject(JSON.toJSONString(host().begProveVo));
        // Added even when empty, which happens when isSms is false.
        data.put("code", code);
        verifyTask = new LSeaLocalDataTask("post", new LSeaNetListener() {
            @Override
            public void onStart() {
                host().showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                host().dimessLoading();
                // Success is reported upward the same way as a button click, using the verify
                // button's view.
                callbackActivityWhenFragmentItemClick(v, null);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                host().dimessLoading();
                host().showToast(strMsg);
            }
        });
        verifyTask.execute(LSeaNetUrl.getInstance().getIdt(), encryptedBody(data));
    }

    @Override
    public void onDestroy() {
        // Both stored tasks are handed over for cancelling before the base onDestroy runs. Their
        // callbacks call host(), which needs a live activity.
        LSeaAsyncTaskUtils.cancelTask(smsTask);
        LSeaAsyncTaskUtils.cancelTask(verifyTask);
        super.onDestroy();
    }
}
