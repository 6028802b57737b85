/*
 * Keeps a zoom factor and a matrix that together drive the image's transform. The scale detector
 * sees every touch first and scales the matrix around the fingers' focus. Single-finger moves
 * translate the matrix while zoomed. applyMatrix then either pushes the matrix to the view or,
 * back at 1x, restores fit-center through resetZoom.
 */
package com.selverio.android.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that zooms with two fingers (1x to 4x) and pans while zoomed.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * Accumulates every scale and pan; it only affects the image while scale is above 1.
     */
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    private float scale = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The requested factor is clamped so the total stays within 1 to 4. At scale 3.5,
                // a factor of 1.5 would give 5.25, so next is 4 and the applied factor becomes
                // 4/3.5, about 1.14.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = next / scale;
                // Copying the displayed matrix before switching to MATRIX keeps the picture where
                // fit-center placed it; otherwise the first zoom would start from an identity
                // matrix.
                if (scale == 1f && factor > 1f) {
                    // Zooming starts from what fitCenter shows.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                scale = next;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /** Back to the whole picture. */
    public void resetZoom() {
        scale = 1f;
        matrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void applyMatrix() {
        if (scale <= 1f) {
            resetZoom();
        } else {
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so isInProgress below reflects the current gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch, so the two transforms do not fight.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    applyMatrix();
                }
                // last is updated on every move, so each translation is only the step since the
                // previous event.
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // While zoomed the view keeps the gesture (the pager does not page).
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Every event is consumed, so the view keeps receiving the rest of any gesture it saw
        // start.
        return true;
    }
}
