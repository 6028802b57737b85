/*
 * Reports whether a network is connected. It uses the context from AppContext.getContext(), so
 * callers need not pass one, and a missing context or ConnectivityManager counts as offline.
 */
package com.dallavan.baselib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dallavan.baselib.base.AppContext;

/**
 * 网络状态
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Whether the device has a connected network (checked on the application's context).
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected reflects only the state of the network link; no request is made to check
        // that a host can be reached.
        return info != null && info.isConnected();
    }
}
