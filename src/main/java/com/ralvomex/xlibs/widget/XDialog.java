/*
 * Builds small modal dialogs from the mall's layouts. Both public builders inflate a layout and
 * pass it to create, which sets the style, blocks closing on outside taps and fills the title and
 * message. They then attach the button handlers and show the dialog. Each handler dismisses the
 * dialog before calling the listener, and the shown dialog is returned so the caller can still
 * change or dismiss it.
 */
package com.ralvomex.xlibs.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.compat.DialogClickListenerCompat;

/**
 * Small message dialogs: a select dialog (cancel / confirm) and a radio dialog (one button).
 * The dialog closes on either button; the listener then hears which one.
 */
public class XDialog {

    public static Dialog showSelectDialog(Context context, String msg, DialogClickListenerCompat listener) {
        // An empty title makes create hide the title view.
        return showSelectDialog(context, "", msg, listener);
    }

    public static Dialog showSelectDialog(Context context, String title, String msg,
                                          DialogClickListenerCompat listener) {
        // Default labels for the cancel and confirm buttons.
        return showSelectDialogCustomButtonName(context, title, msg, "取消", "确定", listener);
    }

    public static Dialog showSelectDialogCustomButtonName(Context context, String title, String msg, String cancelName,
                                                          String confirmName, final DialogClickListenerCompat listener) {
        // With a null parent, the root's layout params are not applied, so the dialog style
        // decides the size.
        View view = LayoutInflater.from(context).inflate(R.layout.mall_dialog_select, null);
        final Dialog dialog = create(context, view, title, msg);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        cancel.setText(cancelName);
        confirm.setText(confirmName);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /** One-button dialog; the caller may fill its point (R.id.point) and text (R.id.toast) views. */
    public static Dialog showRadioDialog(Context context, String title, String msg,
                                         final DialogClickListenerCompat listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.mall_dialog_radio, null);
        final Dialog dialog = create(context, view, title, msg);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    private static Dialog create(Context context, View view, String title, String msg) {
        Dialog dialog = new Dialog(context, R.style.MallDialogStyle);
        dialog.setContentView(view);
        // Outside taps do nothing, but the back key still cancels the dialog unless the caller
        // makes it uncancelable. In that case neither listener method runs.
        dialog.setCanceledOnTouchOutside(false);
        // Both layouts must contain R.id.point and R.id.toast, or these lookups return null and
        // the calls on them fail.
        TextView titleView = (TextView) view.findViewById(R.id.point);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.toast)).setText(msg);
        return dialog;
    }
}
