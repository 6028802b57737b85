/*
 * Hosts a RecyclerView inside PullToRefreshBase and tells the base when a pull may begin. A pull
 * at the start is allowed when the list cannot scroll further up, and a pull at the end when it
 * cannot scroll further down.
 */
package com.ralvomex.xlibs.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull to refresh around a RecyclerView.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setId(com.ralvomex.mall.R.id.mall_refreshable_view);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Direction -1 checks the top edge. The result is also true when the list is empty or
        // shorter than the view.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Direction 1 checks the bottom edge in the same way.
        return !getRefreshableView().canScrollVertically(1);
    }
}
