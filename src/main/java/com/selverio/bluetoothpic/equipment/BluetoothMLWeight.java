/*
 * Specialises LeMeasurer with a fixed service, data characteristic and type 4. It turns a data
 * broadcast's text weight into one JSON result per session, and passes LeMeasurer's state codes on
 * as JSON with no data. onMLWeightCreate resets the one-result flag before starting, so each
 * create allows exactly one more weight. onMLWeightDestroy stops the scan and the connection.
 */
package com.selverio.bluetoothpic.equipment;

import android.content.Context;
import android.content.Intent;

import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.MeiLenWeight;

/**
 * The 美伦 LE scale (VScale): finds it, and hands on its first non-zero weight of a session as
 * BluetoothData of MeiLenWeight (code 0).
 */
public class BluetoothMLWeight extends LeMeasurer {

    public interface OnMLWeightBack {
        void onBlueToothMLWeightBackBack(String result);
    }

    private final OnMLWeightBack callback;
    /**
     * Set after the first weight is handed on; later readings are dropped until the next
     * onMLWeightCreate.
     */
    private boolean delivered;

    public BluetoothMLWeight(Context context, OnMLWeightBack callback) {
        super(context, "f433bd80-75b8-11e2-97d9-0002a5d5c51b", "1a2ea400-75b9-11e2-be05-0002a5d5c51b", 4);
        this.callback = callback;
    }

    public void onMLWeightCreate() {
        delivered = false;
        start();
    }

    public void onMLWeightDestroy() {
        stop();
    }

    @Override
    protected void onData(Intent intent) {
        String weight = intent.getStringExtra(BluetoothLeService.EXTRA_DATA);
        // The text "0.0" is skipped, so an unloaded scale sends nothing: readings "0.0", "0.0",
        // "62.5", "62.4" hand on only "62.5".
        if (weight == null || "0.0".equals(weight) || delivered) {
            return;
        }
        delivered = true;
        MeiLenWeight value = new MeiLenWeight();
        value.setWeight(weight);
        if (callback != null) {
            callback.onBlueToothMLWeightBackBack(BluetoothData.toJson(0, "success", value));
        }
    }

    @Override
    protected void onState(int code, String message) {
        if (callback != null) {
            callback.onBlueToothMLWeightBackBack(BluetoothData.toJson(code, message, null));
        }
    }
}
