/*
 * Each call cancels the toast kept in the static field and shows a new one on the application
 * context. The field can hold that context without keeping an activity alive, and a null context
 * does nothing.
 */
package com.basic.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts through one Toast, so a new message replaces the one on screen.
 */
public class ToastManager {

    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
