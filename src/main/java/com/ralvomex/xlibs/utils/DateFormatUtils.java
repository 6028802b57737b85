/*
 * Formats and parses times with SimpleDateFormat under the China locale. Every call makes a new
 * formatter, so calls on different threads share no formatter state. Null or unparsable input
 * never throws: formatting gives "", parsing gives null, formatDateStr returns its input and
 * getDaySub returns 0.
 */
package com.ralvomex.xlibs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing; the default pattern is yyyy-MM-dd HH:mm:ss.
 */
public class DateFormatUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the L makes the product a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static String formatDate(long time) {
        return formatDate(new Date(time), DEFAULT_PATTERN);
    }

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_PATTERN);
    }

    public static String formatDate(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    /** An empty string for a null time. */
    public static String formatDate(Long time, String pattern) {
        // Unboxing a null Long would throw NullPointerException, hence the check.
        return time == null ? "" : formatDate(new Date(time), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The date string re-written from inPattern to outPattern; the input itself when it does not parse. */
    public static String formatDateStr(String date, String inPattern, String outPattern) {
        Date d = formatStrToDate(date, inPattern);
        // Unparsable input comes back unchanged rather than as an empty string.
        return d == null ? date : formatDate(d, outPattern);
    }

    /** Null when the string does not parse. */
    public static Date formatStrToDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Days from beginDate to endDate (both yyyy-MM-dd), negative when endDate is earlier. */
    public static long getDaySub(String beginDate, String endDate) {
        Date begin = formatStrToDate(beginDate, "yyyy-MM-dd");
        Date end = formatStrToDate(endDate, "yyyy-MM-dd");
        if (begin == null || end == null) {
            return 0;
        }
        // Whole days by integer division: 172,800,000 ms apart gives 2, while 129,600,000 ms (1.5
        // days) gives 1; negative gaps round toward zero.
        return (end.getTime() - begin.getTime()) / DAY;
    }
}
