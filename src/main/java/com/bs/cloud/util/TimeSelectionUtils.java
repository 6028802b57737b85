/*
 * Shows a date picker that reads and writes a TextView in yyyy-MM-dd form. Also checks whether a
 * yyyy-MM-dd HH:mm:ss timestamp lies more than 90 whole days in the past. Both lean on DateUtil
 * for parsing and formatting.
 */
package com.bs.cloud.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectionUtils {

    /**
     * @param mContext
     * @param timeView
     * @param limitMin 是否限制最小时间 false-不限制 true-限制
     * @param limitMax 是否限制最大时间 false-不限制 true-限制
     */
    public static void showDatePicker(Context mContext, final TextView timeView, boolean limitMin, boolean limitMax) {
        final Calendar calendar = Calendar.getInstance();

        // Any parse failure is ignored, so an empty or unreadable field opens the picker on
        // today's date.
        try {
            //取得已填写的时间
            String time = timeView.getText().toString();
            if (!TextUtils.isEmpty(time)) {
                Date myTime = DateUtil.getDateTime(time, "yyyy-MM-dd");

                if (null != myTime) {
                    calendar.setTime(myTime);
                }
            }
        } catch (Exception e) {

        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, the same base DatePickerDialog uses, so no conversion is
        // needed.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        calendar.set(year, monthOfYear, dayOfMonth);
                        timeView.setText(DateUtil.getDateTime("yyyy-MM-dd",
                                calendar.getTimeInMillis()));
                    }
                }, year, month, day);

        if (limitMin) {
            // The minimum is a fixed far-past date, not today.
            long minTime = DateUtil.dateTimeStamp("1500-01-01", "yyyy-MM-dd");
            dialog.getDatePicker().setMinDate(minTime);
        }

        if (limitMax) {
            // Caps selection at the current moment, so future days cannot be picked.
            dialog.getDatePicker().setMaxDate(new Date().getTime());
        }
        dialog.show();
    }

    // 距给定时间是否已超过90天
    public static boolean timeInterval(String time) {
        Date now = null;
        Date myTime = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        // Formatting the current time and then parsing it drops milliseconds, so now has the same
        // precision as the parsed time.
        try {
            // 先计算相差天数
            now = simpleDateFormat.parse(simpleDateFormat.format(new Date(System
                    .currentTimeMillis())));
            myTime = simpleDateFormat.parse(time);

            long calDif = now.getTime() - myTime.getTime();// 转天
            // Whole days come from integer division: a time 91 days and 1 hour ago gives 91 and
            // returns true, while 90 days and 23 hours gives 90 and returns false. A future time
            // gives 0 or less and returns false.
            long calDay = calDif / (24 * 60 * 60 * 1000);
            if (calDay > 0) {
                long temp = calDif - calDay * (24 * 60 * 60 * 1000);//剪掉天数
                long hour = temp / (60 * 60 * 1000);
                long min = (temp - hour * (60 * 60 * 1000)) / (60 * 1000);

                if (calDay > 90) {//只按天数判断
                    return true;
                }
            } else {// 不跨天了，就是当前天，一定不超时
                return false;
            }
        } catch (Exception e) {
            Log.e("-=-", e.getMessage());
            // A badly formatted time is logged and counted as past the limit.
            return true;// 出现异常就是超时，也就是需要更新
        }

        return false;
    }

}
