/*
 * Computes MD5 digests and renders the 16 digest bytes as 32 lowercase hex characters, from raw
 * bytes or from a string's UTF-8 bytes.
 */
package com.dallavan.userActionRecorder.net.utils;

import java.security.MessageDigest;

public class NetMD5 {

    /**
     * Indexed by a nibble value from 0 to 15.
     */
    static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getMD5(byte[] datas) {
        String reStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(datas);
            byte digest[] = md.digest();
            char hexChars[] = new char[16 * 2];
            int k = 0;
            // An MD5 digest is always 16 bytes, and each byte fills two chars, high nibble first.
            for (int i = 0; i < 16; i++) {
                byte byte0 = digest[i];
                // The byte is sign-extended to int, so the & 0xf is needed. For 0xA5 (-91),
                // 0xFFFFFFA5 >>> 4 & 0xf gives 0xA ('a'), and the next line gives 0x5 ('5').
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hexChars[k++] = hexDigits[byte0 & 0xf];
            }
            reStr = new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reStr;
    }

    public static String getMD5(String str) {
        String reStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes("UTF-8"));
            byte digest[] = md.digest();
            char hexChars[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = digest[i];
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hexChars[k++] = hexDigits[byte0 & 0xf];
            }
            reStr = new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reStr;

    }

}
