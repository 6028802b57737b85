/*
 * Formats millisecond times by pattern and renders a date as elapsed time, each call building its
 * own Chinese-locale SimpleDateFormat.
 */
package com.prirora.gilgamesh.master.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FateDateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 毫秒时间按 pattern 格式化
     */
    public static String getDateTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 距现在的时间：刚刚、N分钟前、N小时前、N天前，再早显示日期
     */
    public static String getRelativeTime(Date date) {
        // Each bucket floors by integer division, so 3 h 59 min gives "3小时前"; a future date has a
        // negative diff and reads as "刚刚", and four days or more fall through to yyyy-MM-dd.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 4 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
