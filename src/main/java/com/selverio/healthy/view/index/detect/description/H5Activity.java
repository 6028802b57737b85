/*
 * Hosts a web page in a WebKitView, taking the URL and an optional title from the intent extras.
 * onCreate reads the extras, wires up the view clients and then loads the URL, in that order. Page
 * and progress callbacks set targetProgress, while progressRunnable, posted on progressHandler,
 * moves the bar toward it one step per progressDelay ms and fades the bar out at 100. Back, from
 * both the title button and the hardware key, walks the web history before closing, and onDestroy
 * stops the loop and tears the view down.
 */
package com.selverio.healthy.view.index.detect.description;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.android.common.widget.WebKitView;
import com.selverio.healthy.view.base.BaseActivity2;
import com.nineoldandroids.view.ViewHelper;

public class H5Activity extends BaseActivity2 {

    public WebKitView webView;
    protected TextView titleView;
    protected String currentUrl;

    ObjectAnimator progressAnimator;
    private ProgressBar progressBar;

    private String pageTitle;

    private int targetProgress;
    private int currentProgress = 0;
    /**
     * These are the milliseconds between steps. The delay drops to 10 once the page reports 100,
     * so 40 remaining steps take 0.4 s instead of 1.2 s.
     */
    private int progressDelay = 30;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // When both values are 100, the bar is full. It then fades from alpha 1 to 0 over 500
            // ms, using one animator that is created once and never restarted while running.
            if (currentProgress == targetProgress && currentProgress == 100) {
                // onLoadFinished fires only when the view has no back history.
                if(!webView.canGoBack()){
                    onLoadFinished();
                }
                if(progressAnimator == null){
                    progressAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1.0f, 0.0f).setDuration(500);
                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                    });
                }
                if(!progressAnimator.isRunning()){
                    progressAnimator.start();
                }
            } else if (currentProgress != targetProgress){
                if(currentProgress > 100){
                    currentProgress = 100;
                    targetProgress = 100;
                }else{
                    currentProgress += 1;
                }
                progressBar.setProgress(currentProgress);
                progressHandler.postDelayed(this, progressDelay);
            }
        }
    };
    /**
     * Posted runnables run directly and never reach this callback; only messages sent to the
     * handler do. Each such message resets the bar to 0, hidden and fully opaque, and cancels a
     * pending step. Returning false lets the handler's own handleMessage run as well.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            currentProgress = 0;
            progressDelay = 30;
            if(progressBar != null){
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                ViewHelper.setAlpha(progressBar, 1.0f);
            }
            progressHandler.removeCallbacks(progressRunnable);
            return false;
        }
    });

    /**
     * This also stores the "title" extra in pageTitle. With no extras the URL stays empty, and
     * showUrl then shows the empty view.
     */
    private String getUrlFromIntent() {
        Bundle b = getIntent().getExtras();
        String url = "";
        if (b != null) {
            pageTitle = b.getString("title");
            url = b.getString("url");
        }
        return url;
    }
    private void initWebView() {
        //重写后退键和返回键
        initBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
        //初始化标题，放在后退键的点击监听后
        titleView = setTitleText(!StringUtils.isEmpty(pageTitle) ? pageTitle : "");

        webView = (WebKitView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A target of 100 plus a repost lets the bar finish even if onProgressChanged
                // never reported 100.
                targetProgress = 100;
                progressHandler.postDelayed(progressRunnable, progressDelay);
                updateTitle(webView, webView.getTitle());
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                progressHandler.postDelayed(progressRunnable, progressDelay);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // goBackOrFinish and showUrl hide this loading layout again.
                VISIBLE(getCachedView(R.id.loadingLayout));
                H5Activity.this.setTitleText("");
                createEmptyView("暂无内容");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same view, and returning true keeps the system from
                // handling it elsewhere. This builds the back history that goBackOrFinish walks.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                new AlertDialog.Builder(H5Activity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The third argument, false, means the answer is not retained, so
                                // the page asks again next time. Cancelling the dialog counts as
                                // refusing.
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                targetProgress = progress;
                // Below 100, the bar is made visible again if it is hidden, as it is after the
                // reset in progressHandler.
                if(progress == 100){
                    progressDelay = 10;
                } else if (!progressBar.isShown()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogCat.i("HtmlTitle=" + title);
                updateTitle(view, title);
            }
        });
    }

    public void updateTitle(WebView webView, String title){
        //没有从外面取到标题，用网络标题,
        if (StringUtils.isEmpty(pageTitle)) {
            title = StringUtils.isEmpty(title) ? "详情" : title;
            titleView.setText(title);
        }
    }

    public void showUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            this.createEmptyView("暂无内容");
        } else {
            if (url.startsWith("www.")) {
                url = "http://" + url;
            }
            this.GONE(getCachedView(R.id.loadingLayout));
            LogCat.i("url=" + url);
            currentUrl = url;
            webView.loadUrl(url);
        }
    }

    /**
     * This is an empty hook for subclasses. progressRunnable calls it when the bar reaches 100
     * with no back history.
     */
    public void onLoadFinished(){}

    protected void goBackOrFinish(){
        if (webView.canGoBack()){
            // Hides a layout that an earlier load error may have shown, so the previous page is
            // visible.
            this.GONE(getCachedView(R.id.loadingLayout));
            webView.goBack();
        }else{
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_webview);
        // The URL is read first because that read also sets pageTitle, which initWebView uses for
        // the title. initWebView must run before showUrl because it assigns webView.
        String url = getUrlFromIntent();
        initWebView();
        showUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The pending step is removed first so progressRunnable cannot touch the destroyed view.
        // The view is detached from its parent before destroy().
        progressHandler.removeCallbacks(progressRunnable);
        if (webView != null) {
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null){
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, either stepping back in the web history or closing
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
