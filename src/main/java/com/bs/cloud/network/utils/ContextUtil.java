/*
 * Static holder for the Application and the current page, which init and initActivity must set
 * before other code reads them. SPUtil takes its Context from here, so it is null until init has
 * run.
 */
package com.bs.cloud.network.utils;

import android.app.Application;
import android.content.Context;

import com.dallavan.baselib.ui.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 全局的应用上下文与当前页面（页面只弱引用，关闭后可被回收）
 */
public class ContextUtil {

    private static Application application;
    /**
     * A weak reference, so a closed page can still be garbage collected even though this static
     * field points at it.
     */
    private static WeakReference<BaseActivity> activity;

    public static void init(Application app) {
        application = app;
    }

    public static void initActivity(BaseActivity act) {
        activity = new WeakReference<>(act);
    }

    public static Context getContext() {
        return application;
    }

    public static BaseActivity getActivity() {
        // Returns null both before initActivity is called and after the page has been collected.
        return activity == null ? null : activity.get();
    }
}
