/*
 * Static helpers with no shared state, except the fallback phone id kept in its own preference
 * file. The LE command builders return a new array on each call, so callers may change them.
 */
package com.selverio.bluetoothpic.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device helpers: names of the device types, LE checks, the commands of the LE devices, and this
 * phone's id (sent to the server as devicesn).
 */
public class Utils {

    private static final String KERUIKANG_PREFIX = "KRK";

    /** The name of a device type (dvtype). */
    public static String getBluetoothName(int type) {
        // Types 6 to 9, and any unknown value, fall to the default name.
        switch (type) {
            case 1:
                return "\u8840\u538b\u8ba1";
            case 2:
                return "\u8840\u7cd6\u4eea";
            case 3:
                return "\u8840\u6c27\u4eea";
            case 4:
                return "\u4f53\u91cd\u79e4";
            case 5:
                return "\u4f53\u8102\u79e4";
            case 10:
                return "\u4f53\u6e29\u67aa";
            default:
                return "\u84dd\u7259";
        }
    }

    /** Whether the device speaks Bluetooth LE (LE only or dual mode). */
    public static boolean checkBleDevice(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        try {
            // getType can throw SecurityException when the Bluetooth connect permission is
            // missing; that case counts as not LE, like a null device.
            int type = device.getType();
            return type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Whether a device name is one of 科睿康's oximeters ("KRK..."). */
    public static boolean filterkeRuiKang(String name) {
        // Case is ignored, so "krk-01" matches, while null never does.
        return name != null && name.toUpperCase().startsWith(KERUIKANG_PREFIX);
    }

    /** The command that starts a 科睿康 oximeter's readings. */
    public static byte[] getKeRuiComComm() {
        return new byte[]{(byte) 0x99, 0x00, 0x19};
    }

    /** A command of the LE uric acid / sugar meter: 5A, command, checksum. */
    public static byte[] getComm(int command) {
        byte c = (byte) command;
        // The third byte is the low byte of 0x5A plus the command, so command 0x01 gives 5A 01 5B
        // and command 0xB0 gives 5A B0 0A.
        return new byte[]{0x5A, c, (byte) (0x5A + c)};
    }

    /** Bytes as hex text without separators ("AAAAEE"). */
    public static String byteArrayToString(byte[] bytes) {
        return Convert.toHexString(bytes, "");
    }

    /** This phone's id: ANDROID_ID, or a kept random id when there is none. */
    public static String getSysDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
        }
        // isEmpty sends both a null and an empty ANDROID_ID to the fallback.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("jkjc_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        // The id is generated once and saved, so later calls return the same value. It is 32 hex
        // digits of a UUID followed by the hash of Build.SERIAL as decimal text, which may start
        // with a minus sign.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "") + Build.SERIAL.hashCode();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
