/*
 * Shows the sign-up protocol named by the "protocolId" extra. It asks the server for the
 * protocol's content URL and loads that URL in the WebView, or shows a placeholder when the reply
 * is empty.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 签约资料页面-协议
 *
 */
public class SignProtocolActivity extends BaseActivity {

    WebView webView;
    String protocolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);

        // This is null if the extra is absent, and it is sent to the server unchanged.
        protocolId = getIntent().getStringExtra("protocolId");
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约协议");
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

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Allows pinch zoom without showing the on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * 获取数据
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signedProtocolService");
        headers.put("X-Service-Method", "signedProtocolContentUrl");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> entityParams = new ArrayList<>();
        // The single request parameter is the protocol id.
        entityParams.add(protocolId);

        NetClient.post(baseActivity, "*.jsonRequest", headers, entityParams, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        // With a null base URL, the string is rendered directly as HTML.
                        webView.loadDataWithBaseURL(null, "暂无", "text/html", "utf-8", null);//默认显示暂无
                    } else {
                        // The returned data is treated as a page URL and loaded as is.
                        webView.loadUrl(result.data);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
