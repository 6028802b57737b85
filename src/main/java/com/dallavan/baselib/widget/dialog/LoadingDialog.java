/*
 * Holds one Dialog tied to the Context passed to build and reuses it while that context stays the
 * same. show fills in the message and only opens the dialog when it is not open and its Activity
 * is not finishing. dismiss and isShowing tolerate a missing dialog, but build must run before
 * show, or show does nothing.
 */
package com.dallavan.baselib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallavan.baselib.R;

/**
 * 转圈的加载框：build(context) 后 show(文字)，文字为空时只转圈
 */
public class LoadingDialog {

    protected Dialog dialog;
    protected TextView tvMessage;
    private Context context;

    /**
     * 为这个context建（或沿用）对话框
     */
    public LoadingDialog build(Context context) {
        // A different context dismisses the old dialog and creates a fresh one, because a dialog
        // stays bound to the context it was made with.
        if (dialog == null || this.context != context) {
            dismiss();
            this.context = context;
            dialog = new Dialog(context, R.style.BaselibLoadingDialog);
            dialog.setContentView(R.layout.baselib_dialog_loading);
            dialog.setCanceledOnTouchOutside(false);
            tvMessage = (TextView) dialog.findViewById(R.id.tvDialogLoading);
        }
        return this;
    }

    public void show(String message) {
        if (dialog == null) {
            return;
        }
        // The text is updated even when the dialog is already showing, so calling show again just
        // changes the message.
        setText(message);
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Relies on tvMessage from build. An empty or null message hides the label, so only the
     * spinning indicator shows.
     */
    protected void setText(String message) {
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
