/*
 * Grid screen for picking a district, three columns wide, and then a town in a second copy of the
 * same activity. The mode comes from the CHOOSE_TYPE extra. The list is filled locally with five
 * generated district names, and pull-to-refresh just ends at once. Tapping a district opens the
 * town step; tapping in the town step closes that screen.
 */
package com.ralvomex.mall.view.receive;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.view.adapter.ChooseDistrictAdapter;
import com.ralvomex.xlibs.core.MallBaseRecyclerActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.RecyclerSpaceDivider;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择区
 */
public class ChooseDistrictAct extends MallBaseRecyclerActivity<GoodsAddressModel> {

    public static final String CHOOSE_TYPE = "choose_type";

    public static final int CHOOSE_DISTRICT = 1;

    public static final int CHOOSE_TOWN = 2;

    /**
     * CHOOSE_DISTRICT or CHOOSE_TOWN. It picks the title, the adapter mode and what a tap does.
     */
    private int type;

    private GoodsAddressModel mGoodsAddressModel;

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_choose_district;
    }

    @Override
    public void handlerIntent() {
        // With no extra, the screen opens as the district step.
        type = getIntent().getIntExtra(CHOOSE_TYPE, CHOOSE_DISTRICT);
        mGoodsAddressModel = (GoodsAddressModel) getIntent().getSerializableExtra("Key1");
    }

    @Override
    protected void initUI() {
        addActionBar(type == CHOOSE_DISTRICT ? getResources().getString(R.string.mall_select_district) : getResources().getString(R.string.mall_select_town));
        getRecyclerView().getRefreshableView().setLayoutManager(new GridLayoutManager(mContext, 3));
        // 10 dp gaps, turned into pixels, between the three grid columns.
        getRecyclerView().getRefreshableView().addItemDecoration(new RecyclerSpaceDivider(ViewUtil.dip2px(mContext, 10), 3));
        loadData();
    }

    /**
     * Builds five entries whose district name is the prefix followed by 0 to 4.
     */
    private void loadData() {
        List<GoodsAddressModel> mDatas = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            GoodsAddressModel model = new GoodsAddressModel();
            model.district.set("西湖区" + i);
            mDatas.add(model);
        }
        getAdapter().addItems(mDatas);
    }

    @Override
    protected BaseAdapter<GoodsAddressModel> initAdapter() {
        return new ChooseDistrictAdapter(mContext, type);
    }

    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Nothing is loaded on pull-down, so the refresh indicator is closed at once.
        refreshView.onRefreshComplete();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }


    @Override
    public void onListItemPartClick(View view, Object data, int position) {

        // In the district step, starts another instance of this activity in town mode with the
        // tapped model in the bundle.
        if (type == CHOOSE_DISTRICT) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(AddAddressAct.GOOD_ADDRESS_MODEL, (GoodsAddressModel) data);
            bundle.putInt(CHOOSE_TYPE, CHOOSE_TOWN);
            IntentHelper.openClass(mContext, ChooseDistrictAct.class, bundle);
        }

        // In the town step, a tap only closes this screen.
        if (type == CHOOSE_TOWN) {
            finish();
        }

    }

}
