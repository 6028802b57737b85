/*
 * Text view that draws a title at its left and pushes its own text to the right by widening the
 * left padding by the title's measured width. The title comes from the TagTextView attribute or,
 * failing that, from the view's tag. Padding is sized once in init, and setTitle only triggers a
 * redraw.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralvomex.xlibs.utils.ViewUtil;
import com.bs.cloud.R;

public class ShowView extends AppCompatTextView {
    private String mTitle;
    private Paint mPaint;
    private int dp10;

    public ShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        TypedArray ta = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TagTextView);
        // Index 1 is read as a colour and index 0 as the title text; a colour of 0 falls back to
        // the default text colour further down.
        int textColor = ta.getColor(1, 0);
        mTitle = ta.getString(0);
        // If there is neither an attribute nor a tag, mTitle falls back to an empty string, so
        // measureText below never gets null.
        if (TextUtils.isEmpty(mTitle)) {
            if (getTag() != null)
                mTitle = getTag().toString();
            else
                mTitle = "";
        }
        ta.recycle();
        dp10 = ViewUtil.dip2px(getContext(),10);

        // Existing padding keeps its top, right and bottom and doubles its left before adding the
        // title width, so a left of 20 with a 60 px title gives 100.
        if (getPaddingTop()>0||getPaddingBottom()>0||getPaddingLeft()>0||getPaddingRight()>0){
            setPadding((int) (getPaddingLeft()*2+getPaint().measureText(mTitle)),getPaddingTop(),getPaddingRight() ,getPaddingBottom());
        }else {
            setPadding((int) (dp10*2+getPaint().measureText(mTitle)),(int)(1.5*dp10) ,dp10,(int)(1.5*dp10));
        }
        // The title paint copies the text paint's settings at this point, so later text-size
        // changes on the view do not reach the title.
        mPaint = new Paint(getPaint());


        if (textColor == 0) {
            mPaint.setColor(getTextColors().getDefaultColor());
        } else {
            mPaint.setColor(textColor);
        }
    }



    public void setTitle(String title) {
        mTitle = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Baseline maths: with a height of 100, top -30 and bottom 8, y = 50 - (-38)/2 - 8 = 61,
        // which centres the glyphs on 50.
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        canvas.drawText(mTitle, dp10, getMeasuredHeight() / 2 - fontTotalHeight / 2 - fontMetrics.bottom,
                mPaint);
    }
}
