/*
 * Posts URL-encoded form parameters to a service method and turns the back end's JSON answer into
 * a PageList. returnJson resets the page list, builds the form, and posts it to the service
 * address joined with the method. It reads the body from the success or error stream and fills
 * contentJson and errorJson. Any failure leaves statue 0. The service address is static and shared
 * by all callers.
 */
package com.selverio.bluetoothpic.http;

import com.selverio.android.common.network.NetworkRequester;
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
 * A call posts its parameters as a form to {@code <service address>/<service method>} (e.g.
 * ".../ecard.sem.device.register") and reads the back end's answer {@code {"code": 200, "msg": "...",
 * "body": ...}}. The result has statue 1 when the server answered: contentJson is the body as JSON
 * text (null when there is none) and errorJson the {@link
 * com.selverio.bluetoothpic.http.model.ErrorMessage} {@code {"code": "0" for 200, else the code,
 * "msg": ...}}; statue 0 when the call failed. The service address is the one set here, else the
 * module's back end ({@link NetworkRequester#getBaseUrl()}). Calls block: run them off the main
 * thread.
 */
public class HttpApi {

    /**
     * Created on first use; getInstance is synchronized, so concurrent first calls share one
     * instance.
     */
    private static HttpApi instance;
    /**
     * Static and shared; when null, each call falls back to NetworkRequester's base address.
     */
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
        // Reset first, so a reused page list never keeps a previous call's result when this call
        // fails.
        pageList.statue = 0;
        pageList.contentJson = null;
        pageList.errorJson = null;
        HttpURLConnection connection = null;
        try {
            String base = serviceUrl != null ? serviceUrl : NetworkRequester.getBaseUrl();
            if (base == null) {
                throw new IllegalStateException("device service address not set");
            }
            StringBuilder form = new StringBuilder();
            // Pairs become encoded name=value joined by '&': ("id", "a b") and ("k", null) give
            // id=a+b&k=.
            if (params != null) {
                for (DallavanNameValuePair p : params) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
            }
            // A slash is added only when the base lacks one, so a base with or without a trailing
            // slash gives the same address.
            connection = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + method).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // A non-2xx answer is read from the error stream, so a JSON body sent with status 500
            // still yields statue 1 and its code.
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            // No stream to read: statue stays 0.
            if (in == null) {
                LogCat.e("HttpApi", method + " answered HTTP " + status);
                return pageList;
            }
            JSONObject json = new JSONObject(read(in));
            // A missing or non-numeric code reads as -1 and becomes the error code "-1".
            int code = json.optInt("code", -1);
            Object body = json.opt("body");
            // contentJson is set only for code 200 with a body that is neither absent nor JSON
            // null; otherwise it stays null.
            if (code == 200 && body != null && body != JSONObject.NULL) {
                pageList.contentJson = body.toString();
            }
            JSONObject error = new JSONObject();
            error.put("code", code == 200 ? "0" : String.valueOf(code));
            error.put("msg", json.optString("msg", ""));
            pageList.errorJson = error.toString();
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
        // No parameters are passed, so params is an empty array and an empty form is posted.
        return returnJson(pageList, method);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
