/*
 * Binds each ChoiceItem to a row that shows its name and a check image chosen from its isChoice
 * flag. The CommonAdapter base inflates the rows from the layout id given to the constructor.
 */
package com.bs.cloud.activity.adapter.my.myinfo;

import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.choice.ChoiceItem;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

public class DicAdapter extends CommonAdapter<ChoiceItem> {
    public DicAdapter(int layoutResId, List<ChoiceItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, ChoiceItem item, int position) {
        TextView tv_name=holder.getView(R.id.tv_name);
        ImageView ib_check=holder.getView(R.id.ib_check);
        tv_name.setText(item.itemName);
        // The image depends only on isChoice, so selection changes show up on a row's next bind.
        ib_check.setImageResource(item.isChoice?R.drawable.btn_checked_n:R.drawable.btn_checked_p);
    }
}
