/*
 * Fragment base for one pull-to-refresh list. onCreateView wires the layout manager, the adapter
 * from initAdapter and the refresh listener, then calls initUI. A subclass starts loading in its
 * refresh callbacks by calling request, which reuses one request object and installs a callback.
 * That callback fills the adapter: page 1 replaces the items and later pages add to them. The page
 * counter and mHasNext are shared between request and the auto-load-more scroll listener.
 */
package com.ralvomex.xlibs.core;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.core.net.BaseOkHttp;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * A fragment showing one pull-to-refresh list, the fragment form of MallBaseRecyclerActivity:
 * request(...) gives the page's request object, whose answer fills the adapter (page 1 replaces
 * the list, later pages add to it).
 */
public abstract class MallBaseRecyclerFragment<T> extends MallBaseFragment
        implements OnListItemPartClickListener, PullToRefreshBase.OnRefreshListener2 {

    private BaseAdapter<T> mAdapter;
    private PullToRefreshRecyclerView mRecyclerView;
    private boolean mIsAutoLoadMore;
    /**
     * One request object per fragment, reused while later calls ask for the same class and
     * replaced when a different class is asked for.
     */
    public Object mRequest;
    public int mPage = 1;
    /**
     * Set from each successful answer and reset to false when page 1 is asked for, so auto load
     * more waits for a fresh answer.
     */
    public boolean mHasNext;
    public int mPageCount = 20;

    protected abstract boolean autoRefresh();

    protected abstract BaseAdapter<T> initAdapter();

    protected abstract void initUI();

    public BaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    public PullToRefreshRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public int getLayoutId() {
        return R.layout.mall_activity_recyclerview;
    }

    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(getLayoutId(), container, false);
        mRecyclerView = (PullToRefreshRecyclerView) mainView.findViewById(R.id.recyclerview);
        mRecyclerView.getRefreshableView().setLayoutManager(initLayoutManager());
        mRecyclerView.setOnRefreshListener(this);
        // The adapter is created after the layout manager is set. initUI runs last, so a subclass
        // can already use getAdapter and getRecyclerView there.
        mAdapter = initAdapter();
        mAdapter.setItemClick(this);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
        initUI();
        return mainView;
    }

    @Override
    protected void startFirstLoad() {
        super.startFirstLoad();
        if (autoRefresh()) {
            // Posted so the refresh starts after the view is attached and laid out, not while the
            // fragment is still building it.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(true);
                }
            });
        }
    }

    public MallBaseRecyclerFragment setDividerShow() {
        RecyclerDivider divider = new RecyclerDivider();
        // A 1-unit line in the grey stroke color between items; each call adds another decoration.
        divider.setColor(ContextCompat.getColor(mContext, R.color.mall_grey_stroke)).setSize(1);
        mRecyclerView.getRefreshableView().addItemDecoration(divider);
        return this;
    }

    /** Spaces of dp between the cells of a grid of spanCount columns. */
    public MallBaseRecyclerFragment setSpaceShow(int dp, int spanCount) {
        // dp is turned into pixels for this device before the divider is made.
        mRecyclerView.getRefreshableView().addItemDecoration(new com.ralvomex.xlibs.core.recycler.RecyclerSpaceDivider(
                com.ralvomex.xlibs.utils.ViewUtil.dip2px(mContext, dp), spanCount));
        return this;
    }

    /** At the end of the list the next page loads by itself while there is one. */
    public MallBaseRecyclerFragment setAutoLoadMore() {
        mIsAutoLoadMore = true;
        mRecyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only at the bottom edge, when the last answer said more exists and no
                // refresh is running. The running check stops repeat triggers while the list keeps
                // scrolling.
                if (!recyclerView.canScrollVertically(1) && mHasNext && !mRecyclerView.isRefreshing()) {
                    // The mode is switched to pull-from-end before refreshing so the load runs as
                    // a pull-up. The success callback sets the mode back to BOTH.
                    mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setRefreshing(true);
                        }
                    });
                }
            }
        });
        return this;
    }

    public void loadMoreDone() {
        // Posted so that a refresh started in the same frame has begun before it is closed.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.onRefreshComplete();
                showToast("没有更多");
            }
        });
    }

    public <X extends BaseOkHttp> X request(Class<X> clazz, final String noDataToast) {
        // Page 1 by default: resets the paging and replaces the list when the answer arrives.
        return request(clazz, noDataToast, false);
    }

    @SuppressWarnings("unchecked")
    public <X extends BaseOkHttp> X request(Class<X> clazz, final String noDataToast, boolean isLoadMore) {
        if (mRequest == null || !clazz.isInstance(mRequest)) {
            try {
                mRequest = JavaReflect.getObject(clazz, mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final boolean loadMore;
        if (isLoadMore) {
            // For example, page 2 becomes 3 before the call. A failure puts it back to 2, so the
            // next load more asks for page 3 again.
            mPage++;
            loadMore = true;
        } else {
            loadMore = false;
            // Cleared until the answer comes, so the scroll listener does not start load more
            // during a fresh load.
            mHasNext = false;
            mPage = 1;
        }
        ((BaseOkHttp) mRequest).setOnRequestCallback(new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int code, String errMsg) {
                // The callback is replaced on every call, so only the flags of the latest request
                // apply to the answer that arrives.
                if (loadMore) {
                    mPage--;
                }
                onRequestFailure(call, code, errMsg, loadMore);
            }

            @Override
            public void onSucsess(Call call, int what, int code, String msg, NetResult result) {
                // The refresh state is closed before the list is touched, whether or not the
                // answer holds items.
                getRecyclerView().onRefreshComplete();
                ArrayList list = result.getResultList();
                mHasNext = result.isHasNext();
                if (!Utils.isEmpty(list)) {
                    getRecyclerView().hideEmptyView();
                    // Old items are cleared only when the new page 1 has items; an empty page 1 is
                    // handled in onRequestEmpty instead.
                    if (!loadMore) {
                        getAdapter().clear();
                    }
                    mAdapter.addItems(list);
                } else {
                    onRequestEmpty(loadMore, noDataToast);
                }
                if (mIsAutoLoadMore) {
                    mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
        return (X) mRequest;
    }

    protected void onRequestFailure(Call call, int code, String errMsg, boolean isLoadMore) {
        showToast(errMsg);
        getRecyclerView().onRefreshComplete();
        // Only a failed page 1 replaces the list area with an empty view of the message; a failed
        // load more keeps the items already shown.
        if (!isLoadMore) {
            getRecyclerView().setEmptyView(showEmptyView(errMsg));
        }
    }

    protected void onRequestEmpty(boolean isLoadMore, String noDataToast) {
        if (isLoadMore) {
            showToast("没有更多了");
        } else {
            // A page 1 with no items clears any stale items before showing the empty view with
            // noDataToast; an empty load more only shows a toast.
            if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                getAdapter().clear();
            }
            getRecyclerView().setEmptyView(showEmptyView(noDataToast));
        }
    }

    @Override
    public void onListItemPartClick(View view, Object data, int position) {
    }
}
