/*
 * Requests Android runtime permissions through RxPermissions and reports each result to one of
 * three listener callbacks. requestEach emits one Permission per requested name, so a single call
 * can fire the listener several times. Each result is logged after its callback runs.
 */
package com.prirora.gilgamesh.master.utils;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class FateRxPermissionsUtils {
    public static void applyPermissions(RxPermissions rxPermission, final OnClickPermissionsListener onClickPermissionsListener, String... permissions) {
        rxPermission.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // The branch order matters: a permission that is not granted but still allows a
                // rationale can be asked for again, while the remaining case is a permanent
                // denial.
                if (permission.granted) {
                    // `permission.name` is granted !
                    onClickPermissionsListener.consent();
                    Logger.d(permission.name + " is granted.");
                } else if (permission.shouldShowRequestPermissionRationale) {
                    onClickPermissionsListener.brevityReject();
                    // Denied permission without ask never again
                    Logger.d(permission.name + " is denied. More info should be provided.");
                } else {
                    onClickPermissionsListener.foreverReject();
                    // Denied permission with ask never again
                    // Need to go to the settings
                    Logger.d(permission.name + " is denied.");
                }
            }
        });
    }

    /**
     * Receives one callback per requested permission, in the order RxPermissions emits the
     * results.
     */
    public interface OnClickPermissionsListener {
        void consent();

        void brevityReject();

        void foreverReject();
    }
}
