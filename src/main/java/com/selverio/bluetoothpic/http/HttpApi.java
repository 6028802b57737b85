package com.selverio.bluetoothpic.http;

import com.selverio.android.common.utils.LogCat;
import com.selverio.bluetoothpic.http.model.PageList;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The device service's client (binding, unbinding and listing devices, the device dictionary).
 * <p>
 * A call posts a form ({@code method=<service method>&name=value...}) to the service address and
 * reads a JSON answer {@code {"content": ..., "error": {"code": "...", "msg": "..."}}}. The result
 * has statue 1 when the server answered, with content and error as JSON texts (null when absent),
 * and statue 0 when the call failed. Calls block: run them off the main thread.
 */
public class HttpApi {

    private static HttpApi instance;
    private static String serviceUrl;

    public static synchronized HttpApi getInstance() {
        if (instance == null) {
            instance = new HttpApi();
        }
        return instance;
    }

    /** The address of the device service. */
    public static void setServiceUrl(String url) {
        serviceUrl = url;
    }

    public static String getServiceUrl() {
        return serviceUrl;
    }

    /** Calls a service method and fills the page list with the answer. */
    public <T> PageList<T> returnJson(PageList<T> pageList, String method, DallavanNameValuePair... params) {
        if (pageList == null) {
            pageList = new PageList<T>();
        }
        pageList.statue = 0;
        pageList.contentJson = null;
        pageList.errorJson = null;
        HttpURLConnection connection = null;
        try {
            if (serviceUrl == null) {
                throw new IllegalStateException("device service address not set");
            }
            StringBuilder form = new StringBuilder("method=").append(URLEncoder.encode(method, "UTF-8"));
            if (params != null) {
                for (DallavanNameValuePair p : params) {
                    form.append('&').append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                LogCat.e("HttpApi", method + " answered HTTP " + status);
                return pageList;
            }
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            Object content = json.opt("content");
            if (content != null && content != JSONObject.NULL) {
                pageList.contentJson = content.toString();
            }
            Object error = json.opt("error");
            if (error != null && error != JSONObject.NULL) {
                pageList.errorJson = error.toString();
            }
            pageList.statue = 1;
        } catch (Exception e) {
            LogCat.e("HttpApi", method, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return pageList;
    }

    /** The same call, for the methods that take no parameters. */
    public <T> PageList<T> returnJson2(PageList<T> pageList, String method) {
        return returnJson(pageList, method);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
