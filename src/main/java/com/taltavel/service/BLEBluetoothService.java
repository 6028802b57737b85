/*
 * Connects to the chosen device over GATT, enables notifications on every notifying
 * characteristic, and picks the first writable one for commands. Notified bytes go straight to
 * onBytes. An unexpected disconnect closes the connection and reports onReadFailed, while stop
 * marks the close as intended. The gatt and writeCharacteristic fields are shared between callers
 * and the Bluetooth callback thread, guarded by this object's lock.
 */
package com.taltavel.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * The LE link to a fetal doppler: readings arrive as notifications of its notify characteristic,
 * commands go to its write characteristic.
 */
public class BLEBluetoothService extends BluetoothBaseService {

    /**
     * The standard Client Characteristic Configuration descriptor, which is written to turn
     * notifications on at the device.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public class BluetoothBinder extends Binder {
        public BLEBluetoothService getService() {
            return BLEBluetoothService.this;
        }
    }

    private final IBinder binder = new BluetoothBinder();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean stopped;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public synchronized void start() {
        // A second start while connected, or a start before setBluetoothDevice, does nothing.
        if (gatt != null || bluetoothDevice == null) {
            return;
        }
        stopped = false;
        info(bluetoothDevice.getName());
        // With autoConnect false, one direct attempt is made; the result arrives in gattCallback.
        gatt = bluetoothDevice.connectGatt(this, false, gattCallback);
    }

    @Override
    public synchronized void stop() {
        // Set first so that the disconnect callback this causes is not reported as a failure.
        stopped = true;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        writeCharacteristic = null;
    }

    @Override
    protected synchronized boolean write(byte[] command) {
        if (gatt == null || writeCharacteristic == null) {
            // False until service discovery has found a writable characteristic.
            return false;
        }
        writeCharacteristic.setValue(command);
        return gatt.writeCharacteristic(writeCharacteristic);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !stopped) {
                synchronized (BLEBluetoothService.this) {
                    // Only the connection that is still current is closed; one that stop and start
                    // have already replaced is left alone.
                    if (gatt == g) {
                        g.close();
                        gatt = null;
                        writeCharacteristic = null;
                    }
                }
                // Reported after the lock is released, so the Callback does not run while the lock
                // is held.
                onReadFailed();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int props = c.getProperties();
                    if ((props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        // Every notifying characteristic on every service is enabled, and bytes
                        // from any of them are decoded.
                        g.setCharacteristicNotification(c, true);
                        BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                        if (d != null) {
                            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            g.writeDescriptor(d);
                        }
                    }
                    // The first writable characteristic met, in service order, is kept for all
                    // commands.
                    if (writeCharacteristic == null && (props & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = c;
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            if (value != null) {
                // Runs on the Bluetooth callback thread, which therefore also runs the decoding
                // and the Callback's dispData.
                onBytes(value, value.length);
            }
        }
    };
}
