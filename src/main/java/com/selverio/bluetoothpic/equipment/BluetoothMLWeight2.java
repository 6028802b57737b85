/*
 * Specialises LeMeasurer with a fixed service, characteristic and type 1. It decodes each data
 * broadcast's bytes into systolic, diastolic and optional pulse values, and hands on one JSON
 * result per session. State codes from LeMeasurer pass through as JSON with no data.
 * onMLWeightCreate resets the one-result flag and starts; onMLWeightDestroy stops.
 */
package com.selverio.bluetoothpic.equipment;

import android.content.Context;
import android.content.Intent;

import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;

/**
 * An LE blood pressure meter (the standard Blood Pressure service): finds it, and hands on its
 * first reading of a session as BluetoothData of BP (code 0).
 */
public class BluetoothMLWeight2 extends LeMeasurer {

    public interface OnMLWeightBack2 {
        void onBlueToothMLWeightBackBack2(String result);
    }

    private final OnMLWeightBack2 callback;
    /**
     * Set after the first reading is handed on; later packets are dropped until the next
     * onMLWeightCreate.
     */
    private boolean delivered;

    public BluetoothMLWeight2(Context context, OnMLWeightBack2 callback) {
        super(context, "00001810-0000-1000-8000-00805f9b34fb", "00002a35-0000-1000-8000-00805f9b34fb", 1);
        this.callback = callback;
    }

    public void onMLWeightCreate() {
        delivered = false;
        start();
    }

    public void onMLWeightDestroy() {
        stop();
    }

    /**
     * A Blood Pressure Measurement: flags, systolic, diastolic and mean (SFLOAT, mmHg), a time
     * stamp (7 bytes) when flag bit 1 is set, then the pulse when flag bit 2 is set.
     */
    @Override
    protected void onData(Intent intent) {
        byte[] value = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
        // A packet shorter than 7 bytes cannot hold the flags and three values, so it is dropped.
        if (value == null || value.length < 7 || delivered) {
            return;
        }
        int flags = value[0] & 0xFF;
        BP bp = new BP();
        bp.setSbp(String.valueOf(sfloat(value, 1)));
        bp.setDbp(String.valueOf(sfloat(value, 3)));
        // The three values end at byte 7, and a time stamp pushes the pulse 7 bytes further: flags
        // 0x06 read the pulse at byte 14, flags 0x04 at byte 7.
        int offset = 7 + ((flags & 0x02) != 0 ? 7 : 0);
        // The pulse stays unset when its flag is clear or the packet is too short to hold it.
        if ((flags & 0x04) != 0 && value.length >= offset + 2) {
            bp.setPulse(String.valueOf(sfloat(value, offset)));
        }
        delivered = true;
        if (callback != null) {
            callback.onBlueToothMLWeightBackBack2(BluetoothData.toJson(0, "success", bp));
        }
    }

    /** An IEEE 11073 SFLOAT (12-bit mantissa, 4-bit exponent), rounded to a whole number. */
    private static long sfloat(byte[] b, int i) {
        // Little-endian: the low byte comes first.
        int raw = (b[i] & 0xFF) | ((b[i + 1] & 0xFF) << 8);
        int mantissa = raw & 0x0FFF;
        // The 12-bit mantissa is two's complement, so 0xFFF becomes -1.
        if (mantissa >= 0x0800) {
            mantissa -= 0x1000;
        }
        // raw is 0..65535, so the shift gives 0..15; values 8..15 map to -8..-1.
        int exponent = raw >> 12;
        if (exponent >= 8) {
            exponent -= 16;
        }
        // Bytes B0 F4 give raw 0xF4B0, mantissa 1200 and exponent -1, so the result is 120; bytes
        // 78 00 also give 120, with exponent 0.
        return Math.round(mantissa * Math.pow(10, exponent));
    }

    @Override
    protected void onState(int code, String message) {
        if (callback != null) {
            callback.onBlueToothMLWeightBackBack2(BluetoothData.toJson(code, message, null));
        }
    }
}
