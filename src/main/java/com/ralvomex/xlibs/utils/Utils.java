/*
 * Static helpers: a null-safe empty check for collections, a mobile number check, and starting a
 * dial or call intent.
 */
package com.ralvomex.xlibs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Small helpers: empty collections, mobile numbers, phone calls.
 */
public class Utils {
    /**
     * A 1, then a digit from 3 to 9, then nine more digits, for 11 in all; a number starting 12,
     * or of 12 digits, fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static boolean isMobile(String mobile) {
        // Surrounding spaces are trimmed before matching; null gives false.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * Opens the dialer with the number (call false) or calls it directly (call true).
     */
    public static void onIntentCall(Context context, String tel, boolean call) {
        Intent intent = new Intent(call ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK lets a non-activity context start the screen; ACTION_CALL also needs the
        // CALL_PHONE permission.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
