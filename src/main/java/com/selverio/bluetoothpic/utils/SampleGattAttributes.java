/*
 * String constants holding full 128-bit Bluetooth UUIDs built on the standard base UUID.
 */
package com.selverio.bluetoothpic.utils;

/**
 * GATT uuids of the LE devices.
 */
public class SampleGattAttributes {
    /** The standard Weight Measurement characteristic (0x2A9D). */
    public static final String WEIGHT_SCALE_MEASUREMENT = "00002a9d-0000-1000-8000-00805f9b34fb";
    /**
     * The standard descriptor 0x2902, written to switch notifications on.
     */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
