/*
 * Converts strings to and from Base64 text, going through UTF-8 bytes in both directions.
 */
package com.dallavan.video_base.util;

import java.io.UnsupportedEncodingException;

import android.util.Base64;

/**
 * 字符串BASE64加密
 */
public class Base64Util {

    /**
     * @Description: 加密
     */
    public static String encrypt(String str) {
        String result = null;
        try {
            // A null str throws NullPointerException here, which the catch below does not cover.
            byte[] buf = str.getBytes("UTF-8");
            // NO_WRAP keeps the output on a single line with no trailing newline, e.g. "abc" gives
            // "YWJj".
            result = Base64.encodeToString(buf, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @Description: 解密
     */
    public static String decryption(String s) {
        if (s == null)
            return null;
        try {
            byte[] buf = Base64.decode(s, Base64.DEFAULT);
            return new String(buf, "UTF-8");
        } catch (Exception e) {
            // Malformed Base64 input lands here, and the method then returns null.
            e.printStackTrace();
        }
        return null;
    }

}
