package com.bs.cloud.network.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 全局的应用上下文与当前页面（页面只弱引用，关闭后可被回收）
 */
public class ContextUtil {

    private static Application application;
    private static WeakReference<Activity> activity;

    public static void init(Application app) {
        application = app;
    }

    public static void initActivity(Activity act) {
        activity = new WeakReference<>(act);
    }

    public static Context getContext() {
        return application;
    }

    public static Activity getActivity() {
        return activity == null ? null : activity.get();
    }
}
