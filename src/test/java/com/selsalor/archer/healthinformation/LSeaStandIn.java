package com.selsalor.archer.healthinformation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

/** Loopback back end for the health-article tests: answers by path in the {"header":{"errcode":..},"data":..} envelope. */
public final class LSeaStandIn {
    public final HttpServer server;
    /** path (without query) -> whole reply body */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    /** "METHOD path?query body" of every request */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LSeaStandIn() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
            String answer = answers.get(path);
            byte[] out = (answer == null ? ok("\"ok\"") : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the module at this server, as HomeFragment does with the app's setting, for a signed-in user. */
    void allocate(Context context) {
        LSeaInletnAllocation.allocation(url(), "1001", context);
        LSeaInletnAllocation.baseIdUser = "2002";
    }

    static String ok(String data) {
        return "{\"header\":{\"errcode\":0},\"data\":" + data + "}";
    }

    static String fail(int code, String msg) {
        return "{\"header\":{\"errcode\":" + code + ",\"errmsg\":\"" + msg + "\"}}";
    }

    public void answer(String path, String body) {
        answers.put("/" + path, body);
    }

    /** the first request whose line contains the text, or null */
    public String request(String text) {
        for (String r : requests) if (r.contains(text)) return r;
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (requests run on io threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
