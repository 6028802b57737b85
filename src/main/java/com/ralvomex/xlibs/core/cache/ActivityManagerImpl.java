/*
 * Declares the operations on the open-activity stack that ActivityManager implements: listing,
 * adding, removing, searching by class, and finishing down to a class or to the root. Their
 * boolean results report whether anything matched.
 */
package com.ralvomex.xlibs.core.cache;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * The stack of open activities, as ActivityManager keeps it.
 */
public interface ActivityManagerImpl {
    List<Activity> getAllActivity();

    boolean activityIsKindOfClazz(Activity activity, Class<? extends Activity> cls);

    void remove(Activity activity);

    void add(Activity activity);

    boolean popToActivity(Context context, Class<? extends Activity> toClassName);

    boolean popToRootActivity();

    boolean finishAllExcept(Class<? extends Activity> cls);

    List<Activity> findActivities(Class<? extends Activity> className);

    Activity findPreActivity(Activity activity);
}
