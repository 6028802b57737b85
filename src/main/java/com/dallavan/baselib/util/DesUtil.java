/*
 * Encrypts and decrypts byte arrays with DES. encode and decode both pass their mode to doFinal,
 * which turns the given key into an 8-byte key, makes a new cipher on each call and runs it over
 * the whole input in one step. No state is shared between calls, so the methods can be used from
 * any thread.
 */
package com.dallavan.baselib.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密 (DES/ECB/PKCS5Padding). The key is the first 8 bytes of the given key bytes; shorter
 * keys are padded with zero bytes.
 */
public class DesUtil {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private DesUtil() {
    }

    /**
     * Encrypts data; null when data or key is null.
     */
    public static byte[] encode(byte[] data, byte[] key) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    /**
     * Decrypts what encode made; null when data or key is null or the data is not a valid
     * ciphertext for the key.
     */
    public static byte[] decode(byte[] data, byte[] key) {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            // Key bytes past the eighth are ignored, and a shorter key keeps zeros in the rest: a
            // 3-byte key becomes those 3 bytes followed by 5 zero bytes.
            byte[] k = new byte[8];
            System.arraycopy(key, 0, k, 0, Math.min(8, key.length));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, secretKey);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // A failure while encrypting is rethrown unchecked. While decrypting, a wrong length
            // or bad padding in the ciphertext ends up here and becomes null, as decode's contract
            // says.
            if (mode == Cipher.ENCRYPT_MODE) {
                throw new IllegalStateException(e);
            }
            return null;
        }
    }
}
