/*
 * Sends a UTF-8 JSON string by blocking HTTP POST and returns the whole response body decoded as
 * UTF-8; Android forbids such network calls on the main thread.
 */
package com.quadedex.payment.hpaysdk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网关请求
 */
public class HttpUtil {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    private HttpUtil() {
    }

    /**
     * POST 请求字符串到网关，返回应答正文
     */
    public static String post(String url, String content) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("utf-8"));
            out.close();
            int code = conn.getResponseCode();
            // Every status other than 200, other 2xx codes included, becomes an IOException naming
            // the code.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toString("utf-8");
        } finally {
            // Runs on every path, so the connection is also released after an exception.
            conn.disconnect();
        }
    }
}
