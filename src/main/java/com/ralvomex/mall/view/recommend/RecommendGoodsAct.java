/*
 * Shows recommended goods as tabbed pages, one fragment per goods category, with a shopping cart
 * button whose badge shows the cart count. onCreate sets up the views and then calls getCategory;
 * its reply puts a fixed hot-goods entry with id 0 first, followed by the server's categories, and
 * initTags builds the pages and picks the tab layout. The cart count is requested through the
 * shared mHttpMall in onResume and again after a successful result for request code 900, and that
 * request's callback hides the badge when the count is zero.
 */
package com.ralvomex.mall.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.widget.MyTabLayout;
import com.ralvomex.xlibs.widget.badge.BadgeView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RecommendGoodsAct extends MallBaseActivity {

    /**
     * Same order as fragments; getPageTitle reads tab titles from here by page index.
     */
    List<CategoryModel> tagVos;
    List<Fragment> fragments;

    private TabAdapter adapter;
    /**
     * Read from the Key2 and Key1 extras and passed on to every page fragment.
     */
    String openName;
    long openUid;


    private MyTabLayout tab;
    private ViewPager viewpager;
    private ImageView shopingCar;
    private BadgeView countView;

    /**
     * Created once in initUI and reused for every cart count request.
     */
    private HttpMall mHttpMall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mall_fragment_recommend_goods_container);
        initUI();
        getCategory();
    }


    private void initUI() {
        this.addActionBar("推荐商品");
        openUid = getIntent().getLongExtra("Key1", 0);
        openName = getIntent().getStringExtra("Key2");
        tab = $(R.id.tab);
        viewpager = $(R.id.viewpager);
        tab.setupWithViewPager(viewpager);
        fragments = new ArrayList<>();
        countView = $(R.id.shopingCar_count);
        shopingCar = addClickEffect($(R.id.shopingCar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in goes to the register listener instead of the cart.
                if (!AIJKMallconfig.isLogin(mContext)) {
                    AIJKMallconfig.getInstance().getOnRegisterListener().onPrepareRegister(RecommendGoodsAct.this);
                } else {
                    MallIntent mallIntent = new MallIntent() {
                        @Override
                        public String createUri(Context context) {
                            return context.getResources().getString(R.string.action_mall_shopping_car);
                        }

                        @Override
                        public Intent createIntent() {
                            return null;
                        }
                    };
                    IntentHelper.openClass(mContext, mallIntent);
                }
            }
        }));
        mHttpMall = new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int code, String msg) {

            }

            @Override
            public void onSucsess(Call call, int code, int result, String msg, NetResult netResult) {
                // The result data is unboxed as an Integer; a null result counts as zero, and zero
                // hides the badge.
                int carNum = netResult.getResultData() != null ? (int) netResult.getResultData() : 0;
                if (carNum == 0) {
                    GONE(countView);

                } else {
                    VISIBLE(countView);
                    countView.setText(carNum + "");
                }
            }
        });
    }


    private void initTags(List<CategoryModel> list) {
        tagVos = new ArrayList<>();
        for (CategoryModel tagModel : list) {
            tagVos.add(tagModel);
            RecommendGoodsFragment recommendGoofContainsFragment = new RecommendGoodsFragment();
            Bundle bundle = new Bundle();
            // Only the hot-goods entry gets Key1 true; every page gets the category id and the
            // open uid and name.
            if ("热门商品".equals(tagModel.gcName)) {
                bundle.putBoolean("Key1", true);
            }
            bundle.putLong("Key2", tagModel.gcId);
            bundle.putLong("Key3", openUid);
            bundle.putString("Key4", openName);
            recommendGoofContainsFragment.setArguments(bundle);
            fragments.add(recommendGoofContainsFragment);
        }
        adapter = new TabAdapter(getSupportFragmentManager(), fragments);
        // getCategory always passes at least the hot entry, so the size is never 0: one page hides
        // the tab strip and shows a plain title, 2 to 3 use fixed tabs, and 4 or more scroll.
        if (fragments.size() == 1) {
            GONE(tab);
            VISIBLE($(R.id.default_tab));
            ((TextView) $(R.id.top)).setText(tagVos.get(0).gcName);
        } else if (fragments.size() <= 3) {
            tab.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Keeps every page alive, so switching tabs does not recreate fragments.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(adapter);
    }

    /**
     * Serves the prebuilt fragment list; titles come from the outer tagVos by index.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tagVos.get(position).gcName;

        }

    }

    public void getCarNum() {
        mHttpMall.HttpGetShopingCarCount();
    }


    private void getCategory() {
        showProgressDialog("");
        HttpMall httpMall = new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int code, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucsess(Call call, int what, int code, String msg, NetResult netResult) {
                dismissProgressDialog();
                // Only the HttpMallCategory reply builds the tabs. Any other request code leaves the
                // screen without pages.
                if (what == HttpMall.HttpMallCategory) {
                    ArrayList<CategoryModel> categoryModels = netResult.getResultList();
                    List<CategoryModel> cacheModel = new ArrayList<>();
                    // The hot-goods entry comes first even when the server returns no categories.
                    cacheModel.add(new CategoryModel(0, "热门商品"));
                    if (!Utils.isEmpty(categoryModels)) {
                        cacheModel.addAll(categoryModels);
                    }
                    initTags(cacheModel);
                }
            }

        });
        httpMall.HttpMallCategory2();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // mHttpMall is set in initUI during onCreate, so the count is requested again on every
        // return to this screen.
        if (mHttpMall != null) {
            getCarNum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from request 900 asks for the cart count again.
        if (requestCode == 900 && resultCode == RESULT_OK) {
            getCarNum();
        }
    }
}
