/*
 * One listener serves a whole list. data is the row's item typed as Object, so receivers cast it.
 */
package com.ralvomex.xlibs.core.recycler;

import android.view.View;

/**
 * Told when a list row, or a part of it that the adapter made clickable, is clicked.
 */
public interface OnListItemPartClickListener {
    void onListItemPartClick(View view, Object data, int position);
}
