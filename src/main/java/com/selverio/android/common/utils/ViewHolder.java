/*
 * Caches child lookups per row in a SparseArray stored under a keyed tag, so repeated binds of a
 * reused row skip findViewById.
 */
package com.selverio.android.common.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row once and keeps it in the row's tag.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder;
        Object tag = view.getTag(com.ralvomex.jkjc.R.id.jkjc_view_holder);
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else {
            holder = new SparseArray<>();
            view.setTag(com.ralvomex.jkjc.R.id.jkjc_view_holder, holder);
        }
        View child = holder.get(id);
        // A child that is not found is stored as null, so it is looked up again on every call.
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) child;
    }
}
