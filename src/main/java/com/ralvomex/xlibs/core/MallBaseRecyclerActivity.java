/*
 * Shows a pull-to-refresh list of T items and fills it from paged network requests. onCreate
 * inflates the layout and lets the subclass read its intent. It then wires the layout manager, the
 * refresh listener and the adapter, calls initUI, and can start a refresh after 500 ms. Subclasses
 * get a request object from request(), which resets or advances the page counter and installs a
 * callback that replaces, appends to or clears the adapter's items. request() and the
 * auto-load-more scroll listener share the page number and the has-next flag.
 */
package com.ralvomex.xlibs.core;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.core.net.BaseOkHttp;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.LogCat;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 实现了上下拉,设置EmptyView
 */
public abstract class MallBaseRecyclerActivity<T> extends MallBaseActivity
        implements OnListItemPartClickListener, PullToRefreshBase.OnRefreshListener2 {

    private BaseAdapter<T> mAdapter;
    private PullToRefreshRecyclerView mRecyclerView;
    /**
     * Set only by setAutoLoadMore. When true, each successful response puts the list back into
     * BOTH mode after the scroll listener switched it to PULL_FROM_END.
     */
    private boolean mIsAutoLoadMore;
    /**
     * Held as Object so one field can keep whichever BaseOkHttp subclass request() last built.
     * Callers get it back typed through the cast at the end of request().
     */
    public Object mRequest;
    public OnRequestCallback mOnRequestCallback;

    protected abstract boolean autoRefresh();

    /**
     * Called once from initLayout, and setItemClick is called on the result right away, so it must
     * not return null.
     */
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

    /**
     * Called once from initLayout before the adapter is attached. Override it to lay items out in
     * another way.
     */
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Runs after setContentView but before initLayout, so mRecyclerView and the adapter are still
     * null here.
     */
    public void handlerIntent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        handlerIntent();
        // initLayout needs the inflated layout to find the list view, and initUI runs after the
        // adapter exists so subclasses can call setDividerShow or setAutoLoadMore there.
        initLayout();
        initUI();
        if (autoRefresh()) {
            // Posted on the list view with a 500 ms delay, so the refresh starts only once the
            // view is in its message queue.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(true);
                }
            }, 500);
        }
    }

    private void initLayout() {
        mRecyclerView = (PullToRefreshRecyclerView) $(R.id.recyclerview);
        mRecyclerView.getRefreshableView().setLayoutManager(initLayoutManager());
        mRecyclerView.setOnRefreshListener(this);
        mAdapter = initAdapter();
        mAdapter.setItemClick(this);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
    }

    /**
     * Each call adds another one-unit grey divider decoration. It returns this so calls can be
     * chained.
     */
    public MallBaseRecyclerActivity setDividerShow() {
        RecyclerDivider divider = new RecyclerDivider();
        divider.setColor(ContextCompat.getColor(mContext, R.color.mall_grey_stroke))
                .setSize(1);
        mRecyclerView.getRefreshableView().addItemDecoration(divider);
        return this;
    }

    /**
     * 自动加载更多,当滚动到底部是,推上去刷新加载更多
     */
    public MallBaseRecyclerActivity setAutoLoadMore() {
        mIsAutoLoadMore = true;
        mRecyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically with direction 1 is false once the bottom is reached.
                // mHasNext, taken from the last response, stops a load-more when the server
                // reported no further page.
                if (!ViewCompat.canScrollVertically(recyclerView, 1) && mHasNext) {
                    mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            LogCat.i("出发加载更多");
                            mRecyclerView.setRefreshing(true);
                        }
                    });
                }
            }
        });
        return this;
    }

    /**
     * Posted on the view so that ending the refresh and showing the toast happen on its message
     * queue.
     */
    public void loadMoreDone() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.onRefreshComplete();
                showToast("没有更多");
            }
        });
    }

    /**
     * 对请求进行封装
     * 自动添加是否刷新,是否为空判断,简化过程
     */

    @SuppressWarnings("unchecked")
    public <X extends BaseOkHttp> X request(Class<X> clazz, final String noDataToast) {
        // Defaults to a first-page refresh, not a load-more.
        return request(clazz, noDataToast, false);
    }

    @SuppressWarnings("unchecked")
    public <X extends BaseOkHttp> X request(Class<X> clazz, final String noDataToast, boolean isLoadMore) {
        // The request object is reused while it matches clazz, and created again when another
        // class is asked for. If creation throws, mRequest is not replaced and the call below
        // fails.
        if (mRequest == null || !clazz.isInstance(mRequest)) {
            try {
                mRequest = JavaReflect.getObject(clazz, mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: with mPage at 3, a load-more asks for page 4, and a failure puts it back to 3.
        // A refresh sets page 1 and clears mHasNext, so the scroll listener cannot fire until a
        // response arrives.
        final boolean loadMore;
        if (isLoadMore) {
            mPage++;
            loadMore = true;
        } else {
            loadMore = false;
            mHasNext = false;
            mPage = 1;
        }
        ((BaseOkHttp) mRequest).setOnRequestCallback(new OnRequestCallback() {

            @Override
            public void onFailure(Call call, int code, String errMsg) {
                if (loadMore) {
                    // Undoes the increment above so the next load-more asks for the same page
                    // again.
                    mPage--;
                }
                onRequestFailure(call, code, errMsg, loadMore);
            }

            @Override
            public void onSucsess(Call call, int respCode, int erroCode, String msg, NetResult result) {
                // Ends the refresh indicator first, so it stops for both empty and non-empty
                // results.
                getRecyclerView().onRefreshComplete();
                ArrayList list = result.getResultList();
                // Updated even when the list is empty, which also stops later auto-load-more
                // triggers.
                mHasNext = result.isHasNext();
                if (!Utils.isEmpty(list)) {
                    getRecyclerView().hideEmptyView();
                    if (loadMore) {
                        mAdapter.addItems(list);
                    } else {
                        // A refresh replaces the whole list rather than appending page 1 to the
                        // old items.
                        getAdapter().clear();
                        getAdapter().addItems(list);
                    }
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
        // A failed load-more keeps the items already shown. Only a first-page failure puts the
        // error text in the empty view.
        if (!isLoadMore) {
            getRecyclerView().setEmptyView(showEmptyView(errMsg));
        }
    }

    /**
     * loadMore为false且当前列表有数据时,会先清空当前列表
     */
    protected void onRequestEmpty(boolean isLoadMore, String noDataToast) {
        if (isLoadMore) {
            showToast("没有更多了");
        } else {
            // Clears stale items so a refresh that returns nothing leaves no old rows above the
            // empty view.
            if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                getAdapter().clear();
            }
            getRecyclerView().setEmptyView(showEmptyView(noDataToast));
        }
    }
}
