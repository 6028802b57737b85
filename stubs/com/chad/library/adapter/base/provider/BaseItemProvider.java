// Stand-in for BaseRecyclerViewAdapterHelper's BaseItemProvider (com.github.CymChad, not served here):
// draws the rows of one view type of a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /** The view type of the rows this provider draws. */
    public abstract int viewType();

    /** The row layout. */
    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
