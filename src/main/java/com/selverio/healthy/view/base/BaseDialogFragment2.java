/*
 * Adapts BaseDialogFragment to the names its dialogs call: both static show methods forward to
 * showDialog, setPressAlpha forwards to addPressAlpha, and onAttach copies the parent's
 * hostActivity into the activity field.
 */
package com.selverio.healthy.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The dialogs' base under the names the dialogs use: {@link BaseDialogFragment} with the host
 * activity as {@code activity}, setPressAlpha, show and showWithArgs.
 */
public abstract class BaseDialogFragment2 extends BaseDialogFragment {

    /** The activity the dialog is shown on (set when attached). */
    protected BaseFragmentActivity activity;

    public static void show(BaseDialogFragment2 fragment, FragmentActivity activity) {
        showDialog(fragment, activity);
    }

    public static void showWithArgs(BaseDialogFragment2 fragment, FragmentActivity activity, Bundle bundle) {
        showDialog(fragment, activity, bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Copied after super.onAttach, so activity gets whatever value the parent holds once
        // attaching is done.
        activity = hostActivity;
    }

    public View setPressAlpha(View view) {
        return addPressAlpha(view);
    }
}
