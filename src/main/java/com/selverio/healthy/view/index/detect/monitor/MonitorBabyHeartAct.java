/*
 * Measures the fetal heart rate by finding a specific Bluetooth LE monitor and handing it to the
 * chart screen. onCreate first rejects users whose expected date has passed, then
 * checkBluetoothReady either confirms that Bluetooth is on and coarse location is granted, or
 * launches whichever request is missing. Those requests come back through onActivityResult or the
 * EasyPermission callbacks, which re-check and then call startScan. The bluetoothAdapter and
 * scanCallback fields are shared by startScan and onDestroy, so the scan that was started is the
 * one that gets stopped.
 */
package com.selverio.healthy.view.index.detect.monitor;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralvomex.jkjc.R;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.utils.JKJCAppConstant;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.utils.premission.EasyPermission;

/**
 * 胎心监测
 */
public class MonitorBabyHeartAct extends com.selverio.healthy.view.base.BaseActivity2 implements EasyPermission.PermissionCallback {

    BluetoothAdapter bluetoothAdapter;
    BluetoothAdapter.LeScanCallback scanCallback;
    private String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Returns true only when both conditions hold. On false it has already launched a request, and
     * the caller must wait for that result instead of scanning.
     */
    private boolean checkBluetoothReady() {
        // 确认蓝牙已经打开
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter (null) also takes this branch and gets the enable
        // prompt.
        if (bluetoothAdapter==null||!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), JKJCAppConstant.REQUEST_BLUETOOTH_ENABLE);
            return false;
        }
        if (!EasyPermission.hasPermissions(context, locationPermissions)) {
            requestLocationPermission();
            return false;
        }
        return true;
    }

    void startScan() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
                String mdeviceName = device.getName();
                String mdeviceAddress = device.getAddress();
                // Advertisements without a name or address are ignored.
                if (mdeviceName != null && mdeviceName.length() != 0&&mdeviceAddress!=null) {
                    String s="";
                    // Builds a hex string of the raw advertisement bytes; masking with 0xFF turns
                    // a signed byte such as -1 into 255, giving "ff".
                    for(int k = 0;k<bytes.length;k++){
                        s+=Integer.toHexString(bytes[k] & 0xFF);
                    }
                    boolean ble = s.contains("ffa8111021");
                    Log.e("SCAN","mdeviceName : " + mdeviceAddress + "   mdeviceName : " + mdeviceName+"  ble = "+String.valueOf(ble));
                    // The match flag travels to the chart screen as the text "true" or "false".
                    String dataName = String.valueOf(ble);
                    // Only an exact name match ends the search; every other named device is just
                    // logged.
                    if(TextUtils.equals("LCeFM2016080205", mdeviceName)){
                        MonitorBabyHeartChartAct.launchRecording(context, device, dataName);
                        // Here this is the anonymous callback, the same object as scanCallback, so
                        // the registered scan is stopped.
                        bluetoothAdapter.stopLeScan(this);
                        MonitorBabyHeartAct.this.finish();
                    }
                }
            }
        };
        bluetoothAdapter.startLeScan(scanCallback);
    }

    public void requestLocationPermission(){
        locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // Code 16061 is the one onActivityResult checks for the return from the permission flow.
        EasyPermission.with(this)
                .addRequestCode(16061)
                .permissions(locationPermissions)
                .request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 16061) {
            // Decides by re-checking the permission, not by resultCode.
            if (EasyPermission.hasPermissions(this, locationPermissions)) {
                onEasyPermissionGranted(requestCode, locationPermissions);
            } else {
                onEasyPermissionDenied(requestCode, locationPermissions);
            }
            return;
        }

        if(requestCode!=JKJCAppConstant.REQUEST_BLUETOOTH_ENABLE)return;
        // If the user refuses to turn Bluetooth on, the screen is closed because scanning cannot
        // work.
        if (resultCode != RESULT_OK) {
            showToastResource(R.string.jkjc_bluetooth_not_open);
            onBackPressed();
            return;
        }

        // Bluetooth is on now, but location is still needed before a scan can start.
        if(EasyPermission.hasPermissions(context, locationPermissions))
            startScan();
        else
            requestLocationPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_act_monitor_baby_heart);
        DensityUtils.setRoundBackground(getCachedView(R.id.bh_tip_layout), R.color.jkjc_white, 5.0F);
        setTitle("设备测量");
        initBackButton();
        String date= StandardValueUtils.getExpectedDate(context);
        long days= DateFormatUtils.getDaySub(DateFormatUtils.getNowDate(),date);
        // A negative day count from today to the stored expected date means that date has passed,
        // so the screen closes.
        if(days<0){
            showToast("当前日期已经超过您的预产期，请重新设置");
            finish();
            return;
        }
        // When this returns early, scanning starts later from onActivityResult or
        // onEasyPermissionGranted.
        if (!checkBluetoothReady())
            return;

        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if the scan never started, for example while waiting for a permission.
        if(bluetoothAdapter!=null){
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    @Override
    public void onEasyPermissionDenied(int requestCode, String... perms) {
        boolean dialogShown=EasyPermission.checkDeniedPermissionsNeverAskAgain(this,
                "应用未获得定位权限，是否去设置?", android.R.string.ok, android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MonitorBabyHeartAct.this.finish();
                    }
                },locationPermissions);
        // If the settings dialog appeared, the activity stays open for it and the listener above
        // finishes it; otherwise it finishes at once.
        if(dialogShown)return;
        finish();
    }

    @Override
    public void onEasyPermissionGranted(int requestCode, String... perms) {
        // Re-checks both conditions, since Bluetooth may have been switched off meanwhile.
        if (checkBluetoothReady())
            startScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermission
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
