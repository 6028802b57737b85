/*
 * Swaps the plain RecyclerView of PullToRefreshRecyclerView for an ItemRemoveRecyclerView and adds
 * two setters that forward click handling and delete mode to it. Pull readiness is inherited
 * unchanged. Both setters cast getRefreshableView(), so they rely on createRefreshableView having
 * produced an ItemRemoveRecyclerView.
 */
package com.ralvomex.xlibs.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ralvomex.xlibs.core.recycler.removeitem.ItemRemoveRecyclerView;
import com.ralvomex.xlibs.core.recycler.removeitem.OnItemClickListener;

/**
 * Pull to refresh around an ItemRemoveRecyclerView (rows that slide open to a delete button).
 */
public class PullToRefreshRecyclerRemoveItemView extends PullToRefreshRecyclerView {

    public PullToRefreshRecyclerRemoveItemView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerRemoveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        ItemRemoveRecyclerView recyclerView = new ItemRemoveRecyclerView(context);
        // Given the same id as the plain RecyclerView in the parent class, so both variants expose
        // their inner list under one id.
        recyclerView.setId(com.ralvomex.mall.R.id.mall_refreshable_view);
        return recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        ((ItemRemoveRecyclerView) getRefreshableView()).setOnItemClickListener(listener);
    }

    public void setDeleteEnabled(boolean enabled) {
        ((ItemRemoveRecyclerView) getRefreshableView()).setDeleteEnabled(enabled);
    }
}
