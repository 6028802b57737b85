/*
 * Swipe-to-delete row holder. It looks up the row's content view and its delete button once, at
 * construction, and narrows the return type of setViewDataBinding so that chained calls keep this
 * type.
 */
package com.ralvomex.xlibs.core.recycler.removeitem;

import android.view.View;

import com.ralvomex.xlibs.core.recycler.BaseHolder;

/**
 * The holder of a row that can slide open to show its delete button (R.id.item_delete).
 */
public class ItemRemoveViewHolder extends BaseHolder {
    public final View content;
    public final View delete;

    public ItemRemoveViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout lacks the id, so either field can be null.
        content = itemView.findViewById(com.ralvomex.mall.R.id.itemContent);
        delete = itemView.findViewById(com.ralvomex.mall.R.id.item_delete);
    }

    @Override
    public ItemRemoveViewHolder setViewDataBinding(android.databinding.ViewDataBinding binding) {
        super.setViewDataBinding(binding);
        return this;
    }
}
