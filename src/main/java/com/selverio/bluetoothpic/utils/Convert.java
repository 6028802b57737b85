/*
 * Converts between byte arrays and hex text. The HEX table gives upper-case digits one nibble at a
 * time. Parsing throws ConvertException instead of returning partial bytes.
 */
package com.selverio.bluetoothpic.utils;

/**
 * Bytes to hex text and back.
 */
public class Convert {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Thrown when a text is not hex. */
    public static class ConvertException extends Exception {
        public ConvertException(String message) {
            super(message);
        }
    }

    /** The bytes as two-digit upper-case hex, joined by the separator ("AA 55 01"). */
    public static String toHexString(byte[] bytes, String separator) {
        return bytes == null ? "" : toHexString(bytes, 0, bytes.length, separator);
    }

    /** count bytes from offset as hex, joined by the separator. */
    public static String toHexString(byte[] bytes, int offset, int count, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The end is clamped to the array, so a count that runs too long stops at the last byte,
        // and a negative count gives an empty text.
        int end = Math.min(bytes.length, offset + Math.max(0, count));
        for (int i = offset; i < end; i++) {
            if (i > offset && separator != null) {
                sb.append(separator);
            }
            // Masking after the shift drops the sign bits. Byte 0xAA is -86, shifting gives -6,
            // masking gives 0xA, so the output is "AA" and never a negative index.
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** Hex text (spaces allowed between bytes) to bytes. */
    public static byte[] toByteArray(String hex) throws ConvertException {
        if (hex == null) {
            throw new ConvertException("null");
        }
        // Only spaces are removed, so tabs, dashes or a 0x prefix fail the length or digit checks
        // below.
        String clean = hex.replace(" ", "");
        if (clean.length() % 2 != 0) {
            throw new ConvertException("odd length: " + hex);
        }
        byte[] out = new byte[clean.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(clean.charAt(2 * i), 16);
            int lo = Character.digit(clean.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new ConvertException("not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
