/*
 * Shows a short toast, doing nothing for a null context or a null or empty message.
 */
package com.prirora.gilgamesh.master.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class FateToastUtils {

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from referencing the caller's activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
