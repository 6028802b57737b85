/*
 * Shows the mall home page: a two-column product grid, a looping banner of images, and a
 * shopping-cart badge. Loading starts in startFirstLoad, which calls initData. initData builds a
 * fresh HttpMall whose single callback handles the product list, banner images and cart count,
 * telling them apart by request id. It then sends the product request and calls initBanner, which
 * sets up the banner once and requests images and the cart count. Pull-to-refresh reruns initData.
 * Because getCartNum needs mHttpMall, the badge stays hidden until the first load; onResume and
 * onHiddenChanged refresh it afterwards.
 */
package com.ralvomex.mall.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.BakImgModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.mall.view.adapter.MallAdapter;
import com.ralvomex.xlibs.core.MallBaseFragment;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerSpaceDivider;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.AdvertLayout;
import com.ralvomex.xlibs.widget.badge.BadgeView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 商城首页
 */
public class FragmentMallMain extends MallBaseFragment implements View.OnClickListener, OnListItemPartClickListener {

    public String noData = "抱歉，暂无商品可售卖";

    private RecyclerView mRecyclerView;
    SwipeRefreshLayout refresh_layout;
    AdvertLayout mAd;
    ViewPager vp;
    private BaseAdapter<ShopModel> mAdapter;
    private HttpMall mHttpMall;
    /**
     * Cart badge; it is hidden when the user is not logged in, when the first load has not yet
     * run, or when the count is 0.
     */
    private BadgeView countView;
    private ImageView shopingCar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.mall_fragment_main, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onListItemPartClick(View v, Object model, int position) {
        ShopModel m = (ShopModel) model;
        AIJKMallconfig.openGoodsDetail(mContext, m.getGoodsCommonid());
    }

