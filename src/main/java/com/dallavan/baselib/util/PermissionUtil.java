/*
 * Checks and requests Android runtime permissions. requestPermission narrows the list to the
 * permissions not yet granted and requests only those in one call. The caller acts on the returned
 * boolean and, later, on the activity's result callback. locatePermissions returns a list for it
 * that depends on the API level.
 */
package com.dallavan.baselib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * True when every permission is granted already. Otherwise asks for the missing ones (when the
     * context is an activity; the answer arrives in its onRequestPermissionsResult with
     * requestCode) and returns false.
     */
    public static boolean requestPermission(Context context, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // Below API 23, permissions are granted at install time, so any permission declared in
            // the manifest passes this check.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // An empty permissions array also returns true.
        if (missing.isEmpty()) {
            return true;
        }
        // With a context that is not an activity, nothing is requested and false is still
        // returned, so no result callback follows.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        }
        return false;
    }

    /**
     * The permissions a page asks for before locating: phone state and location, plus external
     * storage below API 33 (Android 13 dropped those two for media access).
     */
    public static String[] locatePermissions() {
        // Both lists start with the same three permissions; the storage pair is added only below
        // API 33. A new array is built on each call, so callers may change it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
