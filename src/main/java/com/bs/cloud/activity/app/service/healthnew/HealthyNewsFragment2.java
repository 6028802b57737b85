/*
 * Loads one tag's news page by page through taskGetNews. Each request sends tagCode, pageNo and
 * pageSize, then replaces the adapter data on the first page or appends on later ones. The Key1
 * argument, read once in onActivityCreated before findView, fixes the mode. Grid mode uses a
 * two-column layout sized from the screen width and pages on scroll to the end or on an outside
 * loadMore call. List mode wraps the adapter in a LoadMoreWrapper whose footer shows more, end or
 * error. The loading and hasMore flags, set around each request, gate loadMore so only one request
 * runs at a time and paging stops after a short page.
 */
package com.bs.cloud.activity.app.service.healthnew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.service.healthnews.HealthNewsAdapter;
import com.bs.cloud.activity.adapter.service.healthnews.HealthNewsGridAdapter;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.activity.home.fragment.homesecond.HomeFragment3;
import com.bs.cloud.model.healthnew.HealthyNewsVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯：一个标签（tagCode）下的资讯。参数 "Key1" 为 true 时按两列宫格显示（嵌在首页的
 * 滚动视图里，由首页在滚到底时调用 loadMore），否则为带下拉刷新、上拉加载的列表。
 * 点击一条打开资讯详情网页。
 */
public class HealthyNewsFragment2 extends BaseFrameFragment {

    public RecyclerView recyclerview;
    /** 宫格里一格的高度（像素），首页据此算出分页器高度 */
    public int mItemHeight;

    private String tagCode;
    private boolean isGrid;
    private CommonAdapter<HealthyNewsVo> adapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadMoreView loadView;
    /**
     * True from just before a request is posted until either callback runs; loadMore refuses to
     * start another request meanwhile.
     */
    private boolean loading;
    /**
     * Set to false by a short or empty page, and set back to true only by onRefresh.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_healthy_news, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagCode = bundle.getString("tagCode");
            // Without arguments both fields keep their defaults, so the page uses list mode and
            // requests tagCode "0".
            isGrid = bundle.getBoolean("Key1", false);
        }
        findView();
        taskGetNews();
    }

    private void findView() {
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        if (isGrid) {
            // 嵌在首页里：不下拉刷新，也不自己滚动
            setEnable(false);
            // Grid mode leaves scrolling to the enclosing view when nested; the scroll listener
            // below still covers the case where the grid scrolls itself.
            recyclerview.setNestedScrollingEnabled(false);
            int space = DensityUtil.dip2px(baseContext, 10);
            // Three gaps fit across the screen: left edge, middle and right edge, matching
            // GridSpace. For example, on a 1080px-wide screen where 10dp is 30px, each cell is
            // (1080 - 90) / 2 = 495px wide.
            int itemWidth = (AppApplication.getWidthPixels() - space * 3) / 2;
            // The image height equals the cell width, and 70dp is added below it, so in that
            // example a cell is 495 + 210 = 705px tall.
            mItemHeight = itemWidth + DensityUtil.dip2px(baseContext, 70);
            recyclerview.setLayoutManager(new GridLayoutManager(baseContext, 2));
            recyclerview.addItemDecoration(new GridSpace(space));
            HealthNewsGridAdapter gridAdapter = new HealthNewsGridAdapter();
            gridAdapter.setItemHeight(mItemHeight);
            gridAdapter.setImgHeight(itemWidth);
            adapter = gridAdapter;
            adapter.setOnItemClickListener(itemClickListener);
            recyclerview.setAdapter(adapter);
            // 在资讯页里宫格自己滚动，滚到底时加载下一页
            recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    // Fires once scrolling stops with the list unable to move further down;
                    // loadMore ignores the call while a load runs or when no more pages exist.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        } else {
            RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6);
            adapter = new HealthNewsAdapter();
            adapter.setOnItemClickListener(itemClickListener);
            loadView = new LoadMoreView(baseContext);
            loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
                @Override
                public void onErrorListener() {
                    // Retries with the current pageNo, which loadMore has already advanced to the
                    // page that failed.
                    taskGetNews();
                }
            });
            mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
            mLoadMoreWrapper.setLoadMoreView(loadView);
            mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The footer's own state decides whether a bottom-reached event turns into a
                    // request.
                    if (loadView.canLoad()) {
                        loadMore();
                    }
                }
            });
            recyclerview.setAdapter(mLoadMoreWrapper);
        }
    }

    /**
     * 加载下一页；正在加载或已无更多时不做事
     */
    public void loadMore() {
        // adapter is null until findView has run, so an outside call made before then does
        // nothing.
        if (loading || !hasMore || adapter == null) {
            return;
        }
        // pageNo is advanced before the request, so taskGetNews sends the next page number.
        pageNo++;
        taskGetNews();
    }

