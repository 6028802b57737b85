/*
 * Extends DeleteEditText with a fixed title label drawn inside the field, to the left of the typed
 * text. init reads the title and colour from the TagTextView styleable attributes. It widens the
 * left padding to make room for the title, then copies the text paint to draw the label. setTitle
 * reruns the same padding rule, and onDraw paints the title after the normal text.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.bs.cloud.R;

public class EnterView extends DeleteEditText {
    private Paint mPaint;
    private String mTitle;
    private int dp10;
    private int mBaseLeft;

    public EnterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        // Index 0 of the styleable holds the title and index 1 holds the title colour. A colour of
        // 0 is treated as unset.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TagTextView);
        int mTextColor = a.getColor(1, 0);
        mTitle = a.getString(0);
        if (mTitle == null) {
            mTitle = "";
        }
        a.recycle();
        dp10 = ViewUtil.dip2px(getContext(), 10);
        // Explicit padding is kept, and the left side grows to twice the original left padding
        // plus the title width. With no padding, the defaults are built from 10dp. For example, if
        // 10dp is 30px and the title measures 60px, left = 120 and top/bottom = 45.
        if (getPaddingTop() > 0 || getPaddingBottom() > 0 || getPaddingLeft() > 0 || getPaddingRight() > 0) {
            mBaseLeft = getPaddingLeft();
            setPadding((int) (mBaseLeft * 2 + getPaint().measureText(mTitle)), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else {
            mBaseLeft = dp10;
            setPadding((int) (dp10 * 2 + getPaint().measureText(mTitle)), (int) (dp10 * 1.5), dp10, (int) (dp10 * 1.5));
        }
        mPaint = new Paint(getPaint());
        if (mTextColor == 0) {
            mPaint.setColor(getTextColors().getDefaultColor());
        } else {
            mPaint.setColor(mTextColor);
        }
    }

    public void setTitle(final String title) {
        mTitle = title;
        // After init's default branch, top padding is 1.5 × dp10, which is positive whenever dp10
        // is. Later calls then take this first branch with mBaseLeft.
        if (getPaddingTop() > 0 || getPaddingBottom() > 0 || getPaddingLeft() > 0 || getPaddingRight() > 0) {
            setPadding((int) (mBaseLeft * 2 + getPaint().measureText(mTitle)), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else {
            setPadding((int) (dp10 * 2 + getPaint().measureText(mTitle)), (int) (dp10 * 1.5), dp10, (int) (dp10 * 1.5));
        }
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The canvas state is saved before super.onDraw and restored after it, so the title is
        // drawn with that earlier state.
        canvas.save();
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        canvas.restore();
        // Adding getScrollX() cancels the scroll translation, so the title stays put while long
        // input scrolls. The baseline is half the height plus half the text size minus half the
        // font's bottom descent, which roughly centres the label vertically.
        canvas.drawText(mTitle, dp10 + getScrollX(), getMeasuredHeight() / 2 + mPaint.getTextSize() / 2 - bottom / 2, mPaint);
    }
}
