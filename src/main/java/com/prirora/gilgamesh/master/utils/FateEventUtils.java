/*
 * Adds press feedback to a view by dimming it to 60% opacity on touch-down and restoring full
 * opacity on up or cancel.
 */
package com.prirora.gilgamesh.master.utils;

import android.view.MotionEvent;
import android.view.View;

public class FateEventUtils {

    /**
     * 按下时变暗，抬起或取消时还原；不消费事件，点击照常
     */
    public static void motionEvent(View view) {
        if (view == null) {
            return;
        }
        // This replaces any touch listener the view already had.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                // Returning false leaves the touch to the view's own handling, so clicks and long
                // presses still fire.
                return false;
            }
        });
    }
}
