/*
 * Connects a RelativeLayout to a MaterialBackgroundDetector, acting as its Callback. Touches are
 * forwarded before normal handling, performClick starts the ripple, and the detector later calls
 * superPerformClick to run the real click.
 */
package com.ralvomex.xlibs.widget.md;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout with the material press ripple; its click comes once the ripple has run.
 */
public class MaterialRelativeLayout extends RelativeLayout implements MaterialBackgroundDetector.Callback {
    private MaterialBackgroundDetector mDetector;

    public MaterialRelativeLayout(Context context) {
        this(context, null);
    }

    public MaterialRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup starts with willNotDraw set; clearing it lets the layout draw like a plain
        // view.
        setWillNotDraw(false);
        mDetector = new MaterialBackgroundDetector(this, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        performClickAfterAnimation();
        // Returns true at once, although the click listener runs only after the ripple ends.
        return true;
    }

    @Override
    public void performClickAfterAnimation() {
        mDetector.performClickAfterAnimation();
    }

    @Override
    public boolean superPerformClick() {
        return super.performClick();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The ripple is drawn after the children, so it covers them.
        super.dispatchDraw(canvas);
        mDetector.draw(canvas);
    }
}
