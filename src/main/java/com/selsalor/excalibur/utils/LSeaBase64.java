/*
 * Thin wrapper over android.util.Base64 that uses NO_WRAP in both directions. Encoded output
 * therefore has no line breaks, and decode expects input in the same form.
 */
package com.selsalor.excalibur.utils;

import android.util.Base64;

public class LSeaBase64 {

    /** 标准 Base64，不换行 */
    public static String encodeBytes(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.NO_WRAP);
    }
}
