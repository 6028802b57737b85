/*
 * Shows a short toast and silently skips a null context or a null message. The application context
 * is used, so the toast does not hold on to the caller's context.
 */
package com.selsalor.excalibur.utils;

import android.content.Context;
import android.widget.Toast;

public class LSeaToastUtils {

    public static void show(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
