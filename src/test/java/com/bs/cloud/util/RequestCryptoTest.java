/*
 * Checks request encryption against fixed vectors. AESUtils.getDateList encrypts the whole body as
 * one Base64 string when the "Service_Encrypt_Boolean" preference is "true", and returns the same
 * list when it is "false". aesDecrypt decodes that string back to JSON and passes plain text
 * through unchanged. SMUtils and SM4 are each checked with one known input and output.
 */
package com.bs.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dallavan.baselib.base.TPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Request body encryption as NetClient sends it, checked against vectors made with openssl:
 * AES-128-ECB with the zero-padded "YOUR_AES_KEY", SM4-CBC of SMUtils and the GB/T SM3/SM4 examples.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestCryptoTest {

    /**
     * The encryption switch is written through these preferences before each check.
     */
    private TPreferences preferences;

    @Before
    public void setUp() {
        // The plain Application set by @Config means none of the app's own startup code runs.
        preferences = new TPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * A new list is built on every call, so assertSame below compares exactly the instance that
     * was passed in.
     */
    private static ArrayList<Object> body() {
        Map<String, String> person = new HashMap<>();
        person.put("mpiId", "m1");
        return new ArrayList<Object>(Arrays.asList("13800000000", person));
    }

    @Test
    public void bodyIsEncryptedOnlyWhenTheSwitchIsOn() {
        // openssl enc -aes-128-ecb -K 594f55525f4145535f4b455900000000
        String cipher = "QwPEcTBuN1ZKqxaiJfEZjZ5N1n+Wokob5LohSiYiFWk=";
        preferences.setStringData("Service_Encrypt_Boolean", "true");
        // When encrypted, the list is replaced by one element: the Base64 ciphertext of the whole
        // JSON array.
        assertEquals(Collections.singletonList(cipher), AESUtils.getDateList(body()));
        assertEquals("[\"13800000000\",{\"mpiId\":\"m1\"}]",
                AESUtils.aesDecrypt(cipher, "utf-8", "AES/ECB/PKCS5Padding", "YOUR_AES_KEY", "YOUR_AES_KEY"));

        preferences.setStringData("Service_Encrypt_Boolean", "false");
        ArrayList<Object> plain = body();
        // assertSame shows that with the switch off the list itself is returned, not a copy.
        assertSame(plain, AESUtils.getDateList(plain));
        // An answer that is not encrypted comes back as it is, so Parser can read it.
        assertEquals("{\"code\":200}",
                AESUtils.aesDecrypt("{\"code\":200}", "utf-8", "AES/ECB/PKCS5Padding", "YOUR_AES_KEY", "YOUR_AES_KEY"));
    }

    @Test
    public void smVectors() throws Exception {
        Map<String, String> model = new HashMap<>();
        model.put("a", "1");
        // openssl enc -sm4-cbc -K hex("YOUR_SM4_KEY_16B") -iv hex("iviviviviviviviv")
        assertEquals(Collections.singletonList("EZtFw0NC16oztscopSluJg=="), SMUtils.cbcEncrypt(model));
        // The SM3 digest of "abc" is 64 uppercase hex characters, which is 256 bits.
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0",
                SMUtils.encrypt("abc".getBytes("UTF-8")));
        SM4 sm4 = new SM4();
        byte[] key = hex("0123456789abcdeffedcba9876543210");
        assertEquals("681edf34d206965e86b3e94f536e4246",
                toHex(sm4.sm4_crypt_ecb(SM4.SM4_ENCRYPT, sm4.sm4_setkey_enc(key), false, key)));
    }

    private static byte[] hex(String s) {
        // Two hex characters make one byte; for input of odd length, integer division drops the
        // last character.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // With %02x a negative byte still prints as two lowercase digits, because Formatter
            // adds 256 to negative Byte values.
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
