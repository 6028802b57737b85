/*
 * Runtime permission flow in two steps. requestPermissions asks only for what is missing; the
 * activity's own onRequestPermissionsResult must then forward its answer to
 * onRequestPermissionsResult here, which splits it into granted and denied lists for a
 * PermissionCallback. When nothing is missing, the callback hears at once and no system request is
 * made.
 */
package com.selverio.basics.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, requests, and the answer split into granted and denied.
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String... permissions) {
        // Before Android 6.0 permissions are granted at install, so everything counts as held.
        // This also keeps the API 23 calls below from running on older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty list of permissions counts as held.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions that are not granted yet; when all are, the callback (if any) hears
     * at once that they are granted.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                // The full requested array is passed, not a subset.
                callback.onPermissionGranted(permissions);
            }
            return;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult; the callback
        // given here is not kept.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /** Hands an activity's permission answer to the callback: granted ones, then denied ones. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallback callback) {
        // requestCode is not read, so a caller with several requests must pick the matching
        // callback itself. An empty answer, such as from an interrupted request, calls neither
        // method.
        if (callback == null || permissions == null || grantResults == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Stops at the shorter array should the two lengths differ.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Granted is reported before denied, and either call is skipped when its list is empty.
        if (!granted.isEmpty()) {
            callback.onPermissionGranted(granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            callback.onPermissionDenied(denied.toArray(new String[0]));
        }
    }

    /** Opens this app's page in the system settings. */
    public static Intent getAppSettingsIntent(Context context) {
        // The intent is only built; the caller must start it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public interface PermissionCallback {
        void onPermissionGranted(String[] permissions);

        void onPermissionDenied(String[] permissions);
    }
}