    @Override
    public void onRefresh() {
        // Resetting hasMore lets paging start again after a short page has ended it.
        pageNo = FIRST_PAGE;
        hasMore = true;
        taskGetNews();
    }

    @Override
    public boolean isEmpty() {
        // The page counts as empty before findView has created the adapter.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
    }

    @Override
    public void endHint() {
    }

    private void taskGetNews() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.healthNewService");
        header.put("X-Service-Method", "listNews");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // A null tagCode requests tag "0", the same code the activity gives its first page.
        params.add(tagCode == null ? "0" : tagCode);
        params.add(pageNo);
        params.add(pageSize);
        // Set before posting, so a scroll event that arrives while the request is in flight is
        // ignored by loadMore.
        loading = true;
        NetClient.post(baseActivity, "*.jsonRequest", header, params, HealthyNewsVo.class, new NetClient.Listener<ArrayList<HealthyNewsVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HealthyNewsVo>> result) {
                loading = false;
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        if (viewHelper != null) {
                            viewHelper.restore();
                        }
                        // A full page means more may follow. With a pageSize of 10, ten items keep
                        // hasMore true and seven items end paging.
                        hasMore = result.data.size() >= pageSize;
                        // A refresh resets pageNo, so it replaces the list, while a paged load
                        // appends to it.
                        if (isFirstPage()) {
                            adapter.setDatas(result.data);
                        } else {
                            adapter.addDatas(result.data);
                        }
                    } else {
                        // An empty page ends paging. Only on the first page does it clear the list
                        // and show the empty view, so items already loaded stay when a later page
                        // comes back empty.
                        hasMore = false;
                        if (isFirstPage()) {
                            adapter.clear();
                            showEmptyView();
                        }
                    }
                    if (loadView != null) {
                        loadView.setState(hasMore ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                    }
                    // In list mode the wrapper is attached to the RecyclerView, so notifying it
                    // also redraws the footer; grid mode has only the plain adapter.
                    if (mLoadMoreWrapper != null) {
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    resizeHome();
                } else {
                    // A server-side failure takes the same path as a network error, then shows the
                    // server's message.
                    onFaile(null);
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
                // Cleared first, so the next scroll or footer retry can start a request again.
                loading = false;
                refreshComplete();
                showErrorView();
                if (loadView != null) {
                    loadView.setState(LoadMoreView.STATE_ERROR);
                }
            }
        });
    }

    /** 首页的分页器按当前页的条数定高，条数变了要让它重算 */
    private void resizeHome() {
        Fragment parent = getParentFragment();
        // Only a grid page whose parent is a HomeFragment3 with a live view reaches the parent;
        // every other page skips the call.
        if (isGrid && parent instanceof HomeFragment3 && parent.getView() != null) {
            ((HomeFragment3) parent).invailViewPagerHeight();
        }
    }

    MultiItemTypeAdapter.OnItemClickListener<HealthyNewsVo> itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<HealthyNewsVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<HealthyNewsVo> datas, int position) {
            // datas is the adapter's list, so position indexes the clicked item directly.
            HealthNewsAdapter.openDetail(baseContext, datas.get(position));
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<HealthyNewsVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, HealthyNewsVo item, int position, int viewId) {
        }
    };

    /** 两列宫格的间距：格与格之间、四周都是 space */
    static class GridSpace extends RecyclerView.ItemDecoration {
        private final int space;

        GridSpace(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Uses the adapter position, so columns follow parity: even positions go left and odd
            // positions go right.
            int position = parent.getChildAdapterPosition(view);
            int column = position % 2;
            // The left column gets the full space outside and half inside, and the right column
            // the reverse, so each gutter adds up to space. With space 30, the left cell is 30|15
            // and the right cell 15|30, giving 30px at both edges and in the middle.
            outRect.left = column == 0 ? space : space / 2;
            outRect.right = column == 0 ? space / 2 : space;
            // Only the first row (positions 0 and 1) gets a top gap, while every row gets a bottom
            // gap, so rows are also separated by exactly space.
            outRect.top = position < 2 ? space : 0;
            outRect.bottom = space;
        }
    }
}
