/*
 * Computes MD5 digests and renders them as 32-character lowercase hex strings, from either raw
 * bytes or a string's UTF-8 bytes. The two overloads reach the same text by different routes: one
 * pads Integer.toHexString output, the other looks up each half-byte in the shared digit table.
 * Both return null if hashing fails.
 */
package com.dallavan.video_base.util;

import java.security.MessageDigest;

/**
 * MD5
 */
public class MD5 {

    /**
     * 用来将字节转换成 16 进制表示的字符
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 对字节数组进行md5加密
     */
    public static String getMD5(byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte digest[] = md5.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < digest.length; offset++) {
                i = digest[offset];
                // Java bytes are signed, so a byte of -1 reads as -1 and becomes 255 after adding
                // 256, giving "ff".
                if (i < 0)
                    i += 256;
                // Values below 16 print as a single hex digit, so a zero is put in front, e.g. 10
                // becomes "0a".
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            return buf.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMD5(String source) {
        try {
            // 创建一个提供信息摘要算法的对象，初始化为指定的算法 md5
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // 使用指定的字节数组更新摘要信息
            md5.update(source.getBytes("UTF-8"));

            byte[] digest = md5.digest();// MD5 的计算结果是一个 128 位的长整数，
            // 用字节表示就是 16 个字节
            char hexChars[] = new char[16 * 2];// 每个字节用 16 进制表示的话，使用两个字符，
            // 所以表示成 16 进制需要 32 个字符
            int k = 0;// 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) {// 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                byte byte0 = digest[i];// 取第 i 个字节
                // The byte widens to a signed int before the shift, so the mask is what keeps only
                // the high half, e.g. -85 (0xAB) gives 10, which is 'a'.
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];// 取字节中高 4 位的数字转换
                hexChars[k++] = hexDigits[byte0 & 0xf];// 取字节中低 4 位的数字转换
            }
            return new String(hexChars);// 换后的结果转换为字符串
        } catch (Exception e) {
            // A null source fails at getBytes and also ends here, returning null.
            e.printStackTrace();
            return null;
        }
    }
}
