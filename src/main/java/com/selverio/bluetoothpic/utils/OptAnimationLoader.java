/*
 * Passes straight through to AnimationUtils.loadAnimation, which inflates the animation resource
 * with that id.
 */
package com.selverio.bluetoothpic.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialogs' animations.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
