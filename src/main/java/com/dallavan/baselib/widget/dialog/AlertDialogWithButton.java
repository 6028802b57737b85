/*
 * Builds a two-button alert from the baselib_dialog_alert layout with the loading-dialog style,
 * filling in the title and message and handing each button to bind. bind either hides the button
 * when its text is empty, or wires a click that closes the dialog before forwarding to the
 * caller's listener.
 */
package com.dallavan.baselib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallavan.baselib.R;

/**
 * 带标题、内容与确定/取消两个按钮的提示框；按钮点了先关框再调各自的监听，文字为空的按钮不显示
 */
public class AlertDialogWithButton extends Dialog {

    public AlertDialogWithButton(Context context, String title, String message,
                                 String okText, final View.OnClickListener okListener,
                                 String cancelText, final View.OnClickListener cancelListener) {
        super(context, R.style.BaselibLoadingDialog);
        setContentView(R.layout.baselib_dialog_alert);
        ((TextView) findViewById(R.id.tvAlertTitle)).setText(title);
        ((TextView) findViewById(R.id.tvAlertMessage)).setText(message);
        bind((Button) findViewById(R.id.btnAlertOk), okText, okListener);
        bind((Button) findViewById(R.id.btnAlertCancel), cancelText, cancelListener);
    }

    /**
     * A null listener still gets a working button that only dismisses. A given listener receives
     * the button view and runs after the dialog is already dismissed.
     */
    private void bind(Button button, String text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
