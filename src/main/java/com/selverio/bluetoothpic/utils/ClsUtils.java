/*
 * Calls the bond methods of BluetoothDevice by reflection. Each method is looked up by name on the
 * given class and its Boolean result is cast and returned. A missing method or a failing call
 * comes out as the thrown exception.
 */
package com.selverio.bluetoothpic.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Pairing: starts or removes the bond with a device.
 */
public class ClsUtils {

    /** Asks the system to pair with the device; true when the request was taken. */
    public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method method = btClass.getMethod("createBond");
        return (Boolean) method.invoke(device);
    }

    /** Removes the pairing (a hidden framework call); true when it was removed. */
    public static boolean removeBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method method = btClass.getMethod("removeBond");
        return (Boolean) method.invoke(device);
    }
}
