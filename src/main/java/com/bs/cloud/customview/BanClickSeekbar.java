/*
 * A seek bar that rejects any gesture whose press lands more than 20 px right of x = 150.
 * Swallowing that press also swallows the gesture's move events, so tapping far along the track
 * cannot jump the thumb.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BanClickSeekbar extends AppCompatSeekBar {
    /**
     * A fixed pixel reference point; presses are judged by their distance to the right of it.
     */
    private int index = 150;
    private boolean touchAllowed = true;
    public BanClickSeekbar(Context context) {
        super(context);
    }
    public BanClickSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public BanClickSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchAllowed = true;
            // For example, a press at x = 171 gives 21 > 20 and is consumed, while x = 170 or
            // anything to its left goes to the SeekBar.
            if(x - index > 20){
                touchAllowed = false;
                return true;
            }
        }
        // Moves of a rejected gesture are consumed; up and cancel events still reach super.
        if(event.getAction() == MotionEvent.ACTION_MOVE && !touchAllowed)
            return true;

        return super.dispatchTouchEvent(event);
    }
}
