/*
 * Builds a page with a shared title bar and puts each subclass's layout under it. onCreate
 * installs the bar, wires the back icon, then calls the four abstract hooks in a fixed order.
 * Because setContentView is overridden, any layout a hook sets lands in the content frame. One
 * lazily created loading dialog serves showLoading and dimessLoading and is dismissed on destroy.
 */
package com.selsalor.excalibur.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.activity.BasisActivity;
import com.selsalor.excalibur.utils.LSeaToastUtils;
import com.selsalor.excalibur.view.ui.dialog.LSeaLoadingDialog;

/**
 * 带标题栏的页面：标题栏先建好，子类的 setContentView 放到标题栏下面。
 * 顺序：loadViewLayout、findViews、logicData、addListener
 */
public abstract class LSeaActionBarActivity extends BasisActivity {

    protected ImageView iv_title_left;
    protected TextView tv_title_center;
    private FrameLayout fl_content;
    private LSeaLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the parent's setContentView directly, since this class's override writes into
        // fl_content, which is still null at this point.
        super.setContentView(R.layout.activity_lsea_action_bar);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftFinish();
            }
        });
        // The title views are found before the hooks run, so a subclass's loadViewLayout can
        // already set the title text.
        loadViewLayout();
        findViews();
        logicData();
        addListener();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call replace the earlier layout instead of stacking on it.
        fl_content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, fl_content, true);
    }

    /** 标题栏返回 */
    protected void leftFinish() {
        finish();
    }

    public void showToast(String msg) {
        LSeaToastUtils.show(this, msg);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LSeaLoadingDialog(this);
        }
        // The isFinishing check keeps the dialog off a page that is closing, and the isShowing
        // check makes repeated calls harmless.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dimessLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away so the dialog's window does not outlive it.
        dimessLoading();
        super.onDestroy();
    }

    protected abstract void loadViewLayout();

    protected abstract void findViews();

    protected abstract void logicData();

    protected abstract void addListener();
}
