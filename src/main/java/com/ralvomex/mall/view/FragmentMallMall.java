/*
 * Lists products with paging and lets the user narrow them by search keyword, category, audience
 * filter and sort order. The query lives in fields (keyword, category ids, filter id, orderId,
 * page, city), and every HttpMall list request sends them. Filter-bar clicks change these fields
 * and call refresh(), which switches to pull-from-start mode and starts refreshing so the list
 * reloads from the top; pull-up loads further pages while mHasNext holds. Category and filter
 * choices come back through FragmentMallWork callbacks, and a new keyword comes back from the
 * search screen through request code 900.
 */
package com.ralvomex.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.mall.view.adapter.MallAdapter;
import com.ralvomex.xlibs.core.MallBaseRecyclerFragment;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

public class FragmentMallMall extends MallBaseRecyclerFragment<ShopModel> implements View.OnClickListener {

    public String noData = "抱歉，暂无商品可售卖";

    /**
     * The query fields below are sent with each list request; 0 and an empty string are the reset
     * values that loadData uses.
     */
    public String mKeyword;
    public boolean mFromSearch;
    public long mParentGcId;
    public long mChildGcId;
    public long mFilterId;

    protected long city_id;
    public IWork mIWork;

    /**
     * Sort codes: sales volume uses 10 or 11 and price uses 20 or 21, while 0 means that sort has
     * not been chosen.
     */
    public int mSort_by_price;
    public int mSort_by_sales_volume;

