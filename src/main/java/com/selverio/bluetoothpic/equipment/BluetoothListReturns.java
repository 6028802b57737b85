/*
 * Runs a classic Bluetooth discovery and collects each device found, once per address, into a list
 * of DeviceData, then hands a copy of that list to the listener when discovery ends. onCreate
 * clears the list, registers the receiver for the found, started and finished broadcasts, and
 * starts discovery. The receiver adds or updates entries by address and, on a finish that follows
 * a seen start, unregisters itself and calls back. onDestroy cancels discovery and unregisters
 * without calling back. The list and flags are shared between the receiver and these methods, so
 * each onCreate throws away the previous scan's devices.
 */
package com.selverio.bluetoothpic.equipment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralvomex.jkjc.R;
import com.selverio.bluetoothpic.DeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for nearby devices and, when the scan ends, hands the list found to its listener.
 */
public class BluetoothListReturns {

    public interface OnBlueToothListBack {
        void onBlueToothListBack(List<DeviceData> value);
    }

    private final Context context;
    private final OnBlueToothListBack callback;
    /**
     * Devices seen in the current scan, one entry per address; cleared by every onCreate.
     */
    private final List<DeviceData> found = new ArrayList<>();
    /**
     * Guards registration so the receiver is registered at most once and unregistered only while
     * registered.
     */
    private boolean registered;
    /**
     * A finish broadcast is acted on only while this is true, so a finish that arrives before this
     * scan has begun is ignored.
     */
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                // Short.MIN_VALUE stands in when the broadcast carries no signal strength.
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                String empty = context.getString(R.string.jkjc_empty_device_name);
                // A device reported twice keeps one entry: the same address seen with rssi -70 and
                // then -60 updates the existing DeviceData rather than adding a second one.
                for (DeviceData data : found) {
                    if (device.getAddress().equals(data.getAddress())) {
                        data.updateData(device, rssi, empty, null);
                        return;
                    }
                }
                found.add(new DeviceData(device, rssi, empty, null));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                started = true;
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && started) {
                // Unregistering before the callback means no later finish broadcast can deliver
                // again until onCreate registers anew.
                unregister();
                if (callback != null) {
                    // A copy is handed on, so the next onCreate clearing found does not empty the
                    // listener's list.
                    callback.onBlueToothListBack(new ArrayList<>(found));
                }
            }
        }
    };

    public BluetoothListReturns(Context context, OnBlueToothListBack callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Starts a scan (an empty list comes back at once when Bluetooth is off). */
    public void onCreate() {
        found.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (callback != null) {
                callback.onBlueToothListBack(new ArrayList<DeviceData>());
            }
            return;
        }
        if (!registered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        // The end of a scan cancelled here comes before the new scan's start: it is not this scan's end.
        started = !adapter.isDiscovering();
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    /** Stops the scan; no list is handed on. */
    public void onDestroy() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        unregister();
    }

    /**
     * Does nothing when not registered, so both the finish path and onDestroy can call it.
     */
    private void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
