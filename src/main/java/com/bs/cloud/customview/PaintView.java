/*
 * Signature pad. Touch events build one Path that onDraw strokes on a white background, and the
 * empty flag tracks whether any stroke exists. clear resets both the path and the flag.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：手指划过处画黑色笔迹；clear 清空，isEmpty 表示还没有笔迹
 */
public class PaintView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean empty = true;
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float lastX, lastY;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is 4 dp, converted to pixels by screen density.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                // Stops a scrolling parent from taking the gesture while the user draws.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves toward the midpoint between the old and new points, using the old point
                // as control, which smooths corners. From (0,0) to (10,20), the segment ends at
                // (5,10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                empty = false;
                break;
            case MotionEvent.ACTION_UP:
                // A tap with no moves still counts as a stroke and sets empty to false.
                path.lineTo(x, y);
                empty = false;
                break;
        }
        destroyDrawingCache();
        invalidate();
        return true;
    }

    public void clear() {
        path.reset();
        empty = true;
        destroyDrawingCache();
        invalidate();
    }

    public boolean isEmpty() {
        return empty;
    }
}
