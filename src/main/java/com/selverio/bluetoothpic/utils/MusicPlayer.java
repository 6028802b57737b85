/*
 * Plays one of two system sound effects through AudioManager, using a single lazily created shared
 * instance. Failures are logged and never thrown to the caller.
 */
package com.selverio.bluetoothpic.utils;

import android.content.Context;
import android.media.AudioManager;

import com.selverio.android.common.utils.LogCat;

/**
 * The sounds of the measuring dialogs: 1 a reading arrived, 2 a failure.
 */
public class MusicPlayer {

    private static MusicPlayer instance;
    private final Context context;

    private MusicPlayer(Context context) {
        // The application context is kept so that the static instance, which lives as long as the
        // process, does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    public void play(int sound) {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                // Any value other than 1 gets the invalid-key sound.
                audio.playSoundEffect(sound == 1 ? AudioManager.FX_KEY_CLICK : AudioManager.FX_KEYPRESS_INVALID);
            }
        } catch (RuntimeException e) {
            LogCat.e("MusicPlayer", "play " + sound, e);
        }
    }
}
