/*
 * Tells whether the active network is connected, reading the Context that FateConfiguration holds,
 * so that context must be set beforehand.
 */
package com.prirora.gilgamesh.master.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirora.gilgamesh.master.FateConfiguration;

public class FateNetWorkUtil {

    /**
     * 是否有可用网络（使用 FateConfiguration 中的 Context）
     */
    public static boolean isNetworkAvailable() {
        Context context = FateConfiguration.getContext();
        // No context or no connectivity service is treated as offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