    /**
     * Built from the two sort codes: sales 10 with price 21 gives "10,21", sales 11 alone gives
     * "11", and price 20 alone gives ",20".
     */
    private String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.mall_fragment_mall;
    }

    @Override
    protected void initUI() {
        // CATEGORY runs once here with no result callback and without showing the picker.
        mIWork = new FragmentMallWork(this);
        mIWork.Execute(FragmentMallWork.CATEGORY, null, false);
        setAutoLoadMore();
        setSpaceShow(10, 2);
        addClickEffect($(R.id.mall_location)).setOnClickListener(this);
        $(R.id.mall_location).setOnClickListener(this);
        $(R.id.mall_search).setOnClickListener(this);
        // This transition name matches the shared-element name passed in onClick, so the search
        // box animates into the search screen.
        if (ApiUtils.isLolinpop()) {
            $(R.id.mall_search).setTransitionName("mall_search");
        }
        $(R.id.mall_filter_type).setOnClickListener(this);
        $(R.id.filter_sort_by_sales_volume).setOnClickListener(this);
        $(R.id.filter_sort_by_price).setOnClickListener(this);
        $(R.id.mall_filter_filter).setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-empty Key1 argument means a search result page: the keyword is shown in the
            // search box and the filter bar is hidden.
            mKeyword = bundle.getString("Key1");
            mFromSearch = !TextUtils.isEmpty(mKeyword);
            if (mFromSearch) {
                TextView textView = $(R.id.keyword);
                textView.setText(mKeyword);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black_txt));
                // Left padding is 1.5 times 10dp in pixels, which comes to 15dp.
                textView.setPadding(Double.valueOf(ViewUtil.dip2px(mContext, 10) * 1.5).intValue(), 0, 0, 0);
                GONE($(R.id.mall_filter_bar));
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    public View showEmptyView(String msg, int drawables) {
        return super.showEmptyView(msg, R.drawable.mall_error);
    }

    @Override
    protected BaseAdapter<ShopModel> initAdapter() {
        return new MallAdapter(mContext);
    }

    @Override
    public void onListItemPartClick(View v, Object model, int position) {
        ShopModel m = (ShopModel) model;
        long id = m.getGoodsCommonid();
        // Opens the goods detail action and passes the goods common id as Key1.
        MallIntent intent = new MallIntent() {
            @Override
            public String createUri(Context mContext) {
                return mContext.getResources().getString(R.string.action_mall_detail);
            }

            @Override
            public Intent createIntent() {
                return new Intent().putExtra("Key1", id);
            }
        };
        IntentHelper.openClass(mContext, intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Sends the current query with the current mPage and mPageCount, and passes noData to the
        // base request helper.
        HttpMall httpMall = request(HttpMall.class, noData);
        httpMall.HttpMall(1, city_id, mParentGcId, mChildGcId, mKeyword, orderId, mFilterId, mPage, mPageCount);
    }

    public void loadData() {
        // Clears every category, filter, order and keyword value and returns to page 1, then
        // starts a refresh; the mSort_by_* codes are left as they are.
        mParentGcId = 0l;
        mChildGcId = 0l;
        mFilterId = 0l;
        orderId = "";
        mKeyword = "";
        mPage = 1;
        getRecyclerView().setRefreshing(true);
    }

    public void loadDataCity() {
        // Reloads with the current query unchanged.
        getRecyclerView().setRefreshing(true);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        // With no further page the indicator is finished in a posted Runnable, and the footer
        // shows the end-of-list text.
        if (mHasNext) {
            HttpMall httpMall = request(HttpMall.class, noData, true);
            httpMall.HttpMall(1, city_id, mParentGcId, mChildGcId, mKeyword, orderId, mFilterId, mPage, mPageCount);
        } else {
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                    getRecyclerView().getFooterLayout().showBottomText("别拉了我们是有底线的");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mall_location) {
            mActivity.finish();
        } else if (id == R.id.mall_search) {
            MallIntent mintent = new MallIntent() {
                @Override
                public String createUri(Context mContext) {
                    return mContext.getResources().getString(R.string.action_mall_search);
                }
            };
            // openClass builds the intent for the search screen with request code 900, and the
            // screen is then started for a result with the shared-element transition;
            // onActivityResult takes the new keyword.
            Intent intent = IntentHelper.openClass(mContext, mintent, 900, true);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "mall_search");
            ActivityCompat.startActivityForResult(getActivity(), intent, 900, options.toBundle());
        } else if (id == R.id.mall_filter_type) {
            if (!isClick(view)) {
                return;
            }
            // Shows the category picker with the current parent and child ids. The result gives
            // the parent id in objects[0] and a CategoryModel in objects[1]; when that model is
            // null, the child id and title stay as they were.
            mIWork.Execute(FragmentMallWork.CATEGORY, new IWorkResult() {
                @Override
                public void OnPostResult(int type, Object... objects) {
                    mParentGcId = (long) objects[0];
                    CategoryModel m = (CategoryModel) objects[1];
                    if (m != null) {
                        mChildGcId = m.gcId;
                        String title = m.gcName;
                        TextView name = $(R.id.type_name);
                        name.setText(title);
                    }
                    refresh();
                }
            }, true, mParentGcId, mChildGcId);
        } else if (id == R.id.filter_sort_by_sales_volume) {
            // The first tap sets 10, and later taps alternate between 10 and 11; code 10 shows the
            // downward icon and 11 the upward one.
            if (mSort_by_sales_volume == 0) {
                mSort_by_sales_volume = 10;
            } else {
                mSort_by_sales_volume = mSort_by_sales_volume == 10 ? 11 : 10;
            }
            int icon = R.drawable.mall_drop_top;
            if (mSort_by_sales_volume == 10) {
                icon = R.drawable.mall_drop_bottom;
            }
            TextView sort = $(R.id.sort_by_sales_volume);
            sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            sort.setSelected(true);
            orderId = String.format("%s%s", mSort_by_sales_volume > 0 ? mSort_by_sales_volume + "" : "", mSort_by_price > 0 ? "" + "," + mSort_by_price : "");
            refresh();
        } else if (id == R.id.filter_sort_by_price) {
            // The first tap sets 21, and later taps alternate between 21 and 20; code 21 shows the
            // upward icon and 20 the downward one.
            if (mSort_by_price == 0) {
                mSort_by_price = 21;
            } else {
                mSort_by_price = mSort_by_price == 21 ? 20 : 21;
            }
            int icon = R.drawable.mall_drop_top;
            if (mSort_by_price == 21) {
                icon = R.drawable.mall_drop_top;
            } else {
                icon = R.drawable.mall_drop_bottom;
            }
            TextView sortByPrice = $(R.id.sort_by_price);
            sortByPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            sortByPrice.setSelected(true);
            orderId = String.format("%s%s", mSort_by_sales_volume > 0 ? mSort_by_sales_volume + "" : "", mSort_by_price > 0 ? "" + "," + mSort_by_price : "");
            refresh();
        } else if (id == R.id.mall_filter_filter) {
            if (!isClick(view)) {
                return;
            }
            // Shows the audience filter picker with the current filter id; the "全部人群" choice is
            // labelled "筛选" on the bar.
            mIWork.Execute(FragmentMallWork.FILTER, new IWorkResult() {
                @Override
                public void OnPostResult(int type, Object... objects) {
                    CategoryModel m = (CategoryModel) objects[0];
                    if (m != null) {
                        mFilterId = m.gcId;
                        String title = m.gcName;
                        title = title.equals("全部人群") ? "筛选" : title;
                        TextView name = $(R.id.filter_name);
                        name.setText(title);
                    }
                    refresh();
                }
            }, mFilterId);
        }

    }

    private void refresh() {
        // Pull-from-start mode makes the refresh take the pull-down path, so the list reloads from
        // the top with the new query.
        getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getRecyclerView().setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 900 replaces the keyword; the category, filter and
        // sort settings are kept.
        if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            mKeyword = data.getStringExtra("Key1");
            refresh();
        }
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }
}
