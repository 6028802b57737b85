/*
 * Callback for a removable row: a tap on the row gives the view and its position, a tap on delete
 * only the position.
 */
package com.ralvomex.xlibs.core.recycler.removeitem;

import android.view.View;

/**
 * Clicks on a row of an ItemRemoveRecyclerView: the row itself, or its delete button.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onDeleteClick(int position);
}
