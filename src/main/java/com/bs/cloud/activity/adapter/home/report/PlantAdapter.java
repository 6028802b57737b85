/*
 * Shows PlantDetailVo entries as rows of lab name, result and result type. Each value passes
 * through StringUtil.notNull before display, and the adapter is built with a null list.
 */
package com.bs.cloud.activity.adapter.home.report;

import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.home.report.PlantDetailVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;

public class PlantAdapter extends CommonAdapter<PlantDetailVo> {
    public PlantAdapter() {
        super(R.layout.item_plant, null);
    }

    @Override
    protected void convert(ViewHolder holder, PlantDetailVo plantDetailVo, int position) {
        TextView title = (TextView) holder.getView(R.id.tv_title);
        TextView result = (TextView) holder.getView(R.id.tv_result);
        TextView type = (TextView) holder.getView(R.id.tv_type);

        // All three texts are set on every bind, so recycled rows never keep a previous entry's
        // values.
        result.setText(StringUtil.notNull(plantDetailVo.plantResult));
        title.setText(StringUtil.notNull(plantDetailVo.getLabName()));
        type.setText(StringUtil.notNull(plantDetailVo.resultType));

    }
}
