/*
 * Converts between epoch milliseconds, Date objects and date strings with SimpleDateFormat in the
 * China locale, and answers calendar questions: weekday, same day, day gap, age and range checks.
 * Every parser goes through getDateTime(String, String), which gives null on empty input or a
 * ParseException. Each caller then turns that null into its own fallback: null, 0, "", false or
 * the raw input string. Formatters are built per call, and the Calendar checks use
 * Calendar.getInstance(), so their results depend on the device's default time zone.
 */
package com.bs.cloud.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";

    public static final SimpleDateFormat format3 = new SimpleDateFormat(FORMAT_DATE, Locale.CHINA);

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar counts Sunday as 1, so Sunday maps to
     * index 0 and Saturday (7) to index 6.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Same indexing as WEEKS, with the longer weekday form.
     */
    private static final String[] WEEKS2 = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 毫秒时间按格式输出；时间为空时返回空串
     */
    public static String getDateTime(String pattern, Long milliseconds) {
        // A null time or an empty pattern gives "" instead of formatting the epoch; the primitive
        // overloads below reach this check by boxing.
        if (milliseconds == null || TextUtils.isEmpty(pattern)) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milliseconds));
    }

    public static String getDateTime(String pattern, long milliseconds) {
        // Boxing sends the call to the Long overload so the pattern check applies; the primitive
        // value itself can never be null.
        return getDateTime(pattern, Long.valueOf(milliseconds));
    }

    public static String getDateTime(long milliseconds) {
        // Defaults to FORMAT_DATE_TIME, so the output stops at minutes.
        return getDateTime(FORMAT_DATE_TIME, milliseconds);
    }

    /**
     * 按格式解析日期串，失败时返回 null
     */
    public static Date getDateTime(String pattern, String date) {
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // SimpleDateFormat.parse reads from the start and ignores trailing text, and it is
            // lenient by default. So "2020-01-05 10:00" parses with the date pattern as January 5,
            // and out-of-range fields roll over instead of failing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd" 日期串转毫秒，失败时返回 null
     */
    public static Long getDateTime(String date) {
        Date d = getDateTime(FORMAT_DATE, date);
        // Null stays null so callers can tell a bad string from the epoch; getTime below is the
        // variant that turns it into 0.
        return d == null ? null : d.getTime();
    }

    /**
     * "yyyy-MM-dd" 日期串转毫秒，失败时返回 0
     */
    public static long getTime(String date) {
        Long time = getDateTime(date);
        // Failures give 0, so a caller cannot tell an unparsable string from the epoch instant.
        return time == null ? 0 : time;
    }

    /**
     * 日期串按格式转为毫秒，失败时返回 0
     */
    public static long dateTimeStamp(String date, String pattern) {
        // Argument order is date first, pattern second, the reverse of getDateTime(String,
        // String).
        Date d = getDateTime(pattern, date);
        return d == null ? 0 : d.getTime();
    }

    public static String dateFormate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // The pattern is not checked here; a null or malformed pattern makes the SimpleDateFormat
        // constructor throw.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 服务端时间串（yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd）按格式输出，解析不了时原样返回
     */
    public static String getStringTime(String pattern, String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Length picks the pattern: "2020-01-05" (10 chars) uses the date pattern and "2020-01-05
        // 08:30:00" the full one. "2020-01-05 08:30" is longer than 10 but has no seconds, so it
        // fails to parse and comes back unchanged.
        Date d = getDateTime(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : FORMAT_DATE, time);
        if (d == null) {
            return time;
        }
        return dateFormate(d, pattern);
    }

    /**
     * 日期串由一种格式转为另一种，解析不了时原样返回
     */
    public static String formatDateStr(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date d = getDateTime(fromPattern, date);
        if (d == null) {
            // A parse failure gives back the input unchanged, not "", so callers always get text
            // to show.
            return date;
        }
        return dateFormate(d, toPattern);
    }

    public static String getStrByDate(Long milliseconds) {
        // Same output as getDateTime(long), but it accepts a nullable Long and gives "" for null.
        return getDateTime(FORMAT_DATE_TIME, milliseconds);
    }

    /**
     * 周几（周一）
     */
    public static String getWeek(Long milliseconds) {
        if (milliseconds == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        // The weekday is taken in the device's default time zone.
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 星期几（星期一）
     */
    public static String getWeek2(Long milliseconds) {
        if (milliseconds == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        return WEEKS2[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isSameDay(Long time1, Long time2) {
        if (time1 == null || time2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares year and day of year in the default zone, so 23:59 and 00:01 on the next day
        // count as different days although they are two minutes apart.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 两个日期相隔的天数（按自然日）
     */
    public static int daysBetween(long start, long end) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(start);
        // Truncating both ends to midnight counts calendar days: 23:00 on Jan 1 to 01:00 on Jan 2
        // gives 1, not 0.
        clearTime(c1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(end);
        clearTime(c2);
        // Rounding instead of truncating absorbs a 23- or 25-hour day across a daylight-saving
        // change; a negative result means end falls on an earlier day.
        return (int) Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 周岁年龄：出生日期 yyyy-MM-dd（可带时间），解析不了时为 0
     */
    public static int getAge(String dob) {
        if (TextUtils.isEmpty(dob)) {
            return 0;
        }
        // Only the first ten characters are parsed, so "1990-05-20 00:00:00" is accepted.
        Date birth = getDateTime(FORMAT_DATE, dob.length() > 10 ? dob.substring(0, 10) : dob);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // Take one year off when this year's birthday has not come yet. Born 2000-06-15: on
        // 2020-06-14 the age is 20 - 1 = 19, and on 2020-06-15 it is 20.
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 选择的日期是否合理：不晚于今天
     */
    public static boolean check(String date) {
        Date d = getDateTime(FORMAT_DATE, date);
        if (d == null) {
            return false;
        }
        // The parsed date is midnight, so today's date passes and tomorrow's fails; a null or
        // unparsable string gives false.
        return !d.after(new Date());
    }

    /**
     * 结束日期是否早于开始日期
     */
    public static boolean check(String startDate, String endDate) {
        Date s = getDateTime(FORMAT_DATE, startDate);
        Date e = getDateTime(FORMAT_DATE, endDate);
        if (s == null || e == null) {
            return false;
        }
        // true marks an invalid range; an unparsable date also gives false, the same as a valid
        // range.
        return e.before(s);
    }

    /**
     * 结束日期是否超出开始日期后一年
     */
    public static boolean checkOutOfRange(String startDate, String endDate) {
        Date s = getDateTime(FORMAT_DATE, startDate);
        Date e = getDateTime(FORMAT_DATE, endDate);
        if (s == null || e == null) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(s);
        // Calendar.add clamps the day: from 2020-02-29 the limit is 2021-02-28, so an end of
        // 2021-02-28 passes and 2021-03-01 returns true.
        c.add(Calendar.YEAR, 1);
        return e.after(c.getTime());
    }

    /**
     * 比较两个 yyyy-MM-dd 日期：第二个早于第一个为 1，相同为 2，晚于为 3，解析失败为 0
     */
    public static int timeCompare(String time1, String time2) {
        Date d1 = getDateTime(FORMAT_DATE, time1);
        Date d2 = getDateTime(FORMAT_DATE, time2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Both strings parse to midnight, so this compares whole days: ("2020-01-05",
        // "2020-01-04") returns 1.
        if (d2.getTime() < d1.getTime()) {
            return 1;
        } else if (d2.getTime() == d1.getTime()) {
            return 2;
        }
        return 3;
    }

    /**
     * 数字前补 0 到指定长度
     */
    public static String frontCompWithZore(int num, int length) {
        // Builds a format such as "%05d", so 42 with length 5 gives "00042"; a number already
        // longer than length is printed in full.
        return String.format(Locale.CHINA, "%0" + length + "d", num);
    }
}
