/*
 * Drives a measurement session on the BluetoothManager SDK and turns its callbacks into
 * MeasureListener events. The constructor initialises the SDK singleton, startMeasure registers
 * this object as the SDK listener and stopMeasure ends the session. Connection, power, search and
 * error callbacks become onStateChange or onFail codes, and the first non-null result becomes a
 * ResultMbbBean. The callback is used without null checks, so setCallback must run before
 * startMeasure.
 */
package com.selverio.healthy.view.index.detect.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.LogCat;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.ResultMbbBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.core.DeviceFactory;
import com.selverio.healthy.core.MeasureListener;

import java.util.Date;
import java.util.List;

public class BluetoothMeasurer implements BluetoothManager.OnBTMeasureListener {
    private BluetoothManager bluetoothManager;
    private Context context;
    private UpdateBean updateBean;

    private MeasureListener callback;
    /**
     * Latches after the first non-null result so later results are dropped; nothing in this class
     * clears it, so one instance reports at most one success.
     */
    private boolean measured;

    public BluetoothMeasurer(Context context, UpdateBean updateBean) {
        this.context = context;
        this.updateBean = updateBean;

        bluetoothManager = BluetoothManager.getInstance(context);
        bluetoothManager.initSDK();
    }

    /**
     * Encodes the string's bytes with DensityUtils.encode and sends them as a broadcast on the
     * stored context, to be picked up by a receiver for the write action rather than through a
     * direct SDK call.
     */
    private void writeData(String data) {
        byte[] byteArray = DensityUtils.encode(data.getBytes());
        Intent writeIntent = new Intent("com.action.ACTION_BLUETOOTH_DATA_WRITE");
        writeIntent.putExtra("com.action.ACTION_BLUETOOTH_DATA_EXTRA_BYTEARRAY", byteArray);
        context.sendBroadcast(writeIntent);
    }

    public void startMeasure() {
        bluetoothManager.startBTAffair(this);
    }

    public void setCallback(MeasureListener callback) {
        this.callback = callback;
    }

    public void requestData() {
        writeData("");
    }

    public void stopMeasure() {
        bluetoothManager.stopBTAffair();
    }


    @Override
    public void onConnected(boolean b, BluetoothDevice bluetoothDevice) {
        // Only a successful connection is reported; when b is false nothing reaches the callback.
        if (b) {
            LogCat.e("connected\n");
            callback.onStateChange(0, 1, "");
        }
    }

    @Override
    public void onDisconnected(BluetoothDevice bluetoothDevice) {
        callback.onFail(0, -4);
    }

    @Override
    public void onFoundFinish(List<BluetoothDevice> list) {
        // An empty search result is reported as failure code -1; a non-empty list produces no
        // event here.
        if (list.size() == 0) {
            callback.onFail(0, -1);
        }
    }

    @Override
    public void onRunning(String s) {

    }

    @Override
    public void onMeasureError() {
        callback.onFail(0, -3);
    }

    @Override
    public void onMeasureResult(MeasurementResult measurementResult) {
        if(measured) {
            return;
        }
        // A null result neither sets measured nor fires a callback, so the next result still
        // counts.
        if (measurementResult != null) {
            measured = true;
            MonitorDataBean item = new MonitorDataBean();
            item.systolic = "" + measurementResult.getCheckShrink();
            item.diastolic = "" + measurementResult.getCheckDiastole();
            item.pulse = "" + measurementResult.getCheckHeartRate();
            item.category = 0;
            item.source = 2;
            item.meter_type = 10;
            item.date = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

            Devices bpDevices = DeviceFactory.createDevices(context, 0, item, updateBean);
            // updateBean is the same object passed to the constructor, so the caller's instance is
            // modified in place and sees the new device.
            updateBean.clearDevice();
            updateBean.setDevice(bpDevices);

            UpdateBean heartBPM = UpdateBean.instanceHeart(updateBean);
            // The pulse device is built from the same item and from updateBean, then attached to
            // the derived heartBPM object.
            Devices hearBPMDevices = DeviceFactory.createPulseDevices(context, 0, item, updateBean);
            heartBPM.clearDevice();
            heartBPM.setDevice(hearBPMDevices);

            ResultMbbBean mbbBean = new ResultMbbBean();
            mbbBean.mMonitorDataBean = item;
            mbbBean.mUpdateBean = updateBean;
            mbbBean.mHeartBPM = heartBPM;
            callback.onSuccess(0, mbbBean);

        }
    }

    @Override
    public void onPower(String s) {
        LogCat.e("onPower-" + s);
        // s must be a decimal integer string, or this throws NumberFormatException from the
        // callback; for example 3500 reports state -2, while 3601 reports nothing.
        if (Integer.parseInt(s) <= 3600) {
            callback.onStateChange(0, -2, "");
        }
    }
}
