/*
 * Generic list adapter that adds nothing to DataAdapter; it only passes context and data through.
 */
package com.selverio.android.common;

import android.content.Context;

import java.util.List;

/**
 * The list adapter of the module's list pages.
 */
public abstract class BaseListAdapter<T> extends DataAdapter<T> {

    public BaseListAdapter(Context context, List<T> data) {
        super(context, data);
    }
}
