/*
 * A single row type: its layout, which items it accepts, and how it binds them.
 */
package com.dallavan.baselib.recyleviewadapter.base;

/**
 * 一种条目类型：它的布局、它接收哪些数据、怎样绑定
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
