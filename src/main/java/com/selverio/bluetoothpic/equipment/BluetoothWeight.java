/*
 * Adapts SppMeasurer to a scale that answers over a serial link. A state message with arg1 2
 * reports code -1 and at once asks for a reading. A data message is turned into text by DataUtil
 * and its weight handed on as code 0, while messages 5 and 6 become failure codes. The first
 * bluetoothWeight call connects, and later calls ask for a new reading; onWeightDestroy closes the
 * connector.
 */
package com.selverio.bluetoothpic.equipment;

import android.content.Context;
import android.os.Message;

import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.utils.DataUtil;

/**
 * A serial (SPP) height and weight scale: each {@link #bluetoothWeight()} asks it for a reading;
 * the weight comes back as BluetoothData of MeiLenWeight (code 0).
 */
public class BluetoothWeight extends SppMeasurer {

    public interface OnWeightBack {
        void onBlueToothWeightBack(String result);
    }

    private final OnWeightBack callback;

    public BluetoothWeight(Context context, OnWeightBack callback, String deviceName, String deviceAddress) {
        super(context, deviceName, deviceAddress);
        this.callback = callback;
    }

    @Override
    protected void onMessage(Message msg) {
        // Asking right after this state means the first request both connects and measures.
        if (msg.what == 1 && msg.arg1 == 2) {
            back(-1, "\u6210\u529f\u8fde\u63a5\u5230" + deviceName, null);
            bluetoothWeight();
        } else if (msg.what == 2) {
            String text = DataUtil.getResults("WEIGHT", (byte[]) msg.obj, msg.arg1);
            // Text without a colon is skipped; "W:65.3" hands on "65.3", the text after the first
            // colon and before any second one.
            if (!text.contains(":")) {
                return;
            }
            MeiLenWeight weight = new MeiLenWeight();
            weight.setWeight(text.split(":")[1]);
            back(0, "success", weight);
        } else if (msg.what == 5 || msg.what == 6) {
            // Messages 5 and 6 become codes -5 and -6.
            back(-msg.what, "\u8fde\u63a5\u5230" + deviceName + "\u5931\u8d25", null);
        }
    }

    /** Connects to the scale, or when connected asks it for the weight. */
    public void bluetoothWeight() {
        request();
    }

    public void onWeightDestroy() {
        destroy();
    }

    private void back(int code, String message, MeiLenWeight weight) {
        if (callback != null) {
            callback.onBlueToothWeightBack(BluetoothData.toJson(code, message, weight));
        }
    }
}
