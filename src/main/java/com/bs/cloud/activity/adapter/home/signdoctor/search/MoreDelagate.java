/*
 * Binds the sign-doctor search rows whose item reports isMore. It writes the item's name straight
 * into the row and adds the EffectUtil click effect to it.
 */
package com.bs.cloud.activity.adapter.home.signdoctor.search;

import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.signdoctor.SearchItemVo;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;

public class MoreDelagate implements ItemViewDelegate<SearchItemVo> {
    private MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener
                                                mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public boolean isForViewType(SearchItemVo item, int position) {
        return item.isMore();
    }

    /**
     * The inflated root view is cast directly to TextView. The root of item_signdoc_search_more
     * must therefore stay a TextView, or every bind throws ClassCastException.
     */
    @Override
    public void convert(ViewHolder holder, SearchItemVo searchItemVo, int position) {
        ((TextView)(holder.getConvertView())).setText(searchItemVo.getName());
        EffectUtil.addClickEffect(holder.getConvertView());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_signdoc_search_more;
    }
}
