/*
 * Lists RegionModel entries with the mall_item_set_address layout, writing each region's title
 * into the address view and registering that same view for clicks, so a tap hands back the region
 * and its position.
 */
package com.ralvomex.mall.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.RegionModel;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;

public class ChooseProvinceAdapter extends BaseAdapter<RegionModel> {

    public ChooseProvinceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_item_set_address;
    }

    @Override
    public void bindView(View view, int i, RegionModel region) {
        setText(view, R.id.address,region.title);
        setOnClick(ViewHolder.get(view, R.id.address),region,i);
    }
}
