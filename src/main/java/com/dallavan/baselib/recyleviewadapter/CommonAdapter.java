/*
 * Adapts MultiItemTypeAdapter to a single layout by registering one delegate that accepts every
 * item and position. All rows therefore inflate layoutId and are bound through the subclass's
 * convert.
 */
package com.dallavan.baselib.recyleviewadapter;

import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

/**
 * 通用recycleView的adapter
 * @param <T> 数据泛型类型
 * */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(final int layoutId) {
        // Passes null data on; how null is treated is left to MultiItemTypeAdapter.
        this(layoutId, null);
    }

    public CommonAdapter(final int layoutId, List<T> datas) {
        super(datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Subclasses fill a row's views here; it is reached only through the delegate registered in
     * the constructor.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

}
