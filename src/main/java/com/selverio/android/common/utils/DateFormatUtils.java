/*
 * Formats and parses date texts and counts calendar days between dates, in the device's default
 * time zone and locale. Each call builds its own SimpleDateFormat, so no instance of that
 * non-thread-safe class is shared between threads. The parsing helpers log and then return null, 0
 * or the input text instead of throwing, and parseAny accepts either a full time or a bare day.
 */
package com.selverio.android.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and day arithmetic for the module. Times are "yyyy-MM-dd HH:mm:ss", days
 * "yyyy-MM-dd".
 */
public class DateFormatUtils {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return format(pattern).format(date);
    }

    /** The day of a date, "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return formatDate(date, DATE);
    }

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /** The time of a moment, "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate(long millis) {
        return formatDate(new Date(millis), DATE_TIME);
    }

    /** Parses a text in the given pattern; null when it does not parse. */
    public static Date formatStrToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default: it rolls out-of-range fields over and
            // ignores text after the end of the pattern.
            return format(pattern).parse(text);
        } catch (ParseException e) {
            LogCat.e("DateFormatUtils", "formatStrToDate " + text, e);
            return null;
        }
    }

    /**
     * Re-formats a date text from one pattern to another; the text itself when it does not parse.
     */
    public static String formatDateStr(String text, String fromPattern, String toPattern) {
        Date date = formatStrToDate(text, fromPattern);
        if (date == null) {
            return text;
        }
        return formatDate(date, toPattern);
    }

    /** A time text ("yyyy-MM-dd HH:mm:ss", or just a day) re-formatted in the given pattern. */
    public static String formatStrToStr(String text, String toPattern) {
        Date date = parseAny(text);
        if (date == null) {
            return text;
        }
        return formatDate(date, toPattern);
    }

    /** The moment of a "yyyy-MM-dd HH:mm:ss" text (or a day); 0 when it does not parse. */
    public static long fromDateStringToLong(String text) {
        Date date = parseAny(text);
        return date == null ? 0L : date.getTime();
    }

    private static Date parseAny(String text) {
        if (text == null) {
            return null;
        }
        try {
            // The full pattern is tried first because the day pattern would also accept a full
            // time text and drop its time. A day-only text fails the full pattern and falls
            // through to the second.
            return format(DATE_TIME).parse(text);
        } catch (ParseException e) {
            try {
                return format(DATE).parse(text);
            } catch (ParseException e2) {
                LogCat.e("DateFormatUtils", "bad date " + text, e2);
                return null;
            }
        }
    }

    /** Today, "yyyy-MM-dd". */
    public static String getNowDate() {
        return formatDate(new Date(), DATE);
    }

    /** The date moved by a number of days (negative: back). */
    public static Date addDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        // A null date counts from now. Calendar.add carries across months and years, so the last
        // day of a month plus 1 gives the first day of the next.
        calendar.setTime(date == null ? new Date() : date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /** Whole days from begin to end (end - begin), by calendar day; 0 when a date is missing. */
    public static long getDaySub(Date begin, Date end) {
        if (begin == null || end == null) {
            return 0;
        }
        // Both dates are moved to noon of their own day, so the time of day does not count, and
        // rounding absorbs 23- and 25-hour days at daylight-saving changes. For example, 23:00 one
        // day to 01:00 the next gives 1, and an end before the begin gives a negative number.
        return Math.round((startOfDay(end) - startOfDay(begin)) / (double) DAY_MILLIS);
    }

    /** Whole days from begin to end, both "yyyy-MM-dd" (a time part is ignored). */
    public static long getDaySub(String begin, String end) {
        // A text that parses in neither pattern becomes null, which gives 0.
        return getDaySub(parseAny(begin), parseAny(end));
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
