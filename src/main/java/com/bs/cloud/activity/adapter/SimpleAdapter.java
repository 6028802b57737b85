/*
 * Shows a list of plain strings in the shared item_simple row layout.
 */
package com.bs.cloud.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

public class SimpleAdapter extends CommonAdapter<String> {
    public SimpleAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public SimpleAdapter(List<String> datas) {
        super(R.layout.item_simple, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String data, int position) {
        // The arrow view in item_simple is hidden because these rows are not meant to navigate
        // anywhere.
        holder.getView(R.id.ivArrow).setVisibility(View.GONE);
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(data);
    }

}
