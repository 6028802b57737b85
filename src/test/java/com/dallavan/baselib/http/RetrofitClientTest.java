/*
 * Runs RetrofitClient and RetrofitClient2 against a loopback HttpServer that records each request
 * and answers with a fixed JSON body and a status the test picks. start() binds the server to a
 * free port and points AppContext at it under the /hcn-web path, so relative paths such as
 * "*.jsonRequest" resolve there. stop() shuts the server after each test. One test checks the POST
 * body and headers. The other checks that a 409 produces exactly one broadcast, and that only
 * RetrofitClient sends it.
 */
package com.dallavan.baselib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.dallavan.baselib.base.AppContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitClientTest {

    /**
     * The action AppContext is given; the broadcast sent on an HTTP error status must carry it.
     */
    private static final String ACTION = "com.bs.cloud.pub.chaoyang.http.header.action";

    private HttpServer server;
    /**
     * One entry per request, "METHOD URI X-Service-Id hasAccessToken body", appended on the
     * server's handler thread and read after blockingFirst() returns.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * The status the handler answers with; volatile because a test thread writes it and the server
     * thread reads it.
     */
    private volatile int status = 200;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress() reads back below; a backlog
        // of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Service-Id") + " "
                    + exchange.getRequestHeaders().containsKey("X-Access-Token") + " "
                    + body.toString("UTF-8"));
            byte[] answer = "{\"code\":200,\"body\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // Passing the exact byte count sends the response with a fixed Content-Length.
            exchange.sendResponseHeaders(status, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        AppContext.initialize(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/hcn-web", ACTION);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void postSendsTheSignedJsonBodyToTheGivenUrl() {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.registerService");
        // A null header value: the recorded "false" shows the header is left out of the request,
        // not sent empty.
        heads.put("X-Access-Token", null);
        List<String> body = Arrays.asList("hcn.chaoyang.patient_android", "13812345678");

        String answer = RetrofitClient.getInstance().post2("*.jsonRequest", heads, body).blockingFirst();

        assertEquals("{\"code\":200,\"body\":\"ok\"}", answer);
        // The path is appended to the configured base with /hcn-web kept, and the body arrives as
        // fastjson's serialization of the list.
        assertEquals("POST /hcn-web/*.jsonRequest cas.registerService false " + JSON.toJSONString(body),
                seen.get(0));
        // A 200 answer must send no broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void anHttpErrorStatusIsBroadcastOnlyByTheFirstClient() {
        // A non-2xx status makes Retrofit fail the call, so blockingFirst throws and the catch
        // below absorbs it.
        status = 409;
        try {
            RetrofitClient.getInstance().get2("discolour", new ArrayMap<String, String>()).blockingFirst();
        } catch (RuntimeException expected) {
            // Retrofit reports the 409 as an HttpException.
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(ACTION, sent.get(0).getAction());
        // The status travels as the string extra "code".
        assertEquals("409", sent.get(0).getStringExtra("code"));

        try {
            RetrofitClient2.getInstance().get2("discolour", new ArrayMap<String, String>()).blockingFirst();
        } catch (RuntimeException expected) {
        }
        // Still one broadcast: the same 409 through RetrofitClient2 adds none.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        // A GET with no headers records "null" for X-Service-Id and an empty body, hence the
        // trailing space.
        assertEquals("GET /hcn-web/discolour null false ", seen.get(1));
        assertFalse(seen.isEmpty());
    }
}
