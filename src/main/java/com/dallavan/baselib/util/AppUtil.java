/*
 * Static helpers that read the app's package info and device state. The version lookups query
 * PackageManager for this app's own package and turn NameNotFoundException into "" or 0. The GPS
 * check uses the context held by AppContext and answers false while none is set.
 */
package com.dallavan.baselib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;

import com.dallavan.baselib.base.AppContext;

/**
 * 应用信息
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * versionName from the manifest, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The manifest can leave versionName unset, which gives null; it is returned as "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Whether the GPS location provider is switched on.
     */
    public static boolean isGpsEnabled() {
        Context context = AppContext.getContext();
        // Before AppContext holds a context, the answer is false instead of an error.
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getSystemService can return null, and that also counts as disabled.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether external storage is mounted and writable.
     */
    public static boolean checkSDCard() {
        // Only the fully mounted state counts; read-only media gives a different state string and
        // so false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
