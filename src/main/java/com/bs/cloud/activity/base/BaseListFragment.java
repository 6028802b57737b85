/*
 * Base fragment for a paged RecyclerView list filled from a backend call. request advances or
 * resets mPage and posts the body through NetClient with service-id, method and access-token
 * headers. It then either replaces the adapter rows (refresh) or appends them (load-more), and
 * mHasNext records whether another page is likely. Failures and empty pages go to the overridable
 * onRequestFailure and onRequestEmpty, which show a centred text view on refresh or a toast on
 * load-more. onAttach must run before onCreateView, since the layout manager and empty views are
 * built from mContext.
 */
package com.bs.cloud.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拉列表分页基类：request 按服务号与方法向后台要一页数据（列表在返回体的 subListId 字段里），
 * 刷新时替换、加载更多时追加；没有数据或失败时显示空页面。
 */
public abstract class BaseListFragment<T> extends BaseFragment
        implements OnListItemPartClickListener, PullToRefreshBase.OnRefreshListener2 {

    public Context mContext;
    /**
     * mPage is 1-based and mPageCount is the page size used to judge mHasNext; request moves mPage
     * before the call is sent.
     */
    public int mPage = 1;
    public int mPageCount = 20;
    public boolean mHasNext;
    private BaseAdapter<T> mAdapter;
    private PullToRefreshRecyclerView mRecyclerView;

    protected abstract boolean autoRefresh();

    protected abstract BaseAdapter<T> initAdapter();

    protected abstract void initUI();

    /**
     * 返回体里列表的字段名
     */
    public String subListId() {
        return "";
    }

    public BaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    public PullToRefreshRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(getLayoutId(), container, false);
        mRecyclerView = (PullToRefreshRecyclerView) mainView.findViewById(R.id.recyclerview);
        mRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setOnRefreshListener(this);
        // The adapter comes from the subclass, gets this fragment as its click listener, and is
        // attached before initUI, so initUI can already use getAdapter.
        mAdapter = initAdapter();
        mAdapter.setItemClick(this);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
        initUI();
        if (autoRefresh()) {
            // Posting defers setRefreshing(true) until mainView, which is returned only after this
            // line, has been attached and laid out.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(true);
                }
            });
        }
        return mainView;
    }

    /**
     * 请求一页列表：body 为请求参数，serviceId/method 为 X-Service-Id 与 X-Service-Method
     */
    public void request(Object body, String serviceId, String method, Class<T> clazz, final boolean isLoadMore) {
        // The page counter changes before the request, so the callbacks see the page that was
        // asked for; a refresh starts over at 1 and clears mHasNext until the answer arrives.
        if (isLoadMore) {
            mPage++;
        } else {
            mPage = 1;
            mHasNext = false;
        }
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", serviceId);
        header.put("X-Service-Method", method);
        header.put("X-Access-Token", application.getAccessToken());
        NetClient.post(getActivity(), "*.jsonRequest", header, body, clazz, "body", subListId(), true,
                new NetClient.Listener<List<T>>() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onSuccess(ResultModel<List<T>> result) {
                        mRecyclerView.onRefreshComplete();
                        if (!result.isSuccess()) {
                            // A reply that arrived but reports failure is handled like a network
                            // failure, using a generic text when the server sent no message.
                            onRequestFailure(result.message == null ? "加载失败" : result.message, isLoadMore);
                            return;
                        }
                        List<T> list = result.data;
                        if (list == null || list.isEmpty()) {
                            onRequestEmpty(isLoadMore);
                            return;
                        }
                        // A full page means there may be more. For example, 20 rows with
                        // mPageCount 20 sets true, while 13 rows sets false.
                        mHasNext = list.size() >= mPageCount;
                        mRecyclerView.hideEmptyView();
                        // Refresh replaces the rows and load-more appends them. The list is copied
                        // into a new ArrayList, so later changes to result.data do not reach the
                        // adapter.
                        if (!isLoadMore) {
                            mAdapter.clear();
                        }
                        mAdapter.addItems(new ArrayList<>(list));
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        mRecyclerView.onRefreshComplete();
                        onRequestFailure("加载失败", isLoadMore);
                    }
                });
    }

    protected void onRequestFailure(String msg, boolean isLoadMore) {
        // A failed load-more gives back the page that request added, for example 3 back to 2, so
        // pulling up again retries page 3.
        if (isLoadMore && mPage > 1) {
            mPage--;
        }
        if (!isLoadMore) {
            mRecyclerView.setEmptyView(emptyView(msg));
        } else {
            showToast(msg);
        }
    }

    protected void onRequestEmpty(boolean isLoadMore) {
        // An empty load-more keeps the rows already shown and only tells the user; an empty
        // refresh wipes the adapter and shows the empty text.
        if (isLoadMore) {
            showToast("没有更多了");
        } else {
            mAdapter.clear();
            mRecyclerView.setEmptyView(emptyView("暂无数据"));
        }
    }

    private View emptyView(String msg) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setText(msg);
        return tv;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V $(int id) {
        return mainView == null ? null : (V) mainView.findViewById(id);
    }

    public void GONE(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void VISIBLE(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startHint() {
    }

    @Override
    public void endHint() {
    }

    @Override
    public void onListItemPartClick(View view, Object data, int position) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refreshView.onRefreshComplete();
    }
}
