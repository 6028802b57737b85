/*
 * Cancels an AsyncTask that is pending or running, with permission to interrupt its thread. Null
 * tasks and finished tasks are left alone.
 */
package com.selsalor.excalibur.utils;

import android.os.AsyncTask;

public class LSeaAsyncTaskUtils {

    /** 取消还没结束的任务 */
    public static void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
