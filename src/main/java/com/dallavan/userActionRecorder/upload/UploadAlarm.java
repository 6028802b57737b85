/*
 * Schedules a repeating broadcast carrying INTENT_ACTION every ten minutes and also sends one
 * broadcast at once, so whatever receiver handles that action runs right away and then on each
 * alarm. start calls cancel first. cancel looks up the same PendingIntent, with the same request
 * code 1 and the same action, without creating one.
 */
package com.dallavan.userActionRecorder.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dallavan.userActionRecorder.logger.RecorderLongLog;

public class UploadAlarm {
    /**
     * 1000 * 60 * 10 = 600,000 ms; it is used both as the delay before the first alarm and as the
     * repeat interval.
     */
    private final static long ALARM_REPEAT_TIME = 1000 * 60 * 10;//闹钟重复周期 10m
    public static final String INTENT_ACTION = "com.dallavan.userActionRecorder.upload.chaoyang.pub";

    public UploadAlarm() {
    }

    public void start(Context context) {
        cancel(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(INTENT_ACTION);
        // Request code 1 and the action must match the lookup in cancel, or cancel would not find
        // this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + ALARM_REPEAT_TIME,
                ALARM_REPEAT_TIME,
                pendingIntent);

        //服务一启动先马上上传一次数据
        context.sendBroadcast(intent);
    }

    public void cancel(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(INTENT_ACTION);
        // FLAG_NO_CREATE makes getBroadcast return null when no matching PendingIntent exists, so
        // AlarmManager.cancel is only called when a matching PendingIntent was found.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_NO_CREATE);

        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        } else {
            Log.d(RecorderLongLog.TAG, "UploadAlarm;cancel;Don't have the pandingIntent");
        }
    }
}
