/*
 * Holds one Bluetooth device entry for the device lists and stores it in preferences with Gson.
 * updateData() copies the name, bond state, type, class and service UUIDs from a BluetoothDevice,
 * falls back to the given empty-name text, and sets dvtype from the first BindModel whose btcode
 * equals the resulting name. The device object is transient, so a restored entry has none until
 * getbDevice() looks it up by address.
 */
package com.selverio.bluetoothpic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.selverio.bluetoothpic.model.BindModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A Bluetooth device as the lists show it: name (or the "no name" text), address, signal, pairing
 * state, class, its Bluetooth type (0 unknown, 1 classic, 2 LE, 3 dual) and its measuring type
 * (dvtype, from the bindable types whose btcode is the device's name).
 */
public class DeviceData {

    private String name;
    private String address;
    private int rssi;
    private int bondState = BluetoothDevice.BOND_NONE;
    private int majorDeviceClass = BluetoothClass.Device.Major.UNCATEGORIZED;
    private int type;
    private int dvtype;
    /**
     * Transient, so Gson neither writes nor reads it; a restored entry starts with null here.
     */
    private transient BluetoothDevice bDevice;
    /** The service uuids the device reported. */
    private final ArrayList<String> uuids = new ArrayList<>();

    public DeviceData() {
    }

    /**
     * Only this constructor and setAddress set the address; updateData() leaves it as it is.
     */
    public DeviceData(BluetoothDevice device, int rssi, String emptyName, List<BindModel> bindlist) {
        this.address = device.getAddress();
        updateData(device, rssi, emptyName, bindlist);
    }

    /** Takes the device's current name, signal, state and services. */
    public void updateData(BluetoothDevice device, int rssi, String emptyName, List<BindModel> bindlist) {
        this.bDevice = device;
        this.rssi = rssi;
        String deviceName = null;
        // A SecurityException skips the remaining reads: fields after the failing call keep their
        // previous values, and the name falls back to emptyName.
        try {
            deviceName = device.getName();
            this.bondState = device.getBondState();
            this.type = device.getType();
            BluetoothClass btClass = device.getBluetoothClass();
            if (btClass != null) {
                this.majorDeviceClass = btClass.getMajorDeviceClass();
            }
            ParcelUuid[] found = device.getUuids();
            // The list is cleared only once getUuids() has been reached, so a SecurityException
            // thrown earlier keeps the old UUIDs.
            uuids.clear();
            if (found != null) {
                for (ParcelUuid uuid : found) {
                    uuids.add(uuid.toString());
                }
            }
        } catch (SecurityException ignored) {
        }
        // A null or empty device name becomes emptyName. The dvtype lookup below matches btcode
        // against this resulting text.
        this.name = deviceName == null || deviceName.isEmpty() ? emptyName : deviceName;
        if (bindlist != null) {
            // The first match wins. If nothing matches, dvtype keeps its previous value (0 for a
            // new entry).
            for (BindModel model : bindlist) {
                if (model.getBtcode() != null && model.getBtcode().equals(this.name)) {
                    this.dvtype = model.getDvtype();
                    break;
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public int getBondState() {
        return bondState;
    }

    public int getMajorDeviceClass() {
        return majorDeviceClass;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDvtype() {
        return dvtype;
    }

    public void setDvtype(int dvtype) {
        this.dvtype = dvtype;
    }

    public List<String> getUuids() {
        return uuids;
    }

    /** The device itself (looked up by address when this entry was restored or built by hand). */
    public BluetoothDevice getbDevice() {
        // Looked up once and then cached. There is no lookup without an adapter or when the
        // address is not a valid Bluetooth address, and in that case this returns null.
        if (bDevice == null && address != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
                bDevice = adapter.getRemoteDevice(address);
            }
        }
        return bDevice;
    }
}
