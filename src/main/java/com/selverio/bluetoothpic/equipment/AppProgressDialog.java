/*
 * Wraps a non-cancelable Android ProgressDialog as a wait indicator: construct it, call start() to
 * show it, then stop() to close it.
 */
package com.selverio.bluetoothpic.equipment;

import android.app.ProgressDialog;
import android.content.Context;

public class AppProgressDialog {
	
    public ProgressDialog dialog;

    public AppProgressDialog(Context context)
    {
        this(context, null);
    }

    public AppProgressDialog(Context context, String message)
    {
        this.dialog = new ProgressDialog(context);
        this.dialog.setCancelable(false);
        // A null message falls back to a default wait prompt.
        String str = message == null ? "请稍候..." : message;
        this.dialog.setMessage(str);
    }

    public void start()
    {
        this.dialog.show();
    }

    public void stop()
    {
        if (this.dialog != null)
        {
            this.dialog.dismiss();
            this.dialog.cancel();
        }
    }

}
