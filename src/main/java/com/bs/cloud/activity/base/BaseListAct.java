/*
 * Base activity for a title bar plus a pull-up/pull-down RecyclerView list. onCreate works in a
 * fixed order: set the getLayoutId layout, attach a vertical LinearLayoutManager and this activity
 * as refresh listener, take the adapter from initAdapter and route item-part clicks back here. It
 * then calls initUI with the adapter already attached, and optionally starts a refresh. The
 * activity registers itself in ActivityManager from onCreate until onDestroy.
 */
package com.bs.cloud.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.widget.TitleBar;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * 带标题栏与上下拉列表的页面基类：子类给出适配器（initAdapter）并在 initUI 里填数据；
 * autoRefresh 为 true 时进入页面后自动下拉刷新。
 */
public abstract class BaseListAct<T> extends BaseActivity
        implements OnListItemPartClickListener, PullToRefreshBase.OnRefreshListener2 {

    public Context mContext;
    private BaseAdapter<T> mAdapter;
    private PullToRefreshRecyclerView mRecyclerView;
    private final SparseArray<View> mViewCache = new SparseArray<>();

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
        return R.layout.base_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate runs, so it is already set while the base
        // class creates the page.
        mContext = this;
        super.onCreate(savedInstanceState);
        add(this);
        setContentView(getLayoutId());
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnRefreshListener(this);
        mAdapter = initAdapter();
        mAdapter.setItemClick(this);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
        initUI();
        if (autoRefresh()) {
            // The 500 ms delay lets the list finish its first layout before the refreshing state
            // is shown.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(true);
                }
            }, 500);
        }
    }

    /**
     * 登记到页面栈（ActivityManager），以便结果页找到上一页
     */
    public void add(Activity activity) {
        ActivityManager.getInstance().add(activity);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with add in onCreate, so the page stack does not keep a
        // destroyed activity.
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * 显示标题栏（返回键关闭页面）
     */
    public TitleBar addActionBar(String title) {
        ViewGroup bar = (ViewGroup) findViewById(R.id.title_bar_layout);
        return new TitleBar(bar, mViewCache).show(title);
    }

    @Override
    public void findView() {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V $(int id) {
        return (V) findViewById(id);
    }

    @Override
    public void onListItemPartClick(View view, Object data, int position) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The default pull handlers only end the refresh at once so the header does not stay open;
        // subclasses that load data override them.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refreshView.onRefreshComplete();
    }
}
