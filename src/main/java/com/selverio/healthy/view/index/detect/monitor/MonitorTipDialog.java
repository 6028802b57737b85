/*
 * Confirmation dialog shown before a detection is restarted. OK closes the dialog and calls
 * restartDetect on the hosting activity, which must be a DetectingActivity; Cancel only closes it.
 * If the "skip" box is ticked when the dialog is destroyed, a stored flag is set that isSkipped
 * reports to callers.
 */
package com.selverio.healthy.view.index.detect.monitor;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.view.base.BaseDialogFragment2;
import com.selverio.healthy.view.index.detect.DetectingActivity;

/**
 * 重新检测提示弹窗，可勾选不再提示
 */
public class MonitorTipDialog extends BaseDialogFragment2 {
    CheckBox skipCheckBox;
    DetectingActivity detectingActivity;
    @Override
    public int getLayoutId() {
        return R.layout.jkjc_dialog_re_monitor_tip;
    }

    @Override
    protected void initView(View view) {
        // Casts the host at view setup, so showing this dialog from any other activity fails here.
        detectingActivity = (DetectingActivity) activity;
        skipCheckBox = (CheckBox) ViewHolder.get(view, R.id.skip);
        ViewHolder.get(view, R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewHolder.get(view, R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                detectingActivity.restartDetect();
            }
        });
    }

    @Override
    public int getDialogWidth() {
        // Uses 80 percent of the width given by the base dialog.
        return (int) (super.getDialogWidth() * 0.8);
    }

    /**
     * Returns the stored flag that onDestroy sets when the box was ticked.
     */
    public static boolean isSkipped(Context context) {
        return SPUtils.getBooleanValue(context, "RE_SKIP");
    }
    @Override
    public void onDestroy() {
        if(skipCheckBox.isChecked()){
            SPUtils.setBooleanValue(activity, "RE_SKIP",true);
        }
        super.onDestroy();
    }


}
