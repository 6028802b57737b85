/*
 * Connects a text view to a MaterialBackgroundDetector as its Callback. Touches are forwarded to
 * set the ripple origin, and performClick starts the ripple. At the ripple's end the detector
 * calls superPerformClick, which runs the real click listener.
 */
package com.ralvomex.xlibs.widget.md;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A text view with the material press ripple; its click comes once the ripple has run.
 */
public class MaterialTextView extends AppCompatTextView implements MaterialBackgroundDetector.Callback {
    private MaterialBackgroundDetector mDetector;

    public MaterialTextView(Context context) {
        this(context, null);
    }

    public MaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new MaterialBackgroundDetector(this, this);
    }

    /** The ripple colour. */
    public void setMaterialBackgroundDetector(int color) {
        // An opaque colour is drawn at alpha 60; a translucent one keeps its own alpha.
        mDetector.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        performClickAfterAnimation();
        // Reports the click as handled before the listener has run.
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
    protected void onDraw(Canvas canvas) {
        // Drawing after super puts the ripple over the text.
        super.onDraw(canvas);
        mDetector.draw(canvas);
    }
}
