/*
 * Caches child view lookups in a SparseArray kept as a tagged value on the parent view. The first
 * get for an id runs findViewById, and later ones read the cache, so list adapters can call it on
 * every bind.
 */
package com.ralvomex.xlibs.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child view by id and keeps it in a cache stored in the parent's tag, so each lookup
 * walks the tree only once.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag key is a resource id, so the cache does not clash with other tags; anything else
        // stored under that key is replaced by a new cache.
        SparseArray<View> viewHolder = view.getTag(com.ralvomex.mall.R.id.mall_view_holder) instanceof SparseArray
                ? (SparseArray<View>) view.getTag(com.ralvomex.mall.R.id.mall_view_holder) : null;
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(com.ralvomex.mall.R.id.mall_view_holder, viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing id caches null, so the next call for it searches the tree again.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
