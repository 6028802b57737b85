/*
 * Computes each cell's side offsets from its column, so every column gives up the same total width
 * and the gaps between columns all equal space.
 */
package com.ralvomex.xlibs.core.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spaces between the cells of a grid of spanCount columns; with includeEdge the outer
 * edges get the space too.
 */
public class RecyclerSpaceDivider extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mSpanCount;
    private final boolean mIncludeEdge;

    public RecyclerSpaceDivider(int space, int spanCount) {
        this(space, spanCount, false);
    }

    public RecyclerSpaceDivider(int space, int spanCount, boolean includeEdge) {
        mSpace = space;
        mSpanCount = spanCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // Deriving the column from the position assumes every cell spans one column.
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // Example with space 12, spanCount 3 and edge on: left/right offsets are 12/4, 8/8 and
            // 4/12. Every gap and both outer edges come to 12, and each cell gives up 16.
            outRect.left = mSpace - column * mSpace / mSpanCount;
            outRect.right = (column + 1) * mSpace / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpace;
            }
            outRect.bottom = mSpace;
        } else {
            // Same example without edges: offsets are 0/8, 4/4 and 8/0. Inner gaps are 12, the
            // outer edges 0, and each cell gives up 8.
            outRect.left = column * mSpace / mSpanCount;
            outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
            // Only rows after the first get a top space, so the first row sits against the top
            // edge.
            if (position >= mSpanCount) {
                outRect.top = mSpace;
            }
        }
    }
}
