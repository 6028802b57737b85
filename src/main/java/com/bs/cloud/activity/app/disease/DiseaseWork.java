/*
 * Opens a light-themed date picker that starts on today and is bounded from a fixed earliest date
 * up to the current moment, then hands the chosen day to the caller's callback as a yyyy-MM-dd
 * string.
 */
package com.bs.cloud.activity.app.disease;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bs.cloud.net.http.FastHttp;
import com.bs.cloud.util.DateUtil;

import java.util.Calendar;
import java.util.Locale;

public class DiseaseWork {


    /**
     * 通过时间钩子获取到用户选择的具体时间
     *
     * @param context
     * @param callBack
     */
    public void chooseDatePicker(Context context, final FastHttp.CallBack<String> callBack) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, so month is incremented; month and day are
                // zero-padded, so month index 2 and day 5 become "-03-05".
                String date = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-" + String.format(Locale.getDefault(), "%02d", day);
                callBack.onCall(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        //设置最大时间为今天
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        //得到制定的时间
        long dateTimeStamp = DateUtil.dateTimeStamp("1500-01-01", "yyyy-MM-dd");

        //设置最小时间
        datePickerDialog.getDatePicker().setMinDate(dateTimeStamp);

        // The callback is reached only through onDateSet.
        datePickerDialog.show();
    }
}
