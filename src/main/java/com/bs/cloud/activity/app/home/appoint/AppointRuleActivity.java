/*
 * Fetches the booking rules of one organisation and shows them as plain text. onCreate reads
 * orgId, binds the text view and then posts a single request. The request headers name the service
 * and method and carry the access token, and the body holds orgId plus a fixed second argument.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;

//预约规则
public class AppointRuleActivity extends BaseActivity {
    private String orgId;
    private TextView tvRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_rule);
        // If the caller omits this extra it stays null and is still placed in the request body
        // as-is.
        orgId = getIntent().getStringExtra("orgId");
        findView();

        taskGetData();
    }

    @Override
    public void findView() {
        findActionBarWithWhiteBack("预约规则");
        tvRule = (TextView) findViewById(R.id.tvRule);
    }

    //查询预约规则
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registrationService");
        headers.put("X-Service-Method", "getRegRule");
        headers.put("X-Access-Token", application.getAccessToken());

        // Positional arguments: orgId first, then the fixed string.
        ArrayList<String> reqList = new ArrayList<>();
        reqList.add(orgId);
        reqList.add("hcn.chaoyang");

        NetClient.post(baseActivity, "*.jsonRequest", headers, reqList, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> data) {
                dismissLoadingDialog();
                // A failed business result shows the server's toast text. A successful one with
                // null data leaves the text view unchanged, and network failures only hide the
                // dialog.
                if (data.isSuccess()) {
                    if (data.data != null) {
                        tvRule.setText(data.data);
                    }
                } else {
                    showToast(data.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

}
