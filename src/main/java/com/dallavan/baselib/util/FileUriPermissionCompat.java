/*
 * Turns a File into a Uri that another app may open. init stores the FileProvider authority in a
 * static field, and adaptUri uses it from API 24 on. adaptUriAndGrantPermission also grants read
 * and write access to every activity that resolves the intent. init must run before the first
 * call; otherwise a file Uri comes back on every API level.
 */
package com.dallavan.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * 文件Uri兼容: from Android 7.0 a file handed to another app (camera, cropper) goes as a
 * content:// Uri of the app's FileProvider, with read/write access granted to the apps that
 * handle the intent; before that a plain file:// Uri.
 */
public class FileUriPermissionCompat {

    private static String authority;

    private FileUriPermissionCompat() {
    }

    /**
     * The FileProvider authority named in the manifest.
     */
    public static void init(String providerAuthority) {
        authority = providerAuthority;
    }

    public static String getAuthority() {
        return authority;
    }

    public static Uri adaptUri(Context context, File file) {
        // Without an authority, the file scheme is used even on API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && authority != null) {
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * The Uri for file, with access granted to every app that can handle intent.
     */
    public static Uri adaptUriAndGrantPermission(Context context, Intent intent, File file) {
        Uri uri = adaptUri(context, file);
        // A file Uri needs no grant, so only a content Uri gets the flags and the grants.
        if (!"file".equals(uri.getScheme())) {
            int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            intent.addFlags(flags);
            // The flags go on the intent before the query. Each package found also gets an
            // explicit grant. The intent must already carry its action and data, or the query
            // won't find the apps that will handle it.
            List<ResolveInfo> infos = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : infos) {
                context.grantUriPermission(info.activityInfo.packageName, uri, flags);
            }
        }
        return uri;
    }
}
