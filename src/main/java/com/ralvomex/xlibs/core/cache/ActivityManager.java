/*
 * Keeps one process-wide singleton list of live activities in creation order, with the newest at
 * the end. Every method that reads or changes the list is synchronized on the instance. The pop
 * and finish methods walk a copy, so they can remove entries while iterating. They also remove
 * what they finish, so a later remove for the same activity finds nothing and changes nothing.
 */
package com.ralvomex.xlibs.core.cache;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide stack of open activities, oldest first: activities add themselves when created and
 * remove themselves when destroyed.
 */
public class ActivityManager implements ActivityManagerImpl {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized List<Activity> getAllActivity() {
        // Returns a copy, so callers can iterate while activities are added or removed.
        return new ArrayList<Activity>(mActivities);
    }

    @Override
    public boolean activityIsKindOfClazz(Activity activity, Class<? extends Activity> cls) {
        // isInstance also matches subclasses; a null activity or a null class gives false.
        return activity != null && cls != null && cls.isInstance(activity);
    }

    @Override
    public synchronized void remove(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public synchronized void add(Activity activity) {
        // A duplicate add is ignored, so each activity appears at most once.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * Finishes every activity above the newest one of the class. Returns false, finishing nothing,
     * when none of that class is open.
     */
    @Override
    public synchronized boolean popToActivity(Context context, Class<? extends Activity> toClassName) {
        if (toClassName == null) {
            return false;
        }
        int index = -1;
        // Searching from the end finds the newest match. For example, with list [A, B, A, C] and
        // class A the index is 2, so only C is finished.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (toClassName.isInstance(mActivities.get(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return false;
        }
        // subList is a live view, so it is copied first; removing from mActivities while iterating
        // the view would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(mActivities.subList(index + 1, mActivities.size()))) {
            activity.finish();
            mActivities.remove(activity);
        }
        return true;
    }

    /** Finishes every activity but the first. */
    @Override
    public synchronized boolean popToRootActivity() {
        if (mActivities.isEmpty()) {
            return false;
        }
        // Index 0 is kept. With a single activity the copy is empty and true is still returned.
        for (Activity activity : new ArrayList<Activity>(mActivities.subList(1, mActivities.size()))) {
            activity.finish();
            mActivities.remove(activity);
        }
        return true;
    }

    /** Finishes every activity that is not of the class. */
    @Override
    public synchronized boolean finishAllExcept(Class<? extends Activity> cls) {
        boolean finished = false;
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            // A null class matches nothing, so every activity is finished.
            if (cls == null || !cls.isInstance(activity)) {
                activity.finish();
                mActivities.remove(activity);
                finished = true;
            }
        }
        return finished;
    }

    @Override
    public synchronized List<Activity> findActivities(Class<? extends Activity> className) {
        List<Activity> found = new ArrayList<Activity>();
        for (Activity activity : mActivities) {
            if (className != null && className.isInstance(activity)) {
                found.add(activity);
            }
        }
        return found;
    }

    /** The activity opened just before this one, or null. */
    @Override
    public synchronized Activity findPreActivity(Activity activity) {
        int index = mActivities.indexOf(activity);
        // Both index 0 (the root) and -1 (an activity not in the list) give null.
        return index > 0 ? mActivities.get(index - 1) : null;
    }
}
