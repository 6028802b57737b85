// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx), a payment service not
// served here. The plugin is never installed on this machine, so startPay reports that and starts
// no payment: an order stays unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {

    /** The plugin is not installed (the value the callers test for). */
    private static final int PLUGIN_NOT_INSTALLED = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Log.w("UPPayAssistEx", "UnionPay plugin not installed; order " + tn + " not paid");
        return PLUGIN_NOT_INSTALLED;
    }

    /** There is no plugin to install here: nothing happens. */
    public static void installUPPayPlugin(Context context) {
        Log.w("UPPayAssistEx", "UnionPay plugin cannot be installed here");
    }
}
