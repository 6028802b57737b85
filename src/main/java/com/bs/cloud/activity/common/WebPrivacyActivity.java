/*
 * Shows an agreement page from the "url" extra, titled by "title", in a plain WebView. It extends
 * the base library's BaseActivity and sets no JavaScript or cache options. The action bar's back
 * action finishes at once, while the system back key first steps back through page history. The
 * progress bar is hidden when a page finishes loading.
 */
package com.bs.cloud.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bs.cloud.R;
import com.dallavan.baselib.ui.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 协议页（隐私保护协议等）：显示 extra "url" 的本地或网络网页，标题取 "title"。
 * 同意隐私协议前也会打开，所以不依赖登录信息、不向后台请求。
 */
public class WebPrivacyActivity extends BaseActivity {

    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        findActionBar();
        actionBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // Unlike the back key below, the bar's back action does not walk web history; it
                // closes the page directly.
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
        // The progress bar is final so the WebViewClient callback can hide it.
        final ProgressBar progress = (ProgressBar) findViewById(R.id.emptyProgress);
        web = (WebView) findViewById(R.id.webview);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of being handed to the system.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any finished page hides the bar, and nothing shows it again.
                progress.setVisibility(View.GONE);
            }
        });
        if (!TextUtils.isEmpty(url)) {
            web.loadUrl(url);
        }
    }

    @Override
    public int getActionBarBg() {
        // Supplies the action bar background colour resource to the base class.
        return R.color.actionbar_bg;
    }

    @Override
    public void onBackPressed() {
        if (web != null && web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
