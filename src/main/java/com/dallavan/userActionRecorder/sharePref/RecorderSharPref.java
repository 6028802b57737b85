/*
 * Lazily created singleton around one private SharedPreferences file, used to store the moment the
 * app entered the foreground. init must run before getInstance returns a usable object.
 */
package com.dallavan.userActionRecorder.sharePref;

import android.app.Application;
import android.content.Context;

public class RecorderSharPref {

    private static final int SHARED_MODE = Context.MODE_PRIVATE;
    private static final String SHARED_NAME_RECORDER = "share_user_action_recorder";
    private Context context;
    /**
     * volatile makes the double-checked locking in init publish a fully constructed instance to
     * other threads.
     */
    private static volatile RecorderSharPref instance;

    private RecorderSharPref(Context context) {
        // Holding the application context keeps the singleton from retaining whatever context was
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance, and later calls ignore their argument.
     */
    public static RecorderSharPref init(Application context) {
        if (instance == null) {
            synchronized (RecorderSharPref.class) {
                if (instance == null) {
                    instance = new RecorderSharPref(context);
                }
            }
        }
        return instance;
    }

    public static RecorderSharPref getInstance() {
        // This is null until init has been called.
        return instance;
    }

    /**
     * 记录应用程序进入前台时间
     */
    private static final String PREF_APP_FORE_MOMENT = "app_foreground_moment";

    /**
     * 获取应用程序进入前台的时刻
     */
    public long getAppForeMoment() {
        synchronized (this) {
            // Returns 0 if the value was never stored.
            return context.getSharedPreferences(SHARED_NAME_RECORDER, SHARED_MODE)
                    .getLong(PREF_APP_FORE_MOMENT, 0L);
        }
    }

    /**
     * 设置应用程序进入前台的时刻
     */
    public boolean setAppForeMoment(long appForeMoment) {
        synchronized (this) {
            // commit writes synchronously and reports whether the write succeeded.
            return context.getSharedPreferences(SHARED_NAME_RECORDER, SHARED_MODE).edit()
                    .putLong(PREF_APP_FORE_MOMENT, appForeMoment).commit();
        }
    }
}
