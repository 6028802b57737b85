/*
 * Tells whether a service runs by scanning the ActivityManager's running services for an exact
 * class name match.
 */
package com.selverio.healthy.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CommonUtils {

    /**
     * @param serviceName the service's class name
     * @return true when a service of that class is running
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // At most 100 running services are returned, so only those are checked.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The class name is compared exactly, so serviceName must be the fully qualified name,
            // as Class.getName() gives it.
            if (info.service != null && serviceName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
