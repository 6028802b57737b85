/*
 * Builds dialogs through AlertDialog.Builder and returns them already shown, so callers can
 * dismiss them. The confirmation methods all go through build, which adds a title only when one is
 * given, always adds both a confirm and a cancel button, and reports the choice to one
 * AlertCallback. showPicker wraps a NumberPicker in a dialog anchored to the bottom of the window
 * and reports only the confirmed item.
 */
package com.selverio.android.common.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.NumberPicker;

/**
 * The module's dialogs: alerts, confirmations and a one-column picker.
 */
public class AlertUtils {

    /**
     * Default title, confirm and cancel texts, written as Unicode escapes.
     */
    private static final String DEFAULT_TITLE = "\u63d0\u793a";
    private static final String OK = "\u786e\u5b9a";
    private static final String CANCEL = "\u53d6\u6d88";

    /** A confirmation: confirm and cancel buttons. */
    public static Dialog show(Context context, String message, AlertCallback callback) {
        // Gives the same dialog as showConfirm.
        return show(context, message, OK, callback);
    }

    /** A confirmation whose confirm button has the given text. */
    public static Dialog show(Context context, String message, String confirmText, AlertCallback callback) {
        return build(context, DEFAULT_TITLE, message, confirmText, CANCEL, callback);
    }

    public static Dialog showConfirm(Context context, String message, AlertCallback callback) {
        return build(context, DEFAULT_TITLE, message, OK, CANCEL, callback);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, AlertCallback callback) {
        return build(context, title, message, OK, CANCEL, callback);
    }

    /** An alert: the confirm button and a cancel button. */
    public static Dialog showAlert(Context context, String message, AlertCallback callback) {
        // Identical to showConfirm: default title and both buttons.
        return build(context, DEFAULT_TITLE, message, OK, CANCEL, callback);
    }

    /** An alert with a title and the confirm button's text. */
    public static Dialog showAlert(Context context, String title, String message, String confirmText, AlertCallback callback) {
        return build(context, title, message, confirmText, CANCEL, callback);
    }

    private static Dialog build(Context context, String title, String message, String confirmText,
                                String cancelText, final AlertCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A null or empty confirmText falls back to OK.
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? OK : confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // callback may be null; the dialog still closes on either button.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        // Closing with back or a touch outside runs neither button listener, so the callback hears
        // nothing.
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Shown here, so the returned dialog is already on screen.
        dialog.show();
        return dialog;
    }

    /**
     * A picker of the items; the confirm button hands the chosen item to the listener. color is
     * the confirm button's text colour (0: the theme's).
     */
    public static Dialog showPicker(Context context, String title, final String[] items, int color,
                                    final PickerSelectListener listener) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        // An empty items array still needs a valid range, so min and max are both 0.
        picker.setMaxValue(Math.max(0, items.length - 1));
        // Null is passed for an empty array, because an array shorter than the picker's one-value
        // range is refused.
        picker.setDisplayedValues(items.length == 0 ? null : items);
        // Without wrapping, the wheel stops at the first and last item.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's input field from taking focus and raising
        // the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(picker);
        builder.setPositiveButton(OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no items nothing is reported; otherwise the picker's value is the index
                // into items.
                if (listener != null && items.length > 0) {
                    listener.onSelect(items[picker.getValue()]);
                }
            }
        });
        builder.setNegativeButton(CANCEL, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The button exists only after show, hence this order; 0 keeps the theme's colour.
        if (color != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        }
        if (dialog.getWindow() != null) {
            // Moves the dialog to the bottom of the screen.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    public interface AlertCallback {
        void onConfirm();

        void onCancel();
    }

    public interface PickerSelectListener {
        void onSelect(String selectedText);
    }
}
