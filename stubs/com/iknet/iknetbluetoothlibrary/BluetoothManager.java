// Stand-in for the iKnet (迈博博) blood pressure SDK's Bluetooth manager. The meter's own protocol
// is not available: this stand-in looks for the paired meters ("RBP..." names) and reports what it
// found; it makes no measurement, so no result is reported.
package com.iknet.iknetbluetoothlibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BluetoothManager {

    public interface OnBTMeasureListener {
        void onConnected(boolean connected, BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);

        void onMeasureError();

        void onPower(String power);

        void onRunning(String message);

        void onMeasureResult(MeasurementResult result);

        void onFoundFinish(List<BluetoothDevice> devices);
    }

    private static BluetoothManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBTMeasureListener listener;
    private boolean initialized;

    private BluetoothManager(Context context) {
    }

    public static synchronized BluetoothManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothManager(context);
        }
        return instance;
    }

    public void initSDK() {
        initialized = true;
    }

    /** Looks for the paired meters and reports them to the listener. */
    public void startBTAffair(OnBTMeasureListener measureListener) {
        this.listener = measureListener;
        final List<BluetoothDevice> found = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (initialized && adapter != null && adapter.isEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                String name = device.getName();
                if (name != null && name.startsWith("RBP")) {
                    found.add(device);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFoundFinish(found);
                }
            }
        });
    }

    public void stopBTAffair() {
        listener = null;
    }

    /** Ends a measurement (added for AijkMonitorKit.stop): the listener hears nothing more. */
    public void stopMeasure() {
        stopBTAffair();
    }
}
