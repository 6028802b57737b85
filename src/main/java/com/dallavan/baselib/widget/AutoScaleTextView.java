/*
 * Keeps a single-line TextView's text within its width by shrinking the font. The size read at
 * construction is the starting point every time, so text that becomes shorter grows back up to it.
 * Refitting runs on every text change and on every width change.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行文字放不下时自动缩小字号，直到放得下（不小于最小字号）
 */
public class AutoScaleTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    private float preferredTextSize;
    private float minTextSize;
    private final Paint textPaint = new Paint();

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preferredTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        setSingleLine(true);
    }

    /**
     * The width check also covers the onTextChanged call made while TextView's constructor runs,
     * before textPaint and the sizes are set; the width is still 0 then, so those fields are not
     * touched.
     */
    private void refitText(String text, int viewWidth) {
        if (viewWidth <= 0 || text == null) {
            return;
        }
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        float size = preferredTextSize;
        textPaint.set(getPaint());
        textPaint.setTextSize(size);
        // Steps down one pixel at a time on a copy of the paint, so measuring does not disturb the
        // displayed size; because of the floor, text may still overflow at minTextSize.
        while (size > minTextSize && textPaint.measureText(text) > available) {
            size -= 1;
            textPaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // Set in pixels because both sizes are already pixel values; the call is skipped when
            // the size is unchanged, to avoid a needless relayout.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
