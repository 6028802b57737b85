/*
 * Shows the page from the "url" extra in a WebView with JavaScript and DOM storage on and caching
 * off, with optional close and share actions on the action bar. onCreate must read all extras
 * before findView, because findView decides from showClose and showShare which actions to add. The
 * page is loaded only after findView has created the WebView. Both the bar's back action and the
 * hardware back key step back through page history first. exit opens the main tab screen when
 * advertising equals "advertising", then calls back(). Subclasses register script objects through
 * addJavascriptInterface.
 */
package com.bs.cloud.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 网页页：显示 extra "url"，标题取 "title"；"show_close" 时右上角可直接关闭，
 * "show_share" 时可把链接分享出去；从广告进入（"advertising"）时返回回到首页。
 * 返回键先在网页历史里后退。
 */
public class WebActivity extends BaseActivity {

    protected String url;
    protected String title;
    protected String imgUrl;
    protected String advertising;
    protected boolean showClose;
    protected boolean showShare;
    protected ProgressBar emptyProgress;
    protected WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        imgUrl = intent.getStringExtra("imgUrl");
        advertising = intent.getStringExtra("advertising");
        showClose = intent.getBooleanExtra("show_close", false);
        showShare = intent.getBooleanExtra("show_share", false);
        findView();
        // With an empty or missing url nothing is loaded, and the progress bar stays visible
        // because no page ever reaches 100.
        if (!TextUtils.isEmpty(url)) {
            web.loadUrl(url);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // The bar's back action walks the WebView history before leaving; only with no
                // history left does it call exit.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    exit();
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
        // The close action is added before the share action, so when both flags are set, close
        // goes in first.
        if (showClose) {
            actionBar.addAction(new DallavanActionBar.Action() {
                @Override
                public void performAction(View view) {
                    exit();
                }

                @Override
                public int getDrawable() {
                    return R.drawable.close_dialog;
                }

                @Override
                public String getText() {
                    return null;
                }
            });
        }
        if (showShare) {
            actionBar.addAction(new DallavanActionBar.Action() {
                @Override
                public void performAction(View view) {
                    share();
                }

                @Override
                public int getDrawable() {
                    return 0;
                }

                @Override
                public String getText() {
                    return "分享";
                }
            });
        }
        // The views are looked up after the action bar is set up. The back action only reads web
        // when it is tapped, and by then the field is assigned.
        emptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
        web = (WebView) findViewById(R.id.webview);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // The hook runs after JavaScript is enabled and before onCreate loads any url, so objects
        // a subclass registers are present for the first page.
        addJavascriptInterface(web);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.requestFocus();
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Only a progress of exactly 100 hides the bar, and nothing ever shows it again
                // for later navigations.
                if (progress == 100) {
                    emptyProgress.setVisibility(View.GONE);
                }
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same WebView, and returning true keeps the system
                // from handling the url itself.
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

    /**
     * 子类给网页脚本注册对象
     */
    protected void addJavascriptInterface(WebView webview) {
    }

    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the title, a space, then the url. A title T and url U give "T U"; an empty
        // title gives just U.
        send.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(title) ? "" : title + " ") + url);
        startActivity(Intent.createChooser(send, "分享"));
    }

    /**
     * 关闭页面；从广告进入时回到首页
     */
    private void exit() {
        // The constant is compared first, so a null advertising extra simply counts as not
        // matching.
        if ("advertising".equals(advertising)) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        // Whether or not the main tab screen was started, the page then leaves through
        // BaseActivity.back().
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key mirrors the bar's back action: it goes to web history first. For
            // advertising entries it goes through exit so the main tab screen opens. Otherwise the
            // default key handling applies.
            if (web != null && web.canGoBack()) {
                web.goBack();
                return true;
            }
            if ("advertising".equals(advertising)) {
                exit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before the base class runs its own onDestroy.
        if (web != null) {
            web.stopLoading();
            web.destroy();
        }
        super.onDestroy();
    }
}
