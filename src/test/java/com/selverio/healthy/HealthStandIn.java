package com.selverio.healthy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selverio.android.common.network.NetworkRequester;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The health detection back end for the tests, on loopback: answers {"code":"1","body":...} by
 * X-Service-Method (the item types, and what each test puts in) and keeps what it received.
 */
public class HealthStandIn {

    public static final class Received {
        public final String method;
        public final JSONArray args;

        Received(String method, JSONArray args) {
            this.method = method;
            this.args = args;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();
    private final Map<String, Object> answers = new HashMap<>();

    public HealthStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", ex -> {
            String method = ex.getRequestHeaders().getFirst("X-Service-Method");
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            Object body;
            try {
                JSONArray args = new JSONArray(buf.size() == 0 ? "[]" : buf.toString("UTF-8"));
                synchronized (received) {
                    received.add(new Received(method, args));
                }
                body = answers.containsKey(method) ? answers.get(method) : JSONObject.NULL;
            } catch (Exception e) {
                body = JSONObject.NULL;
            }
            String text;
            try {
                text = new JSONObject().put("code", "1").put("msg", "ok").put("body", body).toString();
            } catch (Exception e) {
                text = "{}";
            }
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        answer("getItemTypeList", itemTypes());
        NetworkRequester.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The body answered to a method. */
    public HealthStandIn answer(String method, Object body) {
        answers.put(method, body);
        return this;
    }

    static JSONArray itemTypes() {
        String[][] types = {{"SBP", "收缩压", "mmHg"}, {"DBP", "舒张压", "mmHg"}, {"HR", "心率", "bpm"},
                {"STEP", "步数", "步"}, {"DIST", "距离", "km"}, {"KCAL", "消耗大卡", "kcal"}};
        JSONArray list = new JSONArray();
        try {
            for (String[] t : types) {
                list.put(new JSONObject().put("sn", t[0]).put("title", t[1]).put("units", t[2]).put("status", "1"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public List<Received> received(String method) {
        List<Received> list = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (method.equals(r.method)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stop() {
        server.stop(0);
        NetworkRequester.setBaseUrl(null);
    }
}
