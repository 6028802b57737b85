package com.selverio.healthy.view.base;

public class BaseDialogFragment2 extends android.support.v4.app.DialogFragment {
}
