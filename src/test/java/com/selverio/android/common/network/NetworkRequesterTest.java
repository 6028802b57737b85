/*
 * Checks NetworkRequester against a local HttpServer on a free port. The /items context records
 * the request body and answers with code "1" and a two-element body array; /broken answers 500
 * with no body. requester() builds a requester whose listener records the tag's type code, the
 * result code and the ResponseData into done. Its parseData override turns the body array into its
 * length, so a parsed value of 2 shows the body reached the parser. Requests complete
 * asynchronously, and waitForAnswers polls done.
 */
package com.selverio.android.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bs.cloud.AppApplication;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The module's requests against a local server: what was sent, and the codes and data the pages
 * get back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class NetworkRequesterTest {

    private HttpServer server;
    private final List<String> bodies = new ArrayList<>();
    private final List<Object[]> done = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the base URL below is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/items", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":\"1\",\"msg\":\"ok\",\"body\":[{\"sn\":\"a\"},{\"sn\":\"b\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 tells HttpServer to send no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        NetworkRequester.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private NetworkRequester requester() {
        return new NetworkRequester(RuntimeEnvironment.getApplication(), new NetworkRequester.DataLoadListener() {
            @Override
            public boolean dataStartLoad(NetworkRequester requester, RequestTag tag) {
                return false;
            }

            @Override
            public void dataLoadDone(NetworkRequester requester, RequestTag tag, String code, ResponseData data) {
                done.add(new Object[]{tag.getTypeCode(), code, data});
            }

            @Override
            public void requestNeedLogin(NetworkRequester requester, RequestTag tag, String code) {
            }
        }) {
            @Override
            protected Object parseData(RequestTag tag, Object body, ResponseData data) {
                return ((JSONArray) body).length();
            }
        };
    }

    private void waitForAnswers(int count) throws InterruptedException {
        com.bs.cloud.AppTestBase.waitUntil(() -> done.size() >= count);
        // Checking the exact count after waiting also catches answers beyond the expected number.
        assertEquals(count, done.size());
    }

    @Test
    public void answerReachesListenerWithCodeAndParsedBody() throws Exception {
        requester().post(new RequestTag(1544), "items", "{\"cardNo\":\"110\"}");
        waitForAnswers(1);

        assertEquals("{\"cardNo\":\"110\"}", bodies.get(0));
        assertEquals(1544, done.get(0)[0]);
        // The list pages compare the code with == "1".
        assertSame("1", done.get(0)[1]);
        assertEquals(2, (int) ((ResponseData) done.get(0)[2]).getData());
        assertEquals("ok", ((ResponseData) done.get(0)[2]).getMessage());
    }

    @Test
    public void serverAndNetworkFailuresGetThePagesCodes() throws Exception {
        requester().post(new RequestTag(1), "broken", null);
        waitForAnswers(1);
        // Stopping the server before the second request makes its connection fail, giving the
        // network-failure code instead of a server error.
        server.stop(0);
        requester().post(new RequestTag(2), "items", null);
        waitForAnswers(2);

        // A 500 maps to "-3" and a refused connection to "-400"; neither request reaches /items,
        // so no body was recorded.
        assertEquals("-3", done.get(0)[1]);
        assertEquals("-400", done.get(1)[1]);
        assertTrue(bodies.isEmpty());
    }
}
