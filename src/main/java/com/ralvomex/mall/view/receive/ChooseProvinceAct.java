/*
 * Walks the user through three region lists in one activity, with mStep telling which list is
 * shown. Each refresh loads the list for the current step, using the id chosen at the step before.
 * Each tap stores the id and name in mChosen and moves on through next. The district tap sends the
 * filled model by broadcast and closes. Back steps one list up rather than leaving until the
 * province list is shown.
 */
package com.ralvomex.mall.view.receive;

import android.content.Intent;
import android.view.View;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.model.RegionModel;
import com.ralvomex.mall.net.HttpReceiveAddress;
import com.ralvomex.mall.view.adapter.ChooseProvinceAdapter;
import com.ralvomex.xlibs.core.MallBaseRecyclerActivity;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

/**
 * Chooses the region of a receive address in three steps: the province, then its city, then the
 * city's district (street area). The choice goes to the address page by the broadcast
 * AddAddressAct.ADDRESS_BROADCAST ("Key1": a GoodsAddressModel), and the page closes.
 */
public class ChooseProvinceAct extends MallBaseRecyclerActivity<RegionModel> {
    private static final int STEP_PROVINCE = 0;
    private static final int STEP_CITY = 1;
    private static final int STEP_DISTRICT = 2;

    private int mStep = STEP_PROVINCE;
    /**
     * Built up across the steps. Only the province, city and district ids and names are ever set
     * here; id, town and the rest keep their defaults.
     */
    private final GoodsAddressModel mChosen = new GoodsAddressModel();

    @Override
    protected void initUI() {
        addActionBar(getResources().getString(R.string.mall_select_province));
        // Pull from the top only: the region lists come in one piece with no further pages.
        getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected BaseAdapter<RegionModel> initAdapter() {
        return new ChooseProvinceAdapter(mContext);
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        HttpReceiveAddress http = request(HttpReceiveAddress.class, getResources().getString(R.string.mall_no_region));
        if (mStep == STEP_PROVINCE) {
            http.HttpProvince();
        } else if (mStep == STEP_CITY) {
            // Uses the province id stored by the tap on the province list, so a city list always
            // belongs to the last province chosen.
            http.HttpCity(mChosen.provinceId);
        } else {
            http.HttpDistrict(mChosen.cityId);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Closes the pull at once, since a region list has no next page.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onListItemPartClick(View view, Object data, int position) {
        RegionModel region = (RegionModel) data;
        if (mStep == STEP_PROVINCE) {
            mChosen.provinceId = region.id;
            mChosen.province.set(region.title);
            next(STEP_CITY, R.string.mall_select_city);
        } else if (mStep == STEP_CITY) {
            mChosen.cityId = region.id;
            mChosen.city.set(region.title);
            next(STEP_DISTRICT, R.string.mall_select_district);
        } else {
            mChosen.district_id = region.id;
            mChosen.district.set(region.title);
            // The same model is sent and the page then closes. The address page must be listening
            // for ADDRESS_BROADCAST to receive it.
            sendBroadcast(new Intent(AddAddressAct.ADDRESS_BROADCAST).putExtra("Key1", mChosen));
            finish();
        }
    }

    /**
     * Order matters: the step changes before the refresh starts, so the reload asks for the new
     * step's list. Clearing first keeps the old list off the screen while it loads.
     */
    private void next(int step, int titleRes) {
        mStep = step;
        addActionBar(getResources().getString(titleRes));
        getAdapter().clear();
        getRecyclerView().setRefreshing(true);
    }

    @Override
    public void onBackPressed() {
        if (mStep > STEP_PROVINCE) {
            // From the district list this goes back to the cities of the stored province; from the
            // city list, to the provinces. Earlier choices stay in mChosen until the next tap
            // overwrites them.
            next(mStep - 1, mStep - 1 == STEP_PROVINCE ? R.string.mall_select_province : R.string.mall_select_city);
            return;
        }
        super.onBackPressed();
    }
}
