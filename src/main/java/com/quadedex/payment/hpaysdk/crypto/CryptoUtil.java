/*
 * Stateless gateway helpers: decrypt turns Base64 ciphertext back into text in the given charset,
 * and hash gives a 64-character SHA-256 hex string of UTF-8 text.
 */
package com.quadedex.payment.hpaysdk.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 网关报文的解密与摘要：DES/ECB/PKCS5Padding（Base64 密文，密钥取前 8 字节），SHA-256 十六进制小写摘要
 */
public class CryptoUtil {

    private CryptoUtil() {
    }

    public static String decrypt(String data, String key, String charset) {
        try {
            byte[] k = new byte[8];
            byte[] kb = key.getBytes(charset);
            // The key is fitted to 8 bytes: longer keys are cut, shorter ones keep zero bytes at
            // the end, so a 5-byte key fills k[0] to k[4].
            System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), charset);
        } catch (Exception e) {
            // Every failure, from an unknown charset to bad Base64 or padding, is rethrown as
            // IllegalArgumentException.
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }

    public static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
