/*
 * Shows a description of the 1+1+1 mode fetched from the server. onCreate sets the layout and
 * binds the action bar and text view. It then posts a request whose answer is rendered as HTML, or
 * as a placeholder when the data is empty. A failure shows the server message and closes the
 * loading dialog.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.HtmlCompat;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class Sign3OneInfoActivity extends BaseActivity {
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        findView();
        // The request runs after findView because its callback writes into tvContent.
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("1+1+1模式");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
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

        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    //获取1+1+1模式说明
    private void taskGetData() {
        // 创建请求头
        final ArrayMap<String, String> headers = new ArrayMap<>();
        // The service and method headers alone pick which description is returned.
        headers.put("X-Service-Id", "cas.serviceService");
        headers.put("X-Service-Method", "getServiceDescByCode");
        headers.put("X-Access-Token", application.getAccessToken());
        // 创建请求体
        ArrayList body = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    // A successful response with no data shows "暂无" instead of a blank view.
                    if (!model.isEmpty()) {
                        String text = model.data;
                        // The returned string is parsed as HTML, so any markup in it is shown as
                        // styled text and not as raw tags.
                        tvContent.setText(HtmlCompat.fromHtml(text));
                    } else {
                        tvContent.setText("暂无");
                    }
                } else {
                    showToast(model.getToast());
                    // A rejected response goes through the same failure callback as a network
                    // error, after its toast is shown.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable response) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
