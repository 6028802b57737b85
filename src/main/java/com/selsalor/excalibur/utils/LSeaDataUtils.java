/*
 * Helpers for data exchanged with the server and for display: AES encryption and decryption with a
 * key derived from a secret string, URL encoding, JSON, uuid, a storage check, phone masking and
 * document type names. Encryption and decryption share key() and the same cipher settings, so text
 * produced by getEncrypt with a given secret comes back through getDecrypt with that secret.
 */
package com.selsalor.excalibur.utils;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.model.dictionary.LSeaDictionaryVo;
import com.selsalor.excalibur.model.dictionary.LseaLocalDictionary;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据处理：与服务器约定的加解密（AES/ECB/PKCS5Padding，密钥为 secret 的 UTF-8 字节补零或截到 16 字节，密文 Base64），
 * URL 编码，证件类型名称等
 */
public class LSeaDataUtils {

    private static SecretKeySpec key(String secret) {
        // The secret's UTF-8 bytes are padded with zeros or cut to exactly 16 bytes, giving
        // AES-128. For example, a 10-byte secret gets 6 zero bytes appended, and a 20-byte secret
        // loses its last 4.
        byte[] raw = Arrays.copyOf((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), 16);
        return new SecretKeySpec(raw, "AES");
    }

    /** 加密，失败返回 null */
    public static String getEncrypt(String content, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(secret));
            // A null content makes getBytes throw; the exception is caught below and the method
            // returns null.
            return LSeaBase64.encodeBytes(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 解密，失败返回 null */
    public static String getDecrypt(String content, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(secret));
            // Malformed Base64 or a padding failure throws here, and the method returns null.
            return new String(cipher.doFinal(LSeaBase64.decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** URL 编码（UTF-8） */
    public static String getEncode(String content) {
        try {
            // Null input is encoded as an empty string.
            return URLEncoder.encode(content == null ? "" : content, "UTF-8");
        } catch (Exception e) {
            return content;
        }
    }

    public static String getDecode(String content) {
        try {
            // Unlike getEncode, this method does not substitute an empty string for null. Null
            // makes decode throw, the exception is caught, and null is returned.
            return URLDecoder.decode(content, "UTF-8");
        } catch (Exception e) {
            return content;
        }
    }

    public static String hashMapToJson(HashMap map) {
        return JSON.toJSONString(map);
    }

    /** 32 位不带横线的 uuid */
    public static String getUuId() {
        // A random UUID with its four hyphens removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** SD 卡是否可用 */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 手机号中间四位隐藏：13812345678 -> 138****5678 */
    public static String getPhoneStr(String phone) {
        // Input shorter than 11 characters is returned unchanged, with null returned as an empty
        // string. Longer input keeps its first 3 and last 4 characters, so a 12-character number
        // loses 5 middle characters to the 4 stars.
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 证件类型代码转名称（与 LseaLocalDictionary 的证件类型一致），未知代码返回 null */
    public static String getIDtype(String code) {
        for (LSeaDictionaryVo vo : LseaLocalDictionary.getInstance().getDocumentTypeList()) {
            // A linear search over a freshly built list. getKey() is on the left side of equals,
            // so a null code simply matches nothing and the method returns null.
            if (vo.getKey().equals(code)) {
                return vo.getValue();
            }
        }
        return null;
    }
}
