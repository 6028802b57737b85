/*
 * Binds the doctor, organization and team rows of the sign-doctor search list, which SearchAdapter
 * routes here through isForViewType. Each bind passes the row's name and info text to
 * SpanUtil.getSS, together with the current key and the orange colour. Because convert reads the
 * key on every bind, a key set through setKey affects each row bound after it is set. Organization
 * rows also get a leading icon with 10dp padding.
 */
package com.bs.cloud.activity.adapter.home.signdoctor.search;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.signdoctor.SearchItemVo;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.SpanUtil;

public class CommonDelagate implements ItemViewDelegate<SearchItemVo> {
    private MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Search text set through SearchAdapter.setKey. Rows already on screen keep their old styling
     * until they are bound again.
     */
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    public void setmOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener
                                                mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public boolean isForViewType(SearchItemVo item, int position) {
        return item.isDoc() || item.isOrg() || item.isTeam();
    }

    @Override
    public void convert(ViewHolder holder, SearchItemVo searchItemVo, int position) {
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        TextView tvInfo = (TextView) holder.getView(R.id.tvInfo);
        int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
        tvName.setText(SpanUtil.getSS(searchItemVo.getName(), key, color));
        tvInfo.setText(SpanUtil.getSS(searchItemVo.getInfo(), key, color));
        // Row views are recycled between doctor, organization and team items. The else branch must
        // clear the icon and padding, or a doctor or team row reusing an organization row's view
        // would keep the organization icon.
        if (searchItemVo.isOrg()) {
            tvInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appoint_org, 0, 0, 0);
            tvInfo.setCompoundDrawablePadding(holder.getContext().getResources().getDimensionPixelOffset(R.dimen.dp10));
        } else {
            tvInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvInfo.setCompoundDrawablePadding(0);
        }
        EffectUtil.addClickEffect(holder.getConvertView());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_signdoc_search;
    }
}
