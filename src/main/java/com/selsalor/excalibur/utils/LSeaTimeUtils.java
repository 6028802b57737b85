/*
 * Formats the current local time as a 14-digit stamp accurate to the second. A new formatter is
 * made on each call, so no formatter is shared between callers.
 */
package com.selsalor.excalibur.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LSeaTimeUtils {

    /** 当前时间，如 20240101120000，用于文件名 */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
