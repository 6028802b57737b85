/*
 * Counts activities that are started but not yet stopped, to detect the app crossing between
 * foreground and background. It calls AppUseTime.begin when the count steps from 0 to 1, and end
 * when it steps from 1 to 0. init must be called with the application so the callbacks arrive; the
 * other lifecycle callbacks are unused.
 */
package com.dallavan.userActionRecorder.business.appUseTime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 描述：前后台监听，第一个页面可见时进入前台，最后一个页面不可见时退到后台
 */
public class ForeBackMonitor implements Application.ActivityLifecycleCallbacks {
    private int startedCount;

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Moving from activity A to B starts B before A stops, so the count goes 1, 2, 1 and no
        // span is recorded.
        if (startedCount++ == 0) {
            AppUseTime.begin();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            AppUseTime.end();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
