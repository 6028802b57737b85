/*
 * Gives views a pressed look by changing their alpha on touch. addClickEffect installs a touch
 * listener that dims the view on down and restores it on up or cancel, and it returns false so the
 * view still handles the touch itself. addClickEffectRx installs a similar listener that also
 * passes each phase to a Listener, and it returns true, so it takes over the whole gesture. Each
 * call replaces any touch listener already on the view, so only the last one installed has any
 * effect.
 */
package com.dallavan.baselib.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击效果: a pressed view is drawn half transparent until the finger leaves it. The touch is not
 * consumed, so the view's own click listener still runs.
 */
public class EffectUtil {

    /**
     * Alpha used while pressed; 1f restores full opacity on up or cancel.
     */
    private static final float PRESSED_ALPHA = 0.5f;

    private EffectUtil() {
    }

    /**
     * Touch phases for a press-and-hold control (for example hold to record).
     */
    public interface Listener {
        void onDownLisener(View view, MotionEvent motionEvent);

        void onUpLisener(View view, MotionEvent motionEvent);

        void onCancelLisener(View view, MotionEvent motionEvent);

        void onMoveLisener(View view, MotionEvent motionEvent);
    }

    /**
     * Returns the same view so calls can be chained, or null when given null.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static View addClickEffect(View view) {
        if (view == null) {
            return null;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the gesture to the view. The up or cancel that restores
                // the alpha reaches this listener only when the view keeps the gesture after down,
                // as a clickable view does.
                return false;
            }
        });
        return view;
    }

    /**
     * Same pressed look, and each touch phase goes to the listener. The touch is consumed, so the
     * view gets no click.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addClickEffectRx(View view, final Listener listener) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A move only goes to the listener. The alpha changes only on down, up and cancel.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        // With a null listener, only the alpha effect remains.
                        if (listener != null) listener.onDownLisener(v, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (listener != null) listener.onMoveLisener(v, event);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        if (listener != null) listener.onUpLisener(v, event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        if (listener != null) listener.onCancelLisener(v, event);
                        break;
                    default:
                        break;
                }
                // Returning true claims the gesture from down on, so move, up and cancel all
                // arrive here. The view's own onTouchEvent never runs, so no click or long click
                // fires.
                return true;
            }
        });
    }
}
