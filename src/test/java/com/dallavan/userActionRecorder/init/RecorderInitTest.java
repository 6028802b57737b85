/*
 * Tests the user-action recorder against a local HttpServer that logs each request's service id,
 * token header, path and body. It answers every request with whatever JSON the `answer` field
 * currently holds. setUp clears the two singletons, stores an access token in
 * "dallavan_preferences" and initialises the recorder to upload to the local server. The tests
 * check uploading on launch and on events, keeping actions after a server error, and use-time and
 * user tagging across the app lifecycle and login. A last test checks the multipart upload API.
 */
package com.dallavan.userActionRecorder.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.bs.cloud.AppTestBase.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dallavan.userActionRecorder.business.appEvent.EventHelper;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.UserActionHelper;
import com.dallavan.userActionRecorder.dictionary.ActionRecorderDic;
import com.dallavan.userActionRecorder.net.init.NetManager;
import com.dallavan.userActionRecorder.sharePref.RecorderSharPref;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderInitTest {
    private HttpServer server;
    /**
     * The server handler runs on the HttpServer's own thread while tests read on theirs, hence a
     * thread-safe list. Entry 2 joins the path and the body with a space.
     */
    private final List<String[]> requests = new CopyOnWriteArrayList<>(); // service id, token, body
    /**
     * volatile so a reply set by a test is seen by the handler thread; by default every reply is a
     * code 200 success.
     */
    private volatile String answer = "{\"code\":200,\"msg\":\"ok\",\"body\":null}";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Both are process-wide singletons; every test starts the recorder on its own Application.
        reset(RecorderInit.class);
        reset(RecorderSharPref.class);
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the body, which ends the copy.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            requests.add(new String[]{exchange.getRequestHeaders().getFirst("X-Service-Id"),
                    exchange.getRequestHeaders().getFirst("X-Access-Token"),
                    exchange.getRequestURI().getPath() + " " + body.toString("UTF-8")});
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The exact byte length is sent as the Content-Length, matching the body written
            // below.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the token is stored before the recorder starts; the
        // uploads must carry it in X-Access-Token.
        app.getSharedPreferences("dallavan_preferences", Context.MODE_PRIVATE).edit().putString("accessToken", "token-1234").commit();
        // The trailing slash is the base that upload paths such as "upload" are appended to.
        RecorderInit.init(app, false).setNetUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void launchAndEventsAreUploadedThenLeaveTheDatabase() throws Exception {
        RecorderInit.getInstance().appStart(new RecordProductVo("hcn.chaoyang.patient_android", "hcn.chaoyang", "patient", "30"));
        EventHelper.event("0201");

        // Two requests, one per service, and an empty table show that both actions were sent and
        // then deleted.
        waitUntil(() -> requests.size() == 2 && new UserActionHelper().getAll().isEmpty());

        String[] app = find("cas.userActionService");
        String[] event = find("cas.functionModelService");
        assertEquals("token-1234", app[1]);
        // The body is a JSON array whose single argument is itself an array of action objects.
        assertTrue(app[2], app[2].startsWith("/*.jsonRequest [[{"));
        assertTrue(app[2], app[2].contains("\"operatorCode\":\"" + ActionRecorderDic.APP_LAUNCH + "\""));
        assertTrue(app[2], app[2].contains("\"productCode\":\"hcn.chaoyang.patient_android\""));
        assertTrue(event[2], event[2].contains("\"statisticalIndexCode\":\"0201\""));
        assertTrue(event[2], event[2].contains("\"tenantId\":\"hcn.chaoyang\""));
    }

    @Test
    public void serverErrorKeepsActionsForTheNextUpload() throws Exception {
        answer = "{\"code\":500,\"msg\":\"busy\"}";
        RecorderInit.getInstance().appStart(new RecordProductVo("hcn.chaoyang.patient_android", "hcn.chaoyang", "patient", "30"));

        // After the single failed upload, ten idle rounds give any follow-up work time to run
        // before the count is checked.
        waitUntil(() -> requests.size() == 1);
        for (int i = 0; i < 10; i++) idle();
        // The launch action is still stored because the reply carried code 500.
        assertEquals(1, new UserActionHelper().getAll().size());
    }

    @Test
    public void goingToBackgroundRecordsUseTimeAndLoginTagsActions() throws Exception {
        RecorderInit.getInstance().appStart(new RecordProductVo("hcn.chaoyang.patient_android", "hcn.chaoyang", "patient", "30"));
        // Waiting for the launch upload to empty the table means the counts below only see new
        // actions.
        waitUntil(() -> new UserActionHelper().getAll().isEmpty());
        RecordUserVo user = new RecordUserVo();
        user.setUserId("u1");
        user.setUserName("张三");
        RecorderInit.getInstance().appLogin(user);

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // The foreground moment is set once an activity is running.
        assertTrue(RecorderSharPref.getInstance().getAppForeMoment() > 0);
        // Going to the background records one use-time action tagged with the logged-in user, then
        // resets the foreground moment to 0.
        page.pause().stop();

        List<UserAction> actions = new UserActionHelper().getAll();
        assertEquals(1, actions.size());
        UserAction useTime = actions.get(0);
        assertEquals(ActionRecorderDic.APP_USE_TIME, useTime.getOperatorCode());
        assertEquals("u1", useTime.getUserId());
        assertNotNull(useTime.getStartTime());
        assertNotNull(useTime.getDuration());
        assertEquals(0L, RecorderSharPref.getInstance().getAppForeMoment());

        RecorderInit.getInstance().appLoginOut();
        EventHelper.event("0104");
        // Index 1 is the new event, behind the use-time action still in the table; after logout it
        // carries no user id.
        assertEquals(null, new UserActionHelper().getAll().get(1).getUserId());
    }

    @Test
    public void uploadApiSendsItsNamedPart() throws Exception {
        // UpLoadApi is package-private: created through the recorder's NetManager and called as a caller in its package would
        Class<?> api = Class.forName("com.dallavan.userActionRecorder.net.upload.UpLoadApi");
        Method upload = api.getMethod("upload", RequestBody.class);
        upload.setAccessible(true);
        Object sent = upload.invoke(new NetManager(app).create(api), RequestBody.create(MediaType.parse("text/plain"), "actions"));
        ((Observable<?>) sent).blockingFirst();
        assertTrue(requests.get(0)[2], requests.get(0)[2].startsWith("/upload "));
        // The actions travel as a multipart part named "data".
        assertTrue(requests.get(0)[2], requests.get(0)[2].contains("name=\"data\""));
        assertTrue(requests.get(0)[2], requests.get(0)[2].contains("actions"));
    }

    private String[] find(String serviceId) {
        for (String[] r : requests) {
            if (serviceId.equals(r[0])) return r;
        }
        // Reports how many requests arrived when none went to the service.
        throw new AssertionError("no upload to " + serviceId + ": " + requests.size());
    }

    /**
     * Runs the main looper's queued tasks, then sleeps briefly so background threads can progress.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /**
     * Clears a singleton by setting its static "instance" field to null; throws if the class has
     * no such field.
     */
    private static void reset(Class<?> singleton) throws Exception {
        Field f = singleton.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
