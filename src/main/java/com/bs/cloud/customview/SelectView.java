/*
 * Text view that draws a fixed title at its left and pushes its own text to the right of that
 * title. If no compound drawable is set, it adds a right arrow. init reads the title and its
 * colour from the TagTextView attributes, widens the left padding by the title's width and copies
 * the text paint for the title. onDraw then paints the normal text and draws the title over it.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralvomex.xlibs.utils.ViewUtil;
import com.bs.cloud.R;

public class SelectView extends AppCompatTextView {
    private String mTitle;
    private Paint mPaint;
    private int dp10;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TagTextView);
        // A colour of 0, which includes an explicit fully transparent colour, falls back below to
        // the view's default text colour.
        int textColor = ta.getColor(1, 0);
        mTitle = ta.getString(0);
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "";
        }
        ta.recycle();

        dp10 = ViewUtil.dip2px(getContext(),10);


        // If any padding is set, left padding becomes twice the existing left plus the title
        // width. Otherwise, with dp10 of 30 px and a 60 px title, padding is 120 left, 45 top and
        // bottom, and 30 right.
        if (getPaddingTop()>0||getPaddingBottom()>0||getPaddingLeft()>0||getPaddingRight()>0){
            setPadding((int) (getPaddingLeft()*2+getPaint().measureText(mTitle)),getPaddingTop(),getPaddingRight() ,getPaddingBottom());
        }else {
            setPadding((int) (dp10*2+getPaint().measureText(mTitle)),(int)(1.5*dp10) ,dp10,(int)(1.5*dp10));
        }
        mPaint = new Paint(getPaint());


        if (textColor == 0) {
            mPaint.setColor(getTextColors().getDefaultColor());
        } else {
            mPaint.setColor(textColor);
        }

        // The arrow is added only when all four compound drawables are null, so any drawable from
        // the layout is kept as it is.
        Drawable[] drawables = getCompoundDrawables();
        boolean noDrawable = true;
        for (Drawable drawable:drawables
             ) {
            if (drawable!=null){
                noDrawable = false;
                break;
            }
        }
        if (noDrawable){
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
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
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        // fontTotalHeight is negative (top minus bottom), so the baseline centres the title: a
        // height of 100 with top -30 and bottom 8 gives 50 + 19 - 8 = 61.
        canvas.drawText(mTitle, dp10, getMeasuredHeight() / 2 - fontTotalHeight / 2 - fontMetrics.bottom,
                mPaint);
    }
}
