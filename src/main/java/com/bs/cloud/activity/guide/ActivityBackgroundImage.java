/*
 * Draws a cross-fade between two drawables for the guide pager. The caller sets the drawable list,
 * the current page index and the scrolled fraction. onDraw paints the current drawable at alpha
 * 255 times (1 minus degree), and when a next drawable exists and degree is above 0, it paints the
 * next one over it at 255 times degree. setmPosition and setmDegree do not invalidate, so the
 * caller must trigger a redraw after calling them.
 */
package com.bs.cloud.activity.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页背景：随翻页在当前页与下一页的背景图之间渐变（mDegree 为翻过的比例 0-1）
 */
public class ActivityBackgroundImage extends View {

    private List<Drawable> mDrawableLists = new ArrayList<>();
    private int mPosition;
    private float mDegree;

    public ActivityBackgroundImage(Context context) {
        super(context);
    }

    public ActivityBackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDrawableLists(List<Drawable> drawableLists) {
        // A null list becomes an empty one, and then nothing is drawn.
        this.mDrawableLists = drawableLists == null ? new ArrayList<Drawable>() : drawableLists;
        invalidate();
    }

    public void setmPosition(int position) {
        this.mPosition = position;
    }

    public void setmDegree(float degree) {
        // Values are clamped to 0..1; for example, 1.3 becomes 1 and -0.2 becomes 0.
        this.mDegree = Math.max(0f, Math.min(1f, degree));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An index outside the list draws nothing rather than throwing.
        if (mDrawableLists.isEmpty() || mPosition < 0 || mPosition >= mDrawableLists.size()) {
            return;
        }
        Drawable current = mDrawableLists.get(mPosition);
        current.setBounds(0, 0, getWidth(), getHeight());
        // With degree 0.25, the current drawable gets (int) 191.25 = 191 and the next gets (int)
        // 63.75 = 63.
        current.setAlpha((int) (255 * (1 - mDegree)));
        current.draw(canvas);
        if (mPosition + 1 < mDrawableLists.size() && mDegree > 0) {
            Drawable next = mDrawableLists.get(mPosition + 1);
            next.setBounds(0, 0, getWidth(), getHeight());
            next.setAlpha((int) (255 * mDegree));
            next.draw(canvas);
        }
    }
}
