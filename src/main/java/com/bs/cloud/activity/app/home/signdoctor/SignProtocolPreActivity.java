/*
 * Shows a signing protocol text fetched from a backend service in a WebView, then forwards the
 * user to the signature screen. onCreate reads the serialized "param" list and the
 * SignSubmitExtraVo extra from the intent, wires the views, then posts a request whose headers
 * name the service and method, sending the param list as the body. A successful non-empty response
 * is rendered as HTML, an empty one shows a placeholder text, and a failed one shows the server's
 * toast. The next button hands the same extra object on to SignFlow2SinatureAct.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.webkit.WebView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class SignProtocolPreActivity extends BaseActivity {

    WebView webView;
    ArrayList param;
    SignSubmitExtraVo mSignSubmitExtraVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_act_protocol);
        // This is null when the intent carries no "param" extra; taskGetData then sends an empty
        // list instead.
        param = (ArrayList) getIntent().getSerializableExtra("param");
        mSignSubmitExtraVo = (SignSubmitExtraVo) getIntent().getSerializableExtra(SignSubmitExtraVo.class.getSimpleName());

        // findView must run before taskGetData, because the response callback writes into webView,
        // which findView assigns.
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
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });

        webView = (WebView) findViewById(R.id.webview);

        findViewById(R.id.sf_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SignFlow2SinatureAct.class);
                // The extra is keyed by the object's simple class name, matching the key under
                // which onCreate read it.
                intent.putExtra(mSignSubmitExtraVo.getClass().getSimpleName(), mSignSubmitExtraVo);
                startActivity(intent);
            }
        });
    }


    /**
     * Requests the protocol text and shows a loading dialog that is dismissed on every outcome:
     * success, server-side failure or network failure.
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<String, String>();
        headers.put("X-Service-Id", "cas.signedProtocolService");
        headers.put("X-Service-Method", "getSignContentText");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList params = new ArrayList();
        if (this.param != null) {
            params = this.param;
        }

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, String.class, new NetClient.Listener<String>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                dismissLoadingDialog();

                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        // The body is loaded as UTF-8 HTML with no base URL and no history URL.
                        webView.loadDataWithBaseURL(null, model.data, "text/html", "utf-8", null);
                    } else {
                        webView.loadDataWithBaseURL(null, "暂无", "text/html", "utf-8", null);
                    }
                } else {
                    showToast(model.getToast());
                    // Calling onFaile with null reuses the failure path just to dismiss the
                    // loading dialog.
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
