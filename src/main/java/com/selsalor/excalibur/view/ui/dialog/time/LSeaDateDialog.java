/*
 * Date picker dialog whose sure button reports the picked date as three strings to an optional
 * listener and then closes. Cancel closes without a callback.
 */
package com.selsalor.excalibur.view.ui.dialog.time;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selsalor.excalibur.R;

import java.util.Calendar;

/**
 * 选择日期（不晚于今天），确定后回调年、月、日（月、日两位）
 */
public class LSeaDateDialog extends Dialog {

    private OnDateListener dateListener;

    public LSeaDateDialog(Context context) {
        super(context, R.style.LSeaDialog);
        setContentView(R.layout.dialog_lsea_date);
        final DatePicker datePicker = (DatePicker) findViewById(R.id.dp_date);
        // The upper bound is taken once, from the current time, when the dialog is built.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        ((TextView) findViewById(R.id.btn_date_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.btn_date_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateListener != null) {
                    // DatePicker months start at 0, hence the +1. Picking 5 March gives getMonth
                    // 2, reported as the year unpadded, month 03 and day 05.
                    dateListener.onClick(String.valueOf(datePicker.getYear()),
                            String.format("%02d", datePicker.getMonth() + 1),
                            String.format("%02d", datePicker.getDayOfMonth()));
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
    }

    public void setDateListener(OnDateListener dateListener) {
        this.dateListener = dateListener;
    }

    public interface OnDateListener {
        void onClick(String year, String month, String day);
    }
}
