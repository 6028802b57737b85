/*
 * Landing page for the camera heart-rate measurement. The go button asks for camera permission,
 * and once it is granted MonitorHeartAct is started for a result with this activity's extras
 * passed on. If permission is denied, an alert offers the app settings page. Coming back from that
 * page asks for permission again. If the measurement screen returns RESULT_OK, this page passes
 * RESULT_OK to its own caller and closes.
 */
package com.selverio.healthy.view.index.detect.monitor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.widget.AlertUtils;
import com.selverio.basics.permission.PermissionHelper;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.view.base.BaseActivity2;

/**
 * 手机测量 功能导航页
 */
public class MonitorHeartNavAct extends BaseActivity2 implements PermissionHelper.PermissionCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_act_monitor_heart_nav);
        initBackButton();
        setTitle("手机测量");
        getCachedView(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code 1111 is the same code used to launch the settings page, so onActivityResult can
     * recognise the return from settings.
     */
    void requestCameraPermission() {
        PermissionHelper.requestPermissions(this, 1111, new String[]{Manifest.permission.CAMERA}, this);
    }

    @Override
    public void onPermissionGranted(String[] permissons) {
        Bundle bundle = getIntent().getExtras();
        JKJCIntentHelper.openClassForResult(this.activity, MonitorHeartAct.class, 100,bundle);
    }


    @Override
    public void onPermissionDenied(String[] permissions) {
        for (String permisson : permissions) {
            if (permisson.equals(Manifest.permission.CAMERA)) {
                AlertUtils.showAlert(this.activity, "该功能需要摄像头进行数据采集,请在设置中开启摄像头权限", new AlertUtils.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        startActivityForResult(PermissionHelper.getAppSettingsIntent(activity), 1111);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            getBaseActivity().setResult(Activity.RESULT_OK);
            getBaseActivity().finish();
        }
        if (requestCode == 1111) {
            requestCameraPermission();
        }
    }
}
