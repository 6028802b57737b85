/*
 * Plain generic adapter that adds nothing to DataAdapter beyond passing context and data through.
 */
package com.selverio.android.common;

import android.content.Context;

import java.util.List;

/**
 * A plain list adapter (device lists, dialogs).
 */
public abstract class CommonAdapter<T> extends DataAdapter<T> {

    public CommonAdapter(Context context, List<T> data) {
        super(context, data);
    }
}
