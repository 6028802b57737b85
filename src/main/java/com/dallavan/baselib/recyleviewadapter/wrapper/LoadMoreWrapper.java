/*
 * Wraps an adapter and, once a LoadMoreView is set, adds one last row that shows it. Binding that
 * row is the trigger: if a listener is set and the view can load, the listener is called and the
 * view is marked requested, so binds that come before the caller's answer don't ask again. The
 * caller answers by calling setState on the view. Inner rows keep their own positions, because the
 * extra row comes after them.
 */
package com.dallavan.baselib.recyleviewadapter.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

/**
 * 给adapter加一个底部加载更多条目：该条目出现时，若还有下一页就通知OnLoadMoreListener
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inner adapters must not use this view type.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter mInnerAdapter;
    private LoadMoreView mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    private boolean hasLoadMore() {
        return mLoadMoreView != null;
    }

    private boolean isShowLoadMore(int position) {
        // The extra row is the only position at or past the inner count: with 10 inner rows it is
        // position 10.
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
            // The one LoadMoreView instance is reused, so it is detached from an earlier parent
            // before a new holder wraps it.
            if (mLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLoadMoreView.getParent()).removeView(mLoadMoreView);
            }
            return ViewHolder.createViewHolder(parent.getContext(), mLoadMoreView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            // canLoad is false in STATE_NONE, so a footer shown before the caller sets STATE_MORE
            // requests nothing.
            if (mOnLoadMoreListener != null && mLoadMoreView.canLoad()) {
                mOnLoadMoreListener.onLoadMoreRequested();
                // Marked after the listener runs, so a listener that has already moved the view
                // out of STATE_MORE leaves it unmarked.
                mLoadMoreView.markRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isShowLoadMore(position)) {
                    return layoutManager.getSpanCount();
                }
                // Inner rows need no position shift here, because the extra row is last.
                return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
        // The view type identifies the extra row, so the check holds whatever the holder's
        // position is.
        if (hasLoadMore() && holder.getItemViewType() == ITEM_TYPE_LOAD_MORE) {
            WrapperUtils.setFullSpan(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row only while a LoadMoreView is set.
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    public LoadMoreWrapper setLoadMoreView(LoadMoreView loadMoreView) {
        // Nothing is notified, so the view should be set before the wrapper is given to the
        // RecyclerView.
        mLoadMoreView = loadMoreView;
        return this;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
