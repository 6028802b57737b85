/*
 * Shows one row per AntiDetailVo entry, pairing its name with a result text coloured by the
 * entry's getResultColor.
 */
package com.bs.cloud.activity.adapter.home.report;

import android.text.TextUtils;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.home.report.AntiDetailVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

public class AntiAdapter extends CommonAdapter<AntiDetailVo> {
    public AntiAdapter(List<AntiDetailVo> list) {
        super(R.layout.item_anti, list);
    }

    @Override
    protected void convert(ViewHolder holder, AntiDetailVo antiDetailVo, int position) {
        TextView item = (TextView) holder.getView(R.id.tv_anti_name);
        TextView result = (TextView) holder.getView(R.id.tv_result);

        item.setText(antiDetailVo.getAntiName());
        // A null or empty result blanks the text, so a recycled row does not keep an earlier
        // entry's value. The colour is set only when there is a result.
        if (!TextUtils.isEmpty(antiDetailVo.antiResult)) {
            result.setText(antiDetailVo.antiResult);
            result.setTextColor(antiDetailVo.getResultColor());
        } else {
            result.setText("");
        }
    }
}
