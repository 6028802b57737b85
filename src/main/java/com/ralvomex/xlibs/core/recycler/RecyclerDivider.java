/*
 * Reserves mSize pixels below every row except the last in getItemOffsets and paints a rectangle
 * into that gap in onDraw. Both methods apply the same last-row test, so drawn lines always match
 * the reserved space. The setters return this, so settings can be chained.
 */
package com.ralvomex.xlibs.core.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line under each row of a vertical list (none under the last), of the given colour and size,
 * inset by the left and right padding.
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness in pixels, used both as the gap height and as the line height.
     */
    private int mSize = 1;
    private int mPaddingLeft;
    private int mPaddingRight;
    private boolean mPaddingFillBackground;

    public RecyclerDivider() {
        // Default line colour; setColor replaces it.
        mPaint.setColor(Color.parseColor("#e5e5e5"));
    }

    public RecyclerDivider setColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public RecyclerDivider setSize(int size) {
        mSize = size;
        return this;
    }

    public RecyclerDivider setPadding(int left, int right) {
        return setPadding(left, right, false);
    }

    /** fillBackground: the inset ends are painted white instead of left empty. */
    public RecyclerDivider setPadding(int left, int right, boolean fillBackground) {
        mPaddingLeft = left;
        mPaddingRight = right;
        mPaddingFillBackground = fillBackground;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Only the bottom offset is set. With 5 items, positions 0 to 3 get mSize and position 4
        // gets 0. A view without an adapter position (-1) also counts as not last.
        outRect.set(0, 0, 0, position < count - 1 ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Lines span the list's content width inside its own padding; the divider's insets are
        // applied on top of that.
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        Paint background = null;
        if (mPaddingFillBackground) {
            // This paint is created on each draw, and only when fill is requested.
            background = new Paint();
            background.setColor(Color.WHITE);
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses the same rule as getItemOffsets, so no line is drawn where no gap was reserved.
            if (parent.getChildAdapterPosition(child) >= count - 1) {
                continue;
            }
            // The line starts at the row's bottom edge and fills the mSize gap below it.
            int top = child.getBottom();
            int bottom = top + mSize;
            if (background != null) {
                // With fill on, the inset strips at both ends are painted white instead of letting
                // the list background show through.
                c.drawRect(left, top, left + mPaddingLeft, bottom, background);
                c.drawRect(right - mPaddingRight, top, right, bottom, background);
            }
            c.drawRect(left + mPaddingLeft, top, right - mPaddingRight, bottom, mPaint);
        }
    }
}
