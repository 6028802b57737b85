/*
 * Builds a runtime permission request step by step, checks each permission with ContextCompat, and
 * reports the outcome to a PermissionCallback. with creates an instance that holds the activity,
 * and addRequestCode and permissions must be called before request. request either reports success
 * at once without asking, or hands only the missing permissions to ActivityCompat. The system's
 * answer reaches the activity's onRequestPermissionsResult, which must forward it to the static
 * onRequestPermissionsResult here. After a denial, checkDeniedPermissionsNeverAskAgain can offer
 * the app's settings page.
 */
package com.selverio.healthy.utils.premission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests: {@code EasyPermission.with(activity).addRequestCode(c).permissions(p).request()}
 * asks for the missing ones; the activity passes its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult}, which calls back its {@link PermissionCallback}.
 */
public class EasyPermission {

    private final Activity activity;
    /**
     * Stays 0 if addRequestCode is never called; the same code comes back in both callbacks, so
     * callers can tell their requests apart.
     */
    private int requestCode;
    /**
     * Starts empty, so a request with no permissions finds nothing denied and reports all granted;
     * a null passed to permissions also ends as granted, with null handed to the callback.
     */
    private String[] permissions = new String[0];

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission permissions(String... permissions) {
        // The varargs array is stored as passed, not copied.
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks for the permissions not yet granted; when all are granted, the activity's callback is
     * told so at once.
     */
    public void request() {
        // Only the denied subset is asked for, but the granted callback receives the full array
        // given to permissions.
        List<String> denied = findDenied(activity, permissions);
        if (denied.isEmpty()) {
            // An activity that does not implement PermissionCallback gets no callback, and an
            // all-granted request ends silently.
            if (activity instanceof PermissionCallback) {
                ((PermissionCallback) activity).onEasyPermissionGranted(requestCode, permissions);
            }
            return;
        }
        // The system dialog lists only the missing permissions; its result reaches the activity
        // later, not this object, which keeps no state after this call.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        return findDenied(context, perms).isEmpty();
    }

    /**
     * Returns a new list, empty for null or empty input, with every permission not yet granted in
     * input order; hasPermissions is true exactly when this list is empty.
     */
    private static List<String> findDenied(Context context, String... perms) {
        List<String> denied = new ArrayList<>();
        if (perms == null) {
            return denied;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        return denied;
    }

    /**
     * Hands a permission result to the object's {@link PermissionCallback}: granted when every
     * permission asked for was granted, otherwise denied with the refused ones.
     */
    public static void onRequestPermissionsResult(Object object, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // An object without the callback, or an empty permissions array, ends here with neither
        // granted nor denied reported.
        if (!(object instanceof PermissionCallback) || permissions.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as denied: permissions
            // {CAMERA, RECORD_AUDIO} with results {GRANTED} deny only RECORD_AUDIO.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionCallback callback = (PermissionCallback) object;
        if (denied.isEmpty()) {
            callback.onEasyPermissionGranted(requestCode, permissions);
        } else {
            // A denial passes only the refused permissions, while a grant passes the whole
            // permissions array.
            callback.onEasyPermissionDenied(requestCode, denied.toArray(new String[denied.size()]));
        }
    }

    /**
     * When one of the denied permissions can no longer be asked for (the user chose "never ask
     * again"), shows a dialog that leads to the app's settings page (opened for result with
     * request code 16061) and returns true.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Activity activity, String rationale,
                                                              int positiveButton, int negativeButton,
                                                              DialogInterface.OnClickListener negativeListener,
                                                              String... deniedPerms) {
        boolean neverAskAgain = false;
        for (String perm : deniedPerms) {
            // A permission counts as never-ask-again when it is still not granted and the platform
            // no longer asks for a rationale; one such permission is enough to stop the loop.
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                neverAskAgain = true;
                break;
            }
        }
        // Returns false without a dialog when every denied permission can still be asked for
        // again, so the caller can request them as usual.
        if (!neverAskAgain) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page of this app's own package, where the user
                        // can grant the permission by hand; the activity gets the return in its
                        // onActivityResult.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, 16061);
                    }
                })
                .setNegativeButton(negativeButton, negativeListener)
                .create()
                .show();
        // True only means the dialog is showing; what the user does comes later through the
        // buttons, not through this value.
        return true;
    }

    /**
     * Implemented by the activity, or by the object given to onRequestPermissionsResult, to hear
     * how a request ended.
     */
    public interface PermissionCallback {

        void onEasyPermissionGranted(int requestCode, String... perms);

        void onEasyPermissionDenied(int requestCode, String... perms);
    }
}
