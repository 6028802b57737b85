/*
 * Wraps the device's default alarm ringtone, looked up once in the constructor, so one instance
 * can start and stop that same tone.
 */
package com.dallavan.video_base.helper;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

public class RingtoneHelper {

    private Ringtone mRingtone;

    public RingtoneHelper(Context context) {
        mRingtone = RingtoneManager.getRingtone(context
                , RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
    }

    /**
     * 播放
     */
    public void playRing() {
        mRingtone.play();
    }

    /**
     * 停止
     */
    public void stopRing() {
        // Stop is only issued while the tone is playing, so calling stopRing before playRing, or
        // twice, does nothing.
        if (mRingtone.isPlaying()) {
            mRingtone.stop();
        }
    }


}
