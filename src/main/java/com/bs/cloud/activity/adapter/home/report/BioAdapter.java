/*
 * Lists BioDetailVo entries. Each row shows a name and a sum above a nested vertical list of that
 * entry's antiResults, drawn by AntiAdapter. The adapter is built with a null list.
 */
package com.bs.cloud.activity.adapter.home.report;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.home.report.BioDetailVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

public class BioAdapter extends CommonAdapter<BioDetailVo> {
    public BioAdapter() {
        super(R.layout.item_bio, null);
    }

    @Override
    protected void convert(ViewHolder holder, BioDetailVo bioDetailVo, int position) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_sum = (TextView) holder.getView(R.id.tv_sum);
        RecyclerView lv = (RecyclerView) holder.getView(R.id.lv_anti);

        tv_name.setText(bioDetailVo.getBioName());
        tv_sum.setText(bioDetailVo.getSum());

        // A fresh AntiAdapter and a fresh vertical layout setup are made on every bind, so a
        // recycled row's nested list always shows the current entry.
        AntiAdapter adapter = new AntiAdapter(bioDetailVo.antiResults);
        RecyclerViewUtil.initLinearV(holder.getContext(), lv);
        lv.setAdapter(adapter);
    }
}
