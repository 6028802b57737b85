/*
 * A WebView whose every constructor applies the same settings through init: JavaScript and DOM
 * storage on, the page's viewport honoured and zoomed out to fit the width, and utf-8 as the
 * default text encoding.
 */
package com.selverio.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The module's web view: JavaScript, DOM storage and wide view port on.
 */
public class WebKitView extends WebView {

    public WebKitView(Context context) {
        super(context);
        init();
    }

    public WebKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode let a page with a viewport tag size itself and zoom
        // other pages out to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }
}
