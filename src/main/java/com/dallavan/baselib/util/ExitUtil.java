/*
 * Implements "press back twice to exit" with one static timestamp shared by every activity.
 * ExitApp records the first press and shows a toast. A second call within INTERVAL milliseconds
 * clears the timestamp and finishes the task's activities.
 */
package com.dallavan.baselib.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 退出应用: ExitApp asks for a second back press within two seconds before it closes the app;
 * ExitAppNew closes it at once.
 */
public class ExitUtil {

    static final long INTERVAL = 2000;
    private static long firstPressTime = 0;

    private ExitUtil() {
    }

    public static void ExitApp(Activity activity) {
        long now = System.currentTimeMillis();
        // Zero means there is no pending press. Presses at 10000 and 11500 ms exit. Presses at
        // 10000 and 12500 ms start the wait again, with 12500 as the new first press.
        if (firstPressTime == 0 || now - firstPressTime > INTERVAL) {
            firstPressTime = now;
            Toast.makeText(activity.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            clear();
            ExitAppNew(activity);
        }
    }

    /**
     * Finishes the activity and every activity below it in its task.
     */
    public static void ExitAppNew(Activity activity) {
        activity.finishAffinity();
    }

    /**
     * Forgets a first press.
     */
    public static void clear() {
        firstPressTime = 0;
    }
}
