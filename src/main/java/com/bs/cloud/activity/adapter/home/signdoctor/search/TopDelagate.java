/*
 * Binds the sign-doctor search rows whose item reports isTop, writing only the item's name into
 * the row.
 */
package com.bs.cloud.activity.adapter.home.signdoctor.search;

import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.signdoctor.SearchItemVo;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

public class TopDelagate implements ItemViewDelegate<SearchItemVo> {
    private MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener
                                                mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public boolean isForViewType(SearchItemVo item, int position) {
        return item.isTop();
    }

    /**
     * The convert view is cast to TextView, so the root of item_signdoc_search_top must be a
     * TextView. Unlike the other two search delegates, no click effect is added here.
     */
    @Override
    public void convert(ViewHolder holder, SearchItemVo searchItemVo, int position) {
        ((TextView)(holder.getConvertView())).setText(searchItemVo.getName());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_signdoc_search_top;
    }
}
