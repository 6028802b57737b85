/*
 * Turns a string into a URL-encoded token. The UTF-8 bytes are encoded by DesUtil with the UTF-8
 * key bytes, Base64-encoded without line breaks, then URL-encoded, and each stage is printed to
 * standard output.
 */
package com.bs.cloud.util;

import android.util.Base64;

import com.dallavan.baselib.util.DesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ThirdModuleUtil {

    /**
     * 用业务KEY加密数据，再Base64并URL编码
     *
     * @param bizKey 信息加密密码
     * @param data   转换后信息数据
     */
    public static String encode(String bizKey, String data) {
        try {
            System.out.println("param===" + data);
            String base64 = new String(Base64.encode(DesUtil.encode(data.getBytes("UTF-8"), bizKey.getBytes
                    ("UTF-8")), Base64.NO_WRAP), "UTF-8");
            System.out.println("base64=====" + base64);
            String result = URLEncoder.encode(base64, "UTF-8");
            System.out.println("encode===" + result);

            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns null if UTF-8 is reported as unsupported.
            return null;
        }
    }
}
