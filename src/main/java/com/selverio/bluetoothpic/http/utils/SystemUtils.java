/*
 * Reads the active network from ConnectivityManager. Both checks return false when the service or
 * the active network is missing.
 */
package com.selverio.bluetoothpic.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class SystemUtils {

    /** Whether any network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is checked, so a network that is available but not active does
        // not count.
        return info != null && info.isConnected();
    }

    /** Whether Wi-Fi is connected. */
    public static boolean isWifiNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network counts: with mobile data active, this is false even if Wi-Fi is
        // in range.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
