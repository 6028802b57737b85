/*
 * AES encryption for request and response text, with the cipher text carried as Base64 without
 * line breaks. Key and IV strings are turned into 16-byte blocks using the given charset.
 * getDateList decides from a preference whether a request body goes out encrypted, and aesDecrypt
 * passes text that fails to decrypt through unchanged, so encrypted and plain replies can be read
 * the same way.
 */
package com.bs.cloud.util;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.dallavan.baselib.base.TPreferences;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口报文的 AES 加解密。
 * 密钥与偏移量按所给字符集取字节，不足 16 字节补 0、超出截断（AES-128）；密文为 Base64（NO_WRAP）。
 */
public class AESUtils {

    public static final String KEY = "YOUR_AES_KEY";
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String CHARSET = "utf-8";

    /**
     * Arrays.copyOf pads with zero bytes or truncates to exactly 16 bytes, so a key of 5 bytes
     * gets 11 zero bytes added and one of 20 bytes loses its last 4.
     */
    private static byte[] toBlock(String value, String charset) {
        return Arrays.copyOf(value.getBytes(Charset.forName(charset)), 16);
    }

    private static Cipher cipher(int mode, String charset, String transformation, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec keySpec = new SecretKeySpec(toBlock(key, charset), "AES");
        // ECB mode takes no IV, so any iv given with an ECB transformation is ignored; other modes
        // use the iv only when it is not null.
        if (transformation.contains("/ECB/") || iv == null) {
            cipher.init(mode, keySpec);
        } else {
            cipher.init(mode, keySpec, new IvParameterSpec(toBlock(iv, charset)));
        }
        return cipher;
    }

    /**
     * 加密，失败时返回 null
     */
    public static String aesEncrypt(String content, String charset, String transformation, String key, String iv) {
        if (content == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, charset, transformation, key, iv)
                    .doFinal(content.getBytes(Charset.forName(charset)));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as an unknown charset or transformation, gives null; the only
            // caller here falls back to the plain body in that case.
            return null;
        }
    }

    /**
     * 解密；内容不是本密钥加密的密文（如未加密的明文 JSON）时原样返回
     */
    public static String aesDecrypt(String content, String charset, String transformation, String key, String iv) {
        if (content == null) {
            return null;
        }
        try {
            // Base64 NO_WRAP matches the format aesEncrypt produces.
            byte[] in = Base64.decode(content, Base64.NO_WRAP);
            byte[] out = cipher(Cipher.DECRYPT_MODE, charset, transformation, key, iv).doFinal(in);
            return new String(out, Charset.forName(charset));
        } catch (Exception e) {
            // Bad Base64, wrong padding or a wrong key all return the input unchanged, so a failed
            // decryption cannot be told apart from plain text.
            return content;
        }
    }

    /**
     * 请求体：开启加密（偏好设置 Service_Encrypt_Boolean 为 "true"）时，
     * 请求参数转 JSON 后加密，放入只有一项的列表发送；否则原样发送
     */
    public static Object getDateList(Object bodys) {
        // Only the exact string "true" turns encryption on; a missing or different value sends the
        // original object.
        if (!"true".equals(TPreferences.getInstance().getStringData("Service_Encrypt_Boolean"))) {
            return bodys;
        }
        // KEY is passed as both key and IV; with the ECB transformation the IV is ignored.
        String encrypted = aesEncrypt(JSON.toJSONString(bodys), CHARSET, TRANSFORMATION, KEY, KEY);
        // A failed encryption sends the unencrypted body instead of failing the request.
        if (encrypted == null) {
            return bodys;
        }
        // The encrypted text goes out as a one-element list, so the body serialises as a JSON
        // array holding a single string.
        ArrayList<String> list = new ArrayList<>();
        list.add(encrypted);
        return list;
    }
}
