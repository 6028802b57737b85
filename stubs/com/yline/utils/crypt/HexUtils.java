// Stand-in for the yline utils library's HexUtils (not served here): bytes to hexadecimal characters.
package com.yline.utils.crypt;

public class HexUtils {

    private static final char[] LOWER = "0123456789abcdef".toCharArray();
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();

    /**
     * Two hex characters per byte, high nibble first.
     */
    public static char[] encodeHex(byte[] data, boolean toLowerCase) {
        char[] digits = toLowerCase ? LOWER : UPPER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = digits[(data[i] >>> 4) & 0x0f];
            out[2 * i + 1] = digits[data[i] & 0x0f];
        }
        return out;
    }
}
