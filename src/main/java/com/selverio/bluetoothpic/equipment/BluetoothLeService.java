/*
 * A bound service that holds one GATT connection for the LE device classes. A client binds, calls
 * initialize(), setBluetoothType() and connect(address). The GATT callback broadcasts the
 * connection, starts service discovery once connected, and broadcasts when discovery has
 * succeeded. The client can then turn on notifications or indications, or read characteristics.
 * Each value read or notified goes through dataIntent(), which uses the type set last and the
 * characteristic UUID to choose a weight text, an oximeter pair or the raw bytes. Unbinding closes
 * the connection.
 */
package com.selverio.bluetoothpic.equipment;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.selverio.android.common.utils.LogCat;
import com.selverio.bluetoothpic.utils.SampleGattAttributes;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Talks to one Bluetooth LE device (GATT) for the LE device classes and broadcasts what happens:
 * {@link #ACTION_GATT_CONNECTED}, {@link #ACTION_GATT_DISCONNECTED},
 * {@link #ACTION_GATT_SERVICES_DISCOVERED}, and {@link #ACTION_DATA_AVAILABLE} with the value in
 * {@link #EXTRA_DATA}: for the oximeter (type 3) an int[] {pulse, spo2}; for a weight (type 4, or
 * the Weight Measurement characteristic) the weight in kg as text ("65.5"); otherwise the bytes.
 */
public class BluetoothLeService extends Service {

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    private static final UUID CLIENT_CONFIG = UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG);

    /**
     * A local binder that hands clients this service object directly.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private String deviceAddress;
    /**
     * Read when each value arrives, so a value is decoded with the type set most recently, not the
     * one set at connect time.
     */
    private int bluetoothType;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The last unbind releases the GATT client and forgets the address.
        close();
        return super.onUnbind(intent);
    }

    /** The measuring type of the device (it chooses how values are handed on). */
    public void setBluetoothType(int type) {
        this.bluetoothType = type;
    }

    /** Gets the Bluetooth adapter; false when there is none. */
    public boolean initialize() {
        if (adapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            // Falls back to the default adapter when the system service is unavailable.
            adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        }
        return adapter != null;
    }

    /** Connects to the device (again, when it is the last one); false when it cannot start. */
    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        // Same address with an open client: reconnects the existing client instead of creating a
        // new one.
        if (address.equals(deviceAddress) && gatt != null) {
            return gatt.connect();
        }
        BluetoothDevice device;
        try {
            device = adapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // autoConnect is false, so this connects directly once; callback receives every event of
        // this client.
        gatt = device.connectGatt(this, false, callback);
        deviceAddress = address;
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        // Clearing the address means the next connect() creates a new client.
        deviceAddress = null;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt != null && characteristic != null) {
            gatt.readCharacteristic(characteristic);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt != null && characteristic != null) {
            gatt.writeCharacteristic(characteristic);
        }
    }

    /** Turns the characteristic's notifications on or off (also on the device). */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gatt == null || characteristic == null) {
            return;
        }
        // Turns on delivery on this side only; the descriptor write below asks the device to send
        // notifications.
        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // Without a Client Characteristic Configuration descriptor, only the local switch
            // changes.
            gatt.writeDescriptor(descriptor);
        }
    }

    /** Turns the characteristic's indications on. */
    public void enableCharacteristicIndicate(BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) {
            return;
        }
        // The same local switch enables indications; only the descriptor value differs.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // null while no client is open; empty or partial until services have been discovered.
        return gatt == null ? null : gatt.getServices();
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                // Discovery starts only after a connection; its result arrives in
                // onServicesDiscovered.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A failed discovery is only logged, so clients never see the services-discovered
                // broadcast.
                sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            } else {
                LogCat.w("BluetoothLeService", "onServicesDiscovered " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are dropped without a broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastData(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            broadcastData(characteristic);
        }
    };

    private void broadcastData(BluetoothGattCharacteristic characteristic) {
        sendBroadcast(dataIntent(bluetoothType, characteristic.getUuid().toString(), characteristic.getValue()));
    }

    /** The data broadcast of a value read from a characteristic. */
    static Intent dataIntent(int type, String uuid, byte[] value) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        // A null value is treated as empty, so the helpers below get "0.0", an empty array or zero
        // bytes.
        if (value == null) {
            value = new byte[0];
        }
        // The weight check comes first, so type 4 or the weight UUID wins even when the type is 3;
        // the UUID comparison ignores case.
        if (type == 4 || SampleGattAttributes.WEIGHT_SCALE_MEASUREMENT.equalsIgnoreCase(uuid)) {
            intent.putExtra(EXTRA_DATA, weightText(value));
        } else if (type == 3) {
            intent.putExtra(EXTRA_DATA, oximeter(value));
        } else {
            intent.putExtra(EXTRA_DATA, value);
        }
        return intent;
    }

    /**
     * A Weight Measurement value: flags, then the weight (uint16, little-endian) in 5 g steps, or
     * in 0.01 lb steps when flag bit 0 is set; handed on in kg with one decimal.
     */
    static String weightText(byte[] value) {
        // Flags plus two weight bytes are needed; a shorter value gives "0.0".
        if (value.length < 3) {
            return "0.0";
        }
        // Little-endian: bytes {0x00, 0x34, 0x33} give raw 0x3334 = 13108, which is 13108 × 0.005
        // = 65.54 kg, shown as "65.5".
        int raw = (value[1] & 0xFF) | ((value[2] & 0xFF) << 8);
        // Flag bit 0 set means pounds: raw 14445 is 144.45 lb, which is about 65.52 kg, shown as
        // "65.5".
        double kg = (value[0] & 0x01) == 0 ? raw * 0.005 : raw * 0.01 * 0.45359237;
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.1f", kg);
    }

    /** An oximeter packet: 0x81, pulse, spo2 → {pulse, spo2}; anything else → empty. */
    static int[] oximeter(byte[] value) {
        // The loop stops where two bytes still follow. The first 0x81 found wins: {0x00, 0x81, 72,
        // 98} gives {72, 98}, and a 0x81 in the last two positions is not matched.
        for (int i = 0; i + 2 < value.length; i++) {
            if ((value[i] & 0xFF) == 0x81) {
                return new int[]{value[i + 1] & 0xFF, value[i + 2] & 0xFF};
            }
        }
        return new int[0];
    }
}
