/*
 * Builds any DataModel subclass by reflection and wires it to a listener that forwards finished
 * requests to one callback. The shared instance keeps no state of its own. Each createApi call
 * gets its own listener, so the filtering by requestCode applies to each API object separately.
 */
package com.selverio.healthy.api;

import android.content.Context;

import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.LogCat;
import com.selverio.healthy.view.base.BaseActivity2;

/**
 * Makes API objects for code that is not a page (the pages use their own createRequest): the
 * result goes to the callback.
 */
public class ApiManager {

    private static ApiManager instance;

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * @param requestCode the type code whose answers reach the callback
     * @param clazz       an API class with a (Context, DataLoadListener) constructor
     */
    public <T extends DataModel> T createApi(Context context, final BaseActivity2.ResultCallback callback,
                                             final int requestCode, Class<T> clazz) {
        NetworkRequester.DataLoadListener listener = new NetworkRequester.DataLoadListener() {
            @Override
            public boolean dataStartLoad(NetworkRequester requester, RequestTag tag) {
                // Start events are not forwarded, and false is returned for every one.
                return false;
            }

            @Override
            public void dataLoadDone(NetworkRequester requester, RequestTag tag, String code, ResponseData data) {
                // Answers with any other type code are dropped, so the callback sees only the one
                // kind it asked for.
                if (callback != null && tag.getTypeCode() == requestCode) {
                    callback.onResult(requester, tag, code, data, data.getErrorMsg());
                }
            }

            @Override
            public void requestNeedLogin(NetworkRequester requester, RequestTag tag, String code) {
            }
        };
        try {
            return clazz.getConstructor(Context.class, NetworkRequester.DataLoadListener.class)
                    .newInstance(context, listener);
        } catch (Exception e) {
            LogCat.e("ApiManager", "createApi error", e);
            // Any reflection failure, such as a class without that exact constructor, is logged
            // and gives null, so callers must check the result.
            return null;
        }
    }
}
