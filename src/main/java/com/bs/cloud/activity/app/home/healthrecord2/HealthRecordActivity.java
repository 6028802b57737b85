/*
 * Shows a web page in a WebView, loaded by POSTing the signed-in user's name and certificate
 * fields as a form-encoded body to the loadBasicEHRInfo path under Constants.HttpWebUrl. onCreate
 * runs findView before initData because initData posts through the web field that findView
 * assigns. Back navigation, from both the action bar and the hardware key, walks the WebView
 * history first and leaves the screen only when there is none. Cookies are cleared when the
 * activity is destroyed. Subclasses can register JavaScript bridges by overriding
 * addJavascriptInterface, which is called after JavaScript has been enabled.
 */
package com.bs.cloud.activity.app.home.healthrecord2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.user.UserInfoVo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class HealthRecordActivity extends BaseActivity {
    /**
     * Protected so that subclasses can reach the same view that their addJavascriptInterface
     * override receives.
     */
    protected WebView web;
    protected ProgressBar emptyProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthrecord);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("健康档案");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // Page history takes priority, so the first presses step back through pages and
                // only the last one closes the activity.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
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
        emptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
        web = (WebView) findViewById(R.id.webview);
        // JavaScript and DOM storage are switched on before the hook below, so any bridge a
        // subclass adds already has scripting enabled.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(web);
        // Every load bypasses the cache, so each visit fetches the record again.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.requestFocus();
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner is hidden once the first load reaches 100 and nothing here shows it
                // again, so later navigations run without it.
                if (newProgress == 100) {
                    emptyProgress.setVisibility(View.GONE);
                }
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link the page follows is loaded into this same view and reported as handled
                // by returning true.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    // 把js调用方法添加到WebView类中
    protected void addJavascriptInterface(WebView web) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history to go back to; otherwise the default
        // handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CookieSyncManager.getInstance only works after createInstance has been called, and sync
        // flushes the removal to storage.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // With no user the map stays empty and every field encodes to "", so the body becomes
        // "personName=&certificateNo=&certificateTypeCode=".
        if (application.getUserInfo() != null) {
            UserInfoVo user = application.getUserInfo();
            // The certificate fields are added only when a certificate exists; otherwise they are
            // sent as empty values.
            if (user.certificate != null) {
                params.put("certificateNo", user.certificate.certificateNo);
                params.put("certificateTypeCode", user.certificate.certificateType);
            }
            params.put("personName", application.getUserInfo().personName);
        }
        // Each value is URL-encoded, so a name such as "Li Wei" is sent as "Li+Wei" and non-ASCII
        // characters become UTF-8 percent escapes.
        String param = "personName=" + encodeParam(params.get("personName")) + "&certificateNo=" + encodeParam(params.get("certificateNo")) + "&certificateTypeCode=" + encodeParam(params.get("certificateTypeCode"));
        // After encoding the string is plain ASCII, so getBytes with the default charset produces
        // the same bytes as UTF-8.
        web.postUrl(Constants.HttpWebUrl + "loadBasicEHRInfo", param.getBytes());
    }

    /**
     * Both null input and an unsupported-encoding exception produce "", so the caller always gets
     * a string it can concatenate.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
