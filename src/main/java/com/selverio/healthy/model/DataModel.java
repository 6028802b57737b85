/*
 * A subclass of NetworkRequester that adds no behaviour: each constructor passes the context and
 * its kind of listener straight to the parent, one constructor for each listener type.
 */
package com.selverio.healthy.model;

import android.content.Context;

import com.selverio.android.common.network.NetworkRequester;

/**
 * A requester of the health detection module's back end: the pages create one with their
 * listener (through createModel/newDataRequest) and call one of its request methods.
 */
public class DataModel extends NetworkRequester {

    public DataModel(Context context, DataLoadListener listener) {
        super(context, listener);
    }

    public DataModel(Context context, OnLoadListener listener) {
        super(context, listener);
    }
}
