/*
 * Drives one LE measuring device from scan to readings, so a subclass only has to handle onData
 * and onState. start registers for BluetoothLeService broadcasts, then either reconnects, rebinds
 * the service, or scans filtered by serviceUuid. The first device the scan reports is kept in
 * address, which stops the scan and binds the service; onServiceConnected then initializes the
 * service and connects. When services are discovered, enableData turns on indications or
 * notifications for dataUuid, and each data broadcast goes to onData. stop undoes scan,
 * connection, binding and registration but keeps address, so a later start goes straight to that
 * device.
 */
package com.selverio.bluetoothpic.equipment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

/**
 * The common part of the LE devices found by their service: scan for a device that offers the
 * service, connect through {@link BluetoothLeService}, turn on the data characteristic's
 * notifications and hand each value to {@link #onData(Intent)}.
 */
abstract class LeMeasurer {

    protected final Context context;
    private final UUID serviceUuid;
    private final UUID dataUuid;
    /**
     * Handed to the service on each connection, before initialize.
     */
    private final int bluetoothType;
    private BluetoothLeService service;
    /**
     * Address of the chosen device; nothing in this class clears it once set, so later starts skip
     * scanning.
     */
    private String address;
    /**
     * These three flags pair each bind, register and scan with its undo, so stop and stopScan only
     * undo what was actually done, and undo it once.
     */
    private boolean bound;
    private boolean registered;
    private boolean scanning;

    LeMeasurer(Context context, String serviceUuid, String dataUuid, int bluetoothType) {
        this.context = context;
        this.serviceUuid = UUID.fromString(serviceUuid);
        this.dataUuid = UUID.fromString(dataUuid);
        this.bluetoothType = bluetoothType;
    }

    /** A reading arrived (the data broadcast of BluetoothLeService). */
    protected abstract void onData(Intent intent);

    /** A state to hand on: -1 connected, -2 searching, -3 disconnected, -5 no Bluetooth. */
    protected abstract void onState(int code, String message);

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // A scan can report several devices, or one device several times; only the first
            // report is taken.
            if (address != null) {
                return;
            }
            address = device.getAddress();
            stopScan();
            bindService();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((BluetoothLeService.LocalBinder) binder).getService();
            service.setBluetoothType(bluetoothType);
            // connect runs only when initialize succeeds; a failed initialize leaves the service
            // bound but not connected.
            if (service.initialize() && address != null) {
                service.connect(address);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service is lost unexpectedly, not on unbind.
            service = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                onState(-1, "\u5df2\u8fde\u63a5");
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                onState(-3, "\u8fde\u63a5\u5df2\u65ad\u5f00");
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                // Notifications can only be set up once the services are known, so this waits for
                // the discovery broadcast.
                enableData();
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                onData(intent);
            }
        }
    };

    /** Starts: scans for the device (or reconnects to the one found before). */
    public void start() {
        // The registered flag keeps repeated starts from registering the same receiver twice.
        if (!registered) {
            IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_CONNECTED);
            filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
            filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
            filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            registered = true;
        }
        // With a device known and the service still bound, it reconnects at once, without checking
        // the adapter.
        if (address != null && service != null) {
            service.connect(address);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter, or Bluetooth turned off, reports -5 and does nothing else.
        if (adapter == null || !adapter.isEnabled()) {
            onState(-5, "\u84dd\u7259\u4e0d\u53ef\u7528");
            return;
        }
        // With a device known but no live service, it binds again unless a bind is already in
        // place; onServiceConnected then connects.
        if (address != null) {
            if (!bound) {
                bindService();
            }
            return;
        }
        onState(-2, "\u6b63\u5728\u641c\u7d22\u8bbe\u5907");
        // The UUID array limits the scan to devices that advertise the service; scanning records
        // whether the scan started, so stopScan only stops one that did.
        scanning = adapter.startLeScan(new UUID[]{serviceUuid}, scanCallback);
    }

    /** Stops scanning, disconnects and lets the service go. */
    public void stop() {
        stopScan();
        if (service != null) {
            service.disconnect();
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // Cleared here because onServiceDisconnected does not run on unbind, so the next start
        // takes the bind path.
        service = null;
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    private void stopScan() {
        if (scanning) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
            scanning = false;
        }
    }

    private void bindService() {
        // bound records whether binding started; the service object itself arrives later in
        // onServiceConnected.
        bound = context.bindService(new Intent(context, BluetoothLeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    private void enableData() {
        if (service == null) {
            return;
        }
        List<BluetoothGattService> services = service.getSupportedGattServices();
        if (services == null) {
            return;
        }
        for (BluetoothGattService s : services) {
            // dataUuid is looked up only in the service that matches serviceUuid.
            if (!serviceUuid.equals(s.getUuid())) {
                continue;
            }
            BluetoothGattCharacteristic characteristic = s.getCharacteristic(dataUuid);
            if (characteristic != null) {
                // A characteristic that supports indications gets them; otherwise notifications
                // are enabled. For example, properties with the indicate bit (0x20) set take the
                // first branch.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    service.enableCharacteristicIndicate(characteristic);
                } else {
                    service.setCharacteristicNotification(characteristic, true);
                }
            }
        }
    }
}
