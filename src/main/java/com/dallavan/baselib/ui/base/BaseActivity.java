package com.dallavan.baselib.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.dallavan.baselib.R;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.dialog.LoadingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 基础Activity: the page's action bar, toasts, a loading dialog, runtime permissions, and three
 * broadcasts the app names through the get...Action methods: the HTTP header event (handled by
 * the page in front, handleHttpHeader), the single-sign-on logout (the page in front,
 * loginDiglog) and close (every page finishes).
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    public Context baseContext;
    public DallavanActionBar actionBar;
    public RxPermissions rxPermissions;

    private LoadingDialog loadingDialog;
    private Toast toast;
    private BroadcastReceiver closeReceiver;
    private BroadcastReceiver frontReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        rxPermissions = new RxPermissions(this);
        String closeAction = getCloseAction();
        if (!TextUtils.isEmpty(closeAction)) {
            closeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(closeReceiver, new IntentFilter(closeAction), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(closeReceiver, new IntentFilter(closeAction));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String headerAction = getHttpHeaderAction();
        final String ssoAction = getSSOLoginAction();
        IntentFilter filter = new IntentFilter();
        if (!TextUtils.isEmpty(headerAction)) filter.addAction(headerAction);
        if (!TextUtils.isEmpty(ssoAction)) filter.addAction(ssoAction);
        if (filter.countActions() > 0 && frontReceiver == null) {
            frontReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action == null) {
                        return;
                    }
                    if (action.equals(headerAction)) {
                        handleHttpHeader(intent);
                    } else if (action.equals(ssoAction)) {
                        loginDiglog(intent);
                    }
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(frontReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(frontReceiver, filter);
            }
        }
    }

    @Override
    protected void onPause() {
        if (frontReceiver != null) {
            unregisterReceiver(frontReceiver);
            frontReceiver = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Finds the layout's action bar (id actionbar) and gives it the page's colour.
     */
    public void findActionBar() {
        actionBar = (DallavanActionBar) findViewById(R.id.actionbar);
        int bg = getActionBarBg();
        if (actionBar != null && bg != 0) {
            actionBar.setBackGround(ContextCompat.getColor(this, bg));
        }
    }

    /**
     * Colour resource of the action bar, 0 to keep the layout's.
     */
    public int getActionBarBg() {
        return 0;
    }

    /**
     * Broadcast action of HTTP header events; null for none.
     */
    public String getHttpHeaderAction() {
        return null;
    }

    public void handleHttpHeader(Intent intent) {
    }

    /**
     * Broadcast action of the single-sign-on logout; null for none.
     */
    public String getSSOLoginAction() {
        return null;
    }

    public void loginDiglog(Intent intent) {
    }

    /**
     * Broadcast action on which every page finishes; null for none.
     */
    public String getCloseAction() {
        return null;
    }

    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.baselib_loading));
    }

    /**
     * The loading dialog with msg (spinner only when msg is empty); a second call while it shows
     * only changes the text.
     */
    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.build(this).show(msg);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }
}
