/*
 * List activity that loads data page by page into a pull-to-refresh list. onCreate sets the
 * layout, binds the list to this page as its refresh and item-click listener with the subclass's
 * adapter, and runs initViews. If hasPullToRefresh says so, it also starts a refresh half a second
 * later. loadPage moves the inherited pageIndex and builds a request whose callback ends the
 * refresh, sets hasMore, fills the adapter or reports the result, then calls updateFooterState.
 * That method picks the list's pull modes and end labels from the item count and hasMore.
 * enableLoadMore adds a scroll listener that starts a refresh from the end when the last row shows
 * and more data is expected.
 */
package com.selverio.healthy.view.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.DataAdapter;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.healthy.api.DataModel;
import com.selverio.library.ILoadingLayout;
import com.selverio.library.PullToRefreshBase;
import com.selverio.library.PullToRefreshListView;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseListActivity<T> extends BaseActivity2 implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;

    private DataAdapter<T> adapter;
    public Handler handler = new Handler();
    /**
     * Set by enableLoadMore; it turns on the end-label handling in loadPage and updateFooterState.
     */
    public boolean loadMoreEnabled;

    /**
     * Needs the layout set first, since the list is found by id.
     */
    private void initListView() {
        listView = (PullToRefreshListView) findViewCached(R.id.list);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setShowIndicator(false);
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * A load more steps to the next page. A fresh load goes back to page 1 and, with load more on,
     * restores the end loader's refreshing label and spinner, which updateFooterState replaces
     * with the done label when nothing more is expected.
     */
    public <U extends DataModel> U loadPage(final boolean loadMore, final int reqCode, final String defEmpty, Class<U> clazz) {
        if (loadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
            if (loadMoreEnabled) {
                ILoadingLayout endLayout = getListView().getLoadingLayoutProxy(false, true);
                endLayout.setRefreshingLabel(getResources().getString(R.string.jkjc_pull_to_refresh_refreshing_label));
                endLayout.setLoadingDrawable(getResources().getDrawable(R.drawable.jkjc_default_ptr_rotate));
            }
        }
        return newDataRequest(new ResultCallback() {
            @Override
            public void onResult(NetworkRequester requester, RequestTag tag, String reqcode, ResponseData data, String errorMsg) {
                listView.onRefreshComplete();
                hasMore = data.isNeedLogin();
                List<T> result = (List<T>) data.getData();
                // With code 1 and a non-empty list, a fresh load replaces the adapter's items and
                // a load more appends them. Code 1 with an empty list and code 0 both fall through
                // to show defEmpty. Any other code passes the received message to
                // handleListResult. Example: code 0 on page 1 shows defEmpty.
                if ("1".equals(reqcode)) {
                    if (!StringUtils.isEmpty(result)) {
                        if (!loadMore) {
                            adapter.clear();
                        }
                        adapter.addAll(result);
                        updateFooterState(getResources().getString(R.string.jkjc_base_list_loadDone), getResources().getString(R.string.jkjc_base_list_hasLoadAllData));
                        return;
                    }
                } else if (!"0".equals(reqcode)) {
                    handleListResult(listView, adapter, errorMsg, reqcode);
                    updateFooterState(getResources().getString(R.string.jkjc_base_list_loadDone), getResources().getString(R.string.jkjc_base_list_hasLoadAllData));
                    return;
                }
                errorMsg = defEmpty;
                handleListResult(listView, adapter, errorMsg, reqcode);
                updateFooterState(getResources().getString(R.string.jkjc_base_list_loadDone), getResources().getString(R.string.jkjc_base_list_hasLoadAllData));
            }
        }, reqCode, clazz);
    }

    /**
     * 请求回来之后是否还有要继续显示更多的按钮
     */
    protected void updateFooterState(String moreLabel, String loadDoneLabel) {
        // With the default page size of 10, 10 or more items allow pulling from both ends, and
        // more than 40 also turn on fast scroll; fewer than 10 allow pulling only from the start.
        if (loadMoreEnabled) {
            int size = getAdapter().getData().size();
            if (size >= getPageSize()) {
                if (size > getPageSize() * 4)
                    getListView().getRefreshableView().setFastScrollEnabled(true);
                getListView().setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            ILoadingLayout endLayout = getListView().getLoadingLayoutProxy(false, true);
            // When no more data is expected, every end label shows the done text and the spinner
            // is removed; otherwise the more label and the spinner come back.
            if (!hasMore) {
                endLayout.setPullLabel(loadDoneLabel);
                endLayout.setLoadingDrawable(null);
                endLayout.setRefreshingLabel(loadDoneLabel);
                endLayout.setReleaseLabel(loadDoneLabel);
            } else {
                endLayout.setPullLabel(moreLabel);
                endLayout.setReleaseLabel(moreLabel);
                endLayout.setLoadingDrawable(getResources().getDrawable(R.drawable.jkjc_default_ptr_rotate));
                endLayout.setRefreshingLabel(getResources().getString(R.string.jkjc_pull_to_refresh_refreshing_label));
            }
        } else {
            // Without load more, only the mode changes, by the same page-size rule.
            if (getAdapter().getData().size() >= getPageSize()) {
                getListView().setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    protected int getPageSize() {
        return 10;
    }

    /**
     * Zero or less picks the default list layout. onCreate passes -1, so subclasses change the
     * layout by overriding this method.
     */
    protected int getLayoutId(int resId) {
        if (resId > 0)
            return resId;
        return R.layout.jkjc_activity_listview;
    }

    protected abstract DataAdapter<T> createAdapter();

    protected abstract void initViews();

    /** Whether the list refreshes by itself when the page opens. */
    protected boolean hasPullToRefresh() {
        return isRefreshEnabled();
    }

    protected boolean isRefreshEnabled() {
        return false;
    }

    public PullToRefreshListView getRefreshListView() {
        return getListView();
    }

    public DataAdapter<T> getDataAdapter() {
        return getAdapter();
    }

    public <U extends DataModel> U createListRequest(boolean loadMore, int reqCode, String defEmpty, Class<U> clazz) {
        return loadPage(loadMore, reqCode, defEmpty, clazz);
    }

    /** Starts a refresh, as a pull down does (ending one still shown, which the list would keep instead). */
    public void autoRefresh() {
        getListView().onRefreshComplete();
        getListView().setRefreshing(true);
    }

    public void setupList() {
        enableLoadMore();
    }

    public void setupListView() {
        setListDivider();
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public DataAdapter<T> getAdapter() {
        return adapter;
    }

    public void setListDivider() {
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.jkjc_Gray_stroke));
        getListView().getRefreshableView().setDivider(drawable);
        getListView().getRefreshableView().setDividerHeight(1);
    }

    /**
     * Also puts the done text on the end loader until updateFooterState sets labels from a result.
     */
    public void enableLoadMore() {
        loadMoreEnabled = true;
        getListView().getLoadingLayoutProxy(false, true).setPullLabel("加载完毕");
        getListView().getLoadingLayoutProxy(false, true).setReleaseLabel("加载完毕");
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // When the last row becomes visible while more data is expected, the list switches
                // to pulling from the end and starts refreshing there, which reaches this page as
                // the registered refresh listener.
                if ((view.getLastVisiblePosition() + 1) == totalItemCount && hasMore) {
                    getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    getListView().setRefreshing(true);
                }
            }
        });
    }

    /**
     * The layout comes first, then the list and adapter, then the subclass's views, so initViews
     * can use the list; the automatic refresh is posted 500 ms later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId(-1));
        initListView();
        initViews();
        if (hasPullToRefresh()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setRefreshing(true);
                }
            }, 500);
        }
    }
}
