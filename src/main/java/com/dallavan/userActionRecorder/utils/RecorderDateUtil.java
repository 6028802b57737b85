/*
 * Static helpers that format epoch milliseconds as text and compute whole-second differences; both
 * return null for null or empty input.
 */
package com.dallavan.userActionRecorder.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecorderDateUtil {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public RecorderDateUtil() {
    }

    /**
     * A new SimpleDateFormat is built on each call. A pattern it rejects is caught and yields null
     * rather than an exception.
     */
    public static String getDateTime(String pattern, Long milliseconds) {
        if (!TextUtils.isEmpty(pattern) && milliseconds != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                Date date = new Date(milliseconds);
                return format.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static Long getDiffInSecond(Long from, Long to) {
        if (!(from == null) && !(to == null)) {
            // Each value is truncated to whole seconds before subtracting: from 1999 and to 3001
            // give 3 - 1 = 2.
            return to / 1000L - from / 1000L;
        }
        return null;
    }
}
