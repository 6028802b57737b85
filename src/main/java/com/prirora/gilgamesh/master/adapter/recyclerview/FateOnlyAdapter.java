/*
 * Single-layout variant of the base adapter: the layout id passed to the constructor is returned
 * for every view type, so all rows inflate the same layout.
 */
package com.prirora.gilgamesh.master.adapter.recyclerview;

/**
 * 只有一种行布局的列表适配器
 */
public abstract class FateOnlyAdapter<T> extends FateMultiItemTypeAdapter<T> {

    protected final int mLayoutId;

    public FateOnlyAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }
}
