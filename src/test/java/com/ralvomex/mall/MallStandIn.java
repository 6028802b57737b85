package com.ralvomex.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvomex.AIJKMallconfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Loopback mall server for the tests: answers by path in the {"code":..,"msg":..,"data":..} envelope. */
public final class MallStandIn {
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** "path decoded-form-body" of every request */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public MallStandIn() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            String path = exchange.getRequestURI().getPath().substring("/mall/".length());
            requests.add(path + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            String answer = answers.get(path);
            byte[] out = (answer == null ? ok("null") : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        AIJKMallconfig.getInstance().setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/mall/");
    }

    public static String ok(String data) {
        return "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}";
    }

    public void answer(String path, String reply) {
        answers.put(path, reply);
    }

    /** the first request to the path, or null */
    public String request(String path) {
        for (String r : requests) if (r.startsWith(path + " ")) return r;
        return null;
    }

    /** the first request to the path whose body holds the text, or null */
    public String request(String path, String text) {
        for (String r : requests) if (r.startsWith(path + " ") && r.contains(text)) return r;
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (requests run on OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
