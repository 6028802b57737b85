/*
 * Keeps one adapter's delegates in a sparse array keyed by view type and answers three questions:
 * which type an item gets, which layout a type inflates, and which delegate binds a holder. The
 * matching scans walk the array in ascending key order, which is the order SparseArrayCompat
 * keeps. So when several delegates accept the same item, the one with the lowest key wins, not the
 * one added first.
 */
package com.dallavan.baselib.recyleviewadapter.base;

import android.support.v4.util.SparseArrayCompat;

/**
 * 管理一个adapter的所有条目类型：按数据挑出条目类型，再交给它绑定
 */
public class ItemViewDelegateManager<T> {

    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The automatic key is the current count, so three calls on an empty manager give the keys
        // 0, 1 and 2; a null delegate is skipped and takes no key.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public ItemViewDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
        // A view type that already has a delegate is refused with IllegalArgumentException instead
        // of being replaced.
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = "
                    + viewType + ". Already registered ItemViewDelegate is " + delegates.get(viewType));
        }
        delegates.put(viewType, delegate);
        return this;
    }

    /**
     * 第一个接收该数据的条目类型的viewType
     */
    public int getItemViewType(T item, int position) {
        int count = delegates.size();
        // Index i runs over keys in ascending order, so keyAt(i) is the view type of the delegate
        // found.
        for (int i = 0; i < count; i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    /**
     * 用holder所属viewType的条目类型绑定数据
     */
    public void convert(ViewHolder holder, T item, int position) {
        // The holder's own view type picks the delegate directly, so binding matches the layout
        // that was inflated for this holder.
        ItemViewDelegate<T> own = delegates.get(holder.getItemViewType());
        if (own != null) {
            own.convert(holder, item, position);
            return;
        }
        // When the holder's type has no delegate here, it falls back to the same first-match scan
        // that getItemViewType uses.
        int count = delegates.size();
        for (int i = 0; i < count; i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public int getItemViewLayoutId(int viewType) {
        // The viewType must be registered, or there is no delegate to read the layout id from.
        return getItemViewDelegate(viewType).getItemViewLayoutId();
    }

    public int getItemViewType(ItemViewDelegate<T> delegate) {
        // Finds the delegate's key by its position in the array; indexOfValue compares by
        // identity.
        return delegates.keyAt(delegates.indexOfValue(delegate));
    }
}
