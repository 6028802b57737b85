/*
 * Hashes text or bytes with MD5 and writes the 16-byte digest as 32 lowercase hex characters. The
 * String overload encodes its text as UTF-8 and passes the bytes on. Null input gives null.
 */
package com.dallavan.baselib.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要: 32 lowercase hex characters of the digest of the text's UTF-8 bytes.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    public static String getMD5(String source) {
        if (source == null) {
            return null;
        }
        return getMD5(source.getBytes(Charset.forName("UTF-8")));
    }

    public static String getMD5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble comes first and is masked after the shift because bytes are
                // signed. The byte 0xA5 gives 'a' and then '5'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
