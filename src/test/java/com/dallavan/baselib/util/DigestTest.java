/*
 * Pins MD5.getMD5 and DesUtil.encode/decode to fixed outputs. MD5 results are compared as
 * lowercase hex over UTF-8 bytes, including the empty string and Chinese text. DES ciphertexts are
 * compared as Base64 without line breaks and then decoded back. A wrong key must give null rather
 * than bytes.
 */
package com.dallavan.baselib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * Expected values computed independently (python hashlib, openssl des-ecb).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DigestTest {

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
        assertEquals("3e6c7d141e32189c917761138b026b74", MD5.getMD5("123456Aa"));
        assertEquals("3d4acf94adca8562b4990599b15488de", MD5.getMD5("中文密码"));
        // NetClient's X-Signature: md5 of the sorted pair (body JSON, token chars 4..7).
        assertEquals("695b2d294923e2bfa8782f62911e028e",
                MD5.getMD5("1234" + "[\"hcn.chaoyang.patient_android\",\"13812345678\"]"));
    }

    @Test
    public void desUsesTheFirstEightKeyBytesAndRoundTrips() {
        String data = "{\"idCard\":\"110101199003071234\",\"name\":\"张三\"}";
        // Seventeen bytes long, since the test's name says only the first eight count; the second
        // case below uses an 8-byte key alone.
        byte[] key = "010&1700000000000".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = DesUtil.encode(data.getBytes(StandardCharsets.UTF_8), key);
        // A fixed expected ciphertext, so any change to DesUtil's mode, padding or key handling
        // shows up here.
        assertEquals("s4K4Exg/bHKjIQIlBcoFbprl7JnjC7S47E6m3+V4yRZHbMncgzMZMYxAmcVRbwQq",
                Base64.encodeToString(cipher, Base64.NO_WRAP));
        // "hello world" is 11 bytes, and the 24-character Base64 holds 16 bytes, so the input was
        // padded to two 8-byte blocks.
        assertEquals("Z2WFBgrcvjGe9InQ2vuprQ==", Base64.encodeToString(
                DesUtil.encode("hello world".getBytes(StandardCharsets.UTF_8),
                        "010&3456".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        assertArrayEquals(data.getBytes(StandardCharsets.UTF_8), DesUtil.decode(cipher, key));
        // Decoding with another key returns null, rather than throwing or returning bytes.
        assertNull(DesUtil.decode(cipher, "other-key".getBytes(StandardCharsets.UTF_8)));
    }
}
