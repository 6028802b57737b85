package com.selverio.bluetoothpic.equipment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.utils.DataUtil;

/**
 * A serial (SPP) height and weight scale: each {@link #bluetoothWeight()} asks it for a reading;
 * the weight comes back as BluetoothData of MeiLenWeight (code 0).
 */
public class BluetoothWeight {

    public interface OnWeightBack {
        void onBlueToothWeightBack(String result);
    }

    private final PicAppData picAppdata;
    private final OnWeightBack callback;
    private final String deviceName;
    private final String deviceAddress;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.arg1 == 2) {
                back(-1, "\u6210\u529f\u8fde\u63a5\u5230" + deviceName, null);
                bluetoothWeight();
            } else if (msg.what == 2) {
                String text = DataUtil.getResults("WEIGHT", (byte[]) msg.obj, msg.arg1);
                if (!text.contains(":")) {
                    return;
                }
                MeiLenWeight weight = new MeiLenWeight();
                weight.setWeight(text.split(":")[1]);
                back(0, "success", weight);
            } else if (msg.what == 5 || msg.what == 6) {
                back(-msg.what, "\u8fde\u63a5\u5230" + deviceName + "\u5931\u8d25", null);
            }
        }
    };

    public BluetoothWeight(Context context, OnWeightBack callback, String deviceName, String deviceAddress) {
        this.picAppdata = new PicAppData(context);
        this.callback = callback;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }

    /** Connects to the scale, or when connected asks it for the weight. */
    public void bluetoothWeight() {
        if (picAppdata.getConnector() == null || !deviceAddress.equals(picAppdata.getConnector().getAddress())) {
            picAppdata.addHandler(handler);
            picAppdata.createConnector(deviceAddress);
            picAppdata.getConnector().connect();
            return;
        }
        if (picAppdata.getConnectorState() == 2) {
            picAppdata.getConnector().writeByte(DataUtil.getCommands("\u4f7f\u80fd\u53d1\u53c2\u6570"));
        }
    }

    public void onWeightDestroy() {
        picAppdata.removeHandler(handler);
        if (picAppdata.getConnector() != null) {
            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();
        }
    }

    private void back(int code, String message, MeiLenWeight weight) {
        if (callback == null) {
            return;
        }
        BluetoothData<MeiLenWeight> data = new BluetoothData<>();
        data.setCode(code);
        data.setMessage(message);
        data.setData(weight);
        callback.onBlueToothWeightBack(new Gson().toJson(data));
    }
}
