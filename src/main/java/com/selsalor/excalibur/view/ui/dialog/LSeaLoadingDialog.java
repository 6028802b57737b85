/*
 * Progress dialog built in code: a spinner over a fixed loading text, centred in a padded vertical
 * layout.
 */
package com.selsalor.excalibur.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsalor.excalibur.R;

/**
 * 请求进行中的等待框
 */
public class LSeaLoadingDialog extends Dialog {

    public LSeaLoadingDialog(Context context) {
        super(context, R.style.LSeaDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 20 dp to pixels. At density 2 the padding is 40 px on every side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        layout.addView(tv);
        setContentView(layout);
        // Only outside touches are blocked here; the dialog's cancelable setting is left
        // unchanged.
        setCanceledOnTouchOutside(false);
    }
}