    protected void initUI() {
        mRecyclerView = $(R.id.recyclerview);
        // Two columns with a 5dp divider; nested scrolling is turned off so the grid leaves
        // scrolling to its parent layout.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.addItemDecoration(new RecyclerSpaceDivider(ViewUtil.dip2px(mContext, 5), 2, true));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = initAdapter();
        mAdapter.setItemClick(this);
        mRecyclerView.setAdapter(mAdapter);
        addClickEffect($(R.id.mall_more)).setOnClickListener(this);
        addClickEffect($(R.id.medical_appointment_now)).setOnClickListener(this);
        refresh_layout = $(R.id.refresh_layout);
        refresh_layout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.mall_color_accent));
        // A swipe reruns initData, which rebuilds mHttpMall and sends the list, banner and
        // cart-count requests again.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // The support_bar view is shown only when isKitKat is true and isMarshmallow is false, and
        // not on Flyme or MIUI.
        if (ApiUtils.isKitKat() && !ApiUtils.isMeizuFlymeOS() && !ApiUtils.isXiaomiMIUIOS() && !ApiUtils.isMarshmallow()) {
            VISIBLE($(R.id.support_bar));
        }
        countView = $(R.id.shopingCar_count);
        shopingCar = addClickEffect($(R.id.shopingCar));
        shopingCar.setOnClickListener(this);
    }

    /**
     * Creates a new HttpMall on every call, so each refresh gets its own client; the callback
     * writes to mAdapter, refresh_layout, mAd, vp and countView.
     */
    private void initData() {
        mHttpMall = new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int type, String errorInfo) {
                // Only failures of type 1 replace the screen with the empty view carrying the
                // error text; other failure types change nothing here.
                if (type == 1) {
                    showEmptyView(errorInfo);
                }
            }

            @Override
            public void onSucsess(Call call, int what, int code, String msg, NetResult netResult) {
                // The what value names the request that produced this response, so one callback
                // can serve all three requests.
                switch (what) {
                    case HttpMall.HttpMall:
                        ArrayList<ShopModel> data = netResult.getResultList();
                        // The adapter is cleared in both branches, so a refresh replaces the grid
                        // rather than appending to it.
                        if (!Utils.isEmpty(data)) {
                            mAdapter.clear();
                            mAdapter.addItems(data);
                            hideLoadView();
                        } else {
                            mAdapter.clear();
                            showEmptyView("抱歉，暂无推荐商品");
                        }
                        refresh_layout.setRefreshing(false);
                        break;
                    // HttpGetBakImg is the banner response; mAd and vp are set in initBanner before
                    // this request is sent.
                    case HttpMall.HttpGetBakImg:
                        ArrayList<BakImgModel> datas = netResult.getResultList();
                        if (!Utils.isEmpty(datas)) {
                            mAd.setAdvertData(datas, "imgUrl");
                            // Moves the pager to page index 1 with animation before auto-cycling
                            // starts; an empty image list leaves the banner untouched.
                            vp.setCurrentItem(1, true);
                            mAd.start();
                        }
                        refresh_layout.setRefreshing(false);
                        break;
                    // HttpGetShopingCarCount is the cart count; a null result counts as 0, and 0 hides
                    // the badge.
                    case HttpMall.HttpGetShopingCarCount:
                        int count = 0;
                        if (netResult.getResultData() != null) {
                            // The result is an Object, so this cast only succeeds when it holds a
                            // boxed Integer.
                            count = (int) netResult.getResultData();
                        }
                        if (count == 0) {
                            GONE(countView);
                        } else {
                            VISIBLE(countView);
                            countView.setText(count + "");
                        }
                        break;
                }
            }
        });
        // Requests page 1 with a page size of 4 and no city, category, keyword, sort or filter (0
        // or empty in every slot), in the same argument order FragmentMallMall uses.
        mHttpMall.HttpMall(1, 0L, 0l, 0l, "", "", 0l, 1, 4);
        // This must run after mHttpMall is assigned, because initBanner and getCartNum send their
        // requests through it.
        initBanner();
    }

    private void initBanner() {
        // The null check makes the banner setup run only on the first call; later refreshes only
        // send the two requests at the end.
        if (mAd == null) {
            mAd = $(R.id.advertLayout);
            mAd.setLoop(true);
            mAd.setOnAdvertClick(new AdvertLayout.OnAdvertClick() {
                @Override
                public void onClick(View v, Object model, int position) {
                    BakImgModel m = (BakImgModel) model;
                    // category picks the action: 1 opens an image-text page by id, 2 opens a web
                    // link, 3 opens a goods detail page, and any other value opens the mall main
                    // page.
                    switch (m.category) {
                        case 1:
                            Intent intent = new Intent(mContext, MallImageTextActivity.class);
                            intent.putExtra("id", m.id);
                            startActivity(intent);
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(m.url) && !m.url.startsWith("http://") && !m.url.startsWith("https://")) {
                                m.url = "http://" + m.url;
                            }
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.setData(Uri.parse(m.url));
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // startActivity throws when no app can handle the URI; the user then
                            // gets a toast instead of a crash.
                            try {
                                startActivity(it);
                            } catch (Exception exception) {
                                showToast("未找到合适的应用程序来打开此协议");
                                exception.printStackTrace();
                            }
                            break;
                        case 3:
                            // With an empty url the tap opens the mall main page; otherwise it
                            // opens the detail page for getMallId().
                            if (StringUtils.isEmpty(m.url)) {
                                AIJKMallconfig.openMallMain(mContext);
                            } else {
                                AIJKMallconfig.openGoodsDetail(mContext, m.getMallId());
                            }
                            break;
                        default:
                            AIJKMallconfig.openMallMain(mContext);
                            break;

                    }
                }
            });
            vp = mAd.getViewPager();
            ViewGroup.LayoutParams params = mAd.getLayoutParams();
            // Sets the banner height to half the screen width, so a 1080px-wide screen gets a
            // 540px-tall banner.
            params.height = (int) (ViewUtil.getScreenWidth(mContext) * 0.5);
            mAd.setDefImgResId(R.drawable.mall_pic_rectangle);
            mAd.hideFlags();
            // Touches on the banner layout are passed to its ViewPager, so swipes anywhere on the
            // banner turn the pages.
            mAd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return vp.dispatchTouchEvent(event);
                }
            });
        }
        mHttpMall.HttpGetBakImg();
        getCartNum();
    }

    /**
     * Scales a page by its offset from the centre. Within one page of the centre, the scale is
     * max(1 - |position|, 0.66): position 0.2 gives 0.8 and position 0.5 gives 0.66. Pages further
     * out get only their X scale set to MIN_SCALE.
     */
    private class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.66f;
        private static final float MAX_SCALE = 1.2f;

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                ViewHelper.setScaleX(view, MIN_SCALE);
            } else if (position <= 1) {
                float scale = Math.max(1 - Math.abs(position), MIN_SCALE);
                ViewHelper.setScaleX(view, scale);
                ViewHelper.setScaleY(view, scale);
            } else {
                ViewHelper.setScaleX(view, MIN_SCALE);
            }
        }
    }

    /**
     * Subclasses can override this to supply a different adapter for the grid.
     */
    protected BaseAdapter<ShopModel> initAdapter() {
        return new MallAdapter(mContext);
    }

    @Override
    public View showEmptyView(String msg, int drawables) {
        return super.showEmptyView(msg, R.drawable.mall_error);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mall_more) {
            AIJKMallconfig.openMallMain(mContext);
        } else if (id == R.id.shopingCar) {
            AIJKMallconfig.openMallCar(mContext);
        }
    }

    @Override
    protected void startFirstLoad() {
        super.startFirstLoad();
        showLoadView();
        initData();
    }

    @Override
    public void onDestroy() {
        // mAd is only set after initBanner runs, so it is still null if the fragment is destroyed
        // before startFirstLoad.
        if (mAd != null) {
            mAd.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped; later resumes, such as returning from the cart screen,
        // refetch the badge count.
        if (!isFirstResume) {
            getCartNum();
        }
    }

    private void getCartNum() {
        // mHttpMall is null until initData has run, so before the first load this branch hides the
        // badge instead.
        if (AIJKMallconfig.isLogin(mContext) && mHttpMall != null) {
            mHttpMall.HttpGetShopingCarCount();
        } else {
            GONE(countView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The count is refetched only after the first load, when mHttpMall exists.
            if (hasFirstLoad) {
                getCartNum();
            }
        }
    }
}
