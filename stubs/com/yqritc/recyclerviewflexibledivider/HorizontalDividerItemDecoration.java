// Stand-in for the recyclerview-flexibledivider library (com.yqritc.recyclerviewflexibledivider): a line
// below each item of a vertical list.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Rect;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect) {
        // The space always goes below the item; the library puts it above when the layout is
        // reversed.
        outRect.set(0, 0, 0, size);
    }

    @Override
    protected Rect bounds(View child) {
        int top = child.getBottom();
        return new Rect(child.getLeft() + marginStart, top, child.getRight() - marginEnd, top + size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(android.content.Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
