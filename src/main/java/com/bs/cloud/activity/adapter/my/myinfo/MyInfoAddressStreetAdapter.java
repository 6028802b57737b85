/*
 * Binds StreetVo entries to the shared address_item row, showing each entry's text field. The
 * constructor passes only the layout, so the data arrives later through the base adapter.
 */
package com.bs.cloud.activity.adapter.my.myinfo;

import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.region.StreetVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

/**
 * Description: 街道<br/>
 *
 */
public class MyInfoAddressStreetAdapter extends CommonAdapter<StreetVo> {
    public MyInfoAddressStreetAdapter() {
        super(R.layout.address_item);
    }

    @Override
    protected void convert(ViewHolder holder, StreetVo item, int position) {
        TextView tv_type=holder.getView(R.id.text);
        tv_type.setText(item.text);
    }

}
