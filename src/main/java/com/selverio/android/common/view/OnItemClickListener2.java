/*
 * Callback for a click on a row or on one of its views, passing the clicked view, the row's item
 * and its position.
 */
package com.selverio.android.common.view;

import android.view.View;

/**
 * A click on a list row (or a view in it), with the row's item and position.
 */
public interface OnItemClickListener2 {
    void onItemClick(View view, Object item, int position);
}
