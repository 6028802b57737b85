// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): answers from the permissions the
// system already holds for the app; it shows no request dialog.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    private boolean logging;

    /** Whether requests are written to the log. */
    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One result for the whole set: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        // With no names this emits true (and requestEach emits nothing), where RxPermissions
        // throws IllegalArgumentException for an empty list.
        boolean all = true;
        for (String permission : permissions) {
            all &= isGranted(permission);
        }
        if (logging) {
            android.util.Log.d("RxPermissions", "request " + java.util.Arrays.toString(permissions) + " -> " + all);
        }
        return Observable.just(all);
    }

    /** One Permission per name. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> list = new ArrayList<>();
        for (String permission : permissions) {
            list.add(new Permission(permission, isGranted(permission),
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
        }
        return Observable.fromIterable(list);
    }
}
