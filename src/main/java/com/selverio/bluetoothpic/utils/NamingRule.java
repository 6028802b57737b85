package com.selverio.bluetoothpic.utils;

/**
 * The keys under which {@link com.selverio.bluetoothpic.preference.Preference} keeps the device
 * lists.
 */
public class NamingRule {
    /** The bound devices (JSON list of BluetoothInformationHttp). */
    public static final String BLUETOOTHDEVICE = "bluetooth_device";
    /** The device types that can be bound (JSON list of BindModel from the server). */
    public static final String BLUETOOTHTYPE = "bluetooth_type";
}
