/*
 * Lists organisations, showing each one's full name and the month its validity begins. The whole
 * row gets a click effect.
 */
package com.bs.cloud.activity.adapter.home.docmsg;

import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.home.docmsg.DocMsgVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

public class DocMsgAdapter extends CommonAdapter<DocMsgVo> {

    public DocMsgAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    public DocMsgAdapter() {
        // Starts with null data and the item_docmsg_org layout, so items must be supplied through
        // the base adapter afterwards.
        super(R.layout.item_docmsg_org, null);
    }

    @Override
    protected void convert(final ViewHolder holder, final DocMsgVo vo, final int position) {
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvDate = holder.getView(R.id.tvDate);
        tvName.setText(StringUtil.notNull(vo.orgFullName));
        // With no begin date the text is cleared, so a recycled row does not show the
        // previous item's date.
        if (vo.validBeginDate != null) {
            // The "yyyy-MM" pattern shows only the year and month of the begin date, with no day.
            tvDate.setText(DateUtil.getDateTime("yyyy-MM", vo.validBeginDate));
        } else {
            tvDate.setText("");
        }
        // The effect is applied to the whole converted row view, not to a single child view.
        EffectUtil.addClickEffect(holder.getConvertView());
    }
}
