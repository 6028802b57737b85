/*
 * Starts and stops a repeating vibration through the system vibrator service that the constructor
 * obtains.
 */
package com.dallavan.video_base.helper;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

    private Vibrator mVibrator;

    public VibratorHelper(Context context) {
        mVibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    /**
     * 开始震动
     */
    public void startVibrate() {
        long[] pattern = new long[]{1000, 1000};//等待1秒,震动1秒
        // Repeat index 0 restarts the pattern from its first entry, so the vibration loops until
        // stopVibrate cancels it.
        mVibrator.vibrate(pattern, 0);
    }

    /**
     * 停止震动
     */
    public void stopVibrate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

}
