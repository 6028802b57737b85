/*
 * Turns a touch on any attached target view into a drag drawn on this overlay. attach installs a
 * touch listener on the target that converts the finger's screen position into this view's
 * coordinates, records the start point on press, and repaints on each move. onDraw paints a red
 * circle at the finger only while dragging is set. On release, the straight-line distance from the
 * start decides between Listener.onComplete and onCancel. A cancelled gesture always reports
 * onCancel.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 覆盖在页面上的拖拽层：按住一个角标拖开，松手时拖得够远就算清除（onComplete），否则放回（onCancel）。
 * 拖动时在手指处画一个红点代替角标。
 */
public class TipsView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dragging;
    private float startX, startY, touchX, touchY;
    /**
     * Circle radius in pixels, starting at 10dp. Every press raises it to at least half of the
     * target's larger side and it is never lowered, so it also sets the release distance for later
     * drags.
     */
    private float radius;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    /**
     * 让target可被拖开
     */
    public void attach(final View target, final Listener listener) {
        target.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are screen-based, so subtracting this overlay's own screen
                // origin puts the finger in the canvas space onDraw paints into. This runs for
                // every action, so touchX/touchY always hold the latest point.
                int[] own = new int[2];
                getLocationOnScreen(own);
                touchX = event.getRawX() - own[0];
                touchY = event.getRawY() - own[1];
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = true;
                        startX = touchX;
                        startY = touchY;
                        // Example: at density 2 the radius starts at 20px; a 30x50 target gives
                        // 25, so the radius becomes 25 and the release threshold 100px.
                        radius = Math.max(radius, Math.max(target.getWidth(), target.getHeight()) / 2f);
                        if (listener != null) {
                            listener.onStart();
                        }
                        invalidate();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        invalidate();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        invalidate();
                        // Only an UP farther than four radii counts. Example: with radius 20, a
                        // release 60px right and 80px down gives 100 > 80, so onComplete runs.
                        boolean farEnough = event.getActionMasked() == MotionEvent.ACTION_UP
                                && Math.hypot(touchX - startX, touchY - startY) > radius * 4;
                        if (listener != null) {
                            if (farEnough) {
                                listener.onComplete();
                            } else {
                                listener.onCancel();
                            }
                        }
                        return true;
                    // Returning false for other actions, such as a second finger, leaves them to
                    // the target's own handling.
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dragging) {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }

    public interface Listener {
        void onStart();

        void onComplete();

        void onCancel();
    }
}
