/*
 * Reuses LoadingDialog's dialog and layout, but after each build it drops the minimum width of the
 * message's parent and shrinks the text to 12sp.
 */
package com.dallavan.baselib.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 小号的加载框（录音时的提示），显示中可以改提示文字
 */
public class LoadingDialogSmall extends LoadingDialog {

    @Override
    public LoadingDialogSmall build(Context context) {
        super.build(context);
        ViewGroup root = (ViewGroup) tvMessage.getParent();
        root.setMinimumWidth(0);
        tvMessage.setTextSize(12);
        return this;
    }

    /**
     * 改提示文字
     */
    public void setMassage(String message) {
        // Before any build tvMessage is null, so the call is ignored.
        if (tvMessage != null) {
            setText(message);
        }
    }
}
