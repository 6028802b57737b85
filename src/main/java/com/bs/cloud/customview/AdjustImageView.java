/*
 * An image view whose measured height is always 1.1 times the width it is offered, regardless of
 * the height spec or the drawable's size.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AdjustImageView extends AppCompatImageView {
    public AdjustImageView(Context context) {
        super(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        double ratio = 1.1;
        // For example, a width of 300 px gives a height of 330 px; the cast truncates, so 301 px
        // gives 331.
        setMeasuredDimension(width, (int)(width * ratio));
    }
}
