/*
 * Passes either listener type straight to the parent DataModel of the same simple name in the
 * model package; it adds no behaviour of its own.
 */
package com.selverio.healthy.api;

import android.content.Context;

import com.selverio.android.common.network.NetworkRequester;

/**
 * Base of the module's API classes.
 */
public class DataModel extends com.selverio.healthy.model.DataModel {

    public DataModel(Context context, NetworkRequester.DataLoadListener listener) {
        super(context, listener);
    }

    public DataModel(Context context, NetworkRequester.OnLoadListener listener) {
        super(context, listener);
    }
}
