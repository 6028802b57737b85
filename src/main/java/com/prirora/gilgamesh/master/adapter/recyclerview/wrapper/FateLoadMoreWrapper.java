/*
 * Wraps another adapter and appends one footer row holding the view given to setLoadMoreView.
 * Positions before the footer pass straight to the inner adapter, and its changes are forwarded
 * here as full refreshes. Binding the footer row is the signal to load the next page, so the
 * listener fires each time the footer is bound. With a GridLayoutManager, the footer spans the
 * whole row.
 */
package com.prirora.gilgamesh.master.adapter.recyclerview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prirora.gilgamesh.master.adapter.recyclerview.FateViewHolder;

/**
 * 给列表加一个底部加载更多行；底部行显示出来时通知 OnLoadMoreListener。内层列表为空时不显示底部行
 */
public class FateLoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter's view types must differ from this value, or onCreateViewHolder would take
     * its rows for the footer.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public FateLoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // 内层列表的变化同样刷新本列表（底部行随之显示或隐藏）
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean hasLoadMore() {
        // The footer exists only when a view is set and the inner list has rows; for example, with
        // 0 inner items getItemCount returns 0, not 1.
        return mLoadMoreView != null && mInnerAdapter.getItemCount() > 0;
    }

    private boolean isShowLoadMore(int position) {
        // Any position at or after the inner count is the footer; with 5 inner items, position 5
        // is the footer.
        return hasLoadMore() && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // A single footer view instance is reused for every footer holder, so it is first
            // detached from any previous parent; a view that already has a parent cannot be added
            // again.
            if (mLoadMoreView.getParent() != null) {
                ((ViewGroup) mLoadMoreView.getParent()).removeView(mLoadMoreView);
            }
            return new FateViewHolder(parent.getContext(), mLoadMoreView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            if (mOnLoadMoreListener != null) {
                // Fires on every bind of the footer, including rebinds after notifyDataSetChanged,
                // so the listener must guard against duplicate requests, for example with
                // FateLoadMoreView.canLoad.
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The inner adapter is told about the attachment first, so its own setup still runs.
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager must be set before this adapter is attached; otherwise no grid is
        // found here and the footer takes a single cell.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            // Wraps the grid's current lookup: inner rows delegate to it, while the footer takes
            // the full span count, for example 3 in a 3-column grid.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isShowLoadMore(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return lookup != null ? lookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Inner count plus one when the footer shows: 20 inner rows give 21.
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    public FateLoadMoreWrapper setLoadMoreView(View loadMoreView) {
        // The setters return this for chaining; set the view before attaching, because changing it
        // does not trigger a refresh.
        mLoadMoreView = loadMoreView;
        return this;
    }

    public FateLoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
