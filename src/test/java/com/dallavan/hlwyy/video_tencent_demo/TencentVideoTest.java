package com.dallavan.hlwyy.video_tencent_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dallavan.hlwyy.video_tencent_demo.activity.TencentVideoActivity;
import com.dallavan.hlwyy.video_tencent_demo.activity.TencentVideoJoinActivity;
import com.dallavan.hlwyy.video_tencent_demo.service.TencentVideoService;
import com.dallavan.hlwyy.video_tencent_demo.service.TencentVideoWindowService;
import com.dallavan.video_base.VideoConfig;
import com.dallavan.video_base.event.VideoDisconnectEvent;
import com.dallavan.video_base.model.MeetingVo;
import com.sun.net.httpserver.HttpServer;
import com.tencent.liteav.renderer.TXCGLSurfaceView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TencentVideoTest {
    private HttpServer server;
    private volatile String answer;
    private final List<String[]> requests = new CopyOnWriteArrayList<>(); // path, appId, gwApp, sign, ts, body

    private Activity host;
    private volatile boolean initOk, initFailed;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            requests.add(new String[]{exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("X-Hcp-AppId"),
                    exchange.getRequestHeaders().getFirst("X-Hcp-GwApp"),
                    exchange.getRequestHeaders().getFirst("X-Hcp-Sign"),
                    exchange.getRequestHeaders().getFirst("X-Hcp-Timestamp"),
                    body.toString("UTF-8")});
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // As AppApplication.initVideo sets it.
        VideoConfig.getInstance()
                .setVideoHttpUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .setVideoAppId("hcn-app")
                .setVideoSpId("sp-01")
                .setVideoSecret("s3cret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE);
        host = Robolectric.setupActivity(Activity.class);
        // The video network client is a process-wide singleton that reads the URL once: renew it.
        Field client = Class.forName("com.dallavan.video_base.network.RetrofitClient$SingletonHolder").getDeclaredField("INSTANCE");
        Constructor<?> make = Class.forName("com.dallavan.video_base.network.RetrofitClient").getDeclaredConstructor();
        client.setAccessible(true);
        make.setAccessible(true);
        client.set(null, make.newInstance());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void callOpensShowsLocalAndRemoteViewsAndHangsUp() throws Exception {
        ActivityController<TencentVideoActivity> page = openCall("8801", "patient-1");

        String[] r = requests.get(0);
        assertEquals("/video/meeting/getInitSDKInfo", r[0]);
        assertEquals("hcn-app", r[1]);
        assertEquals("{\"appId\":\"hcn-app\",\"spId\":\"sp-01\"}", new String(Base64.getDecoder().decode(r[2]), "UTF-8"));
        assertEquals("{\"appId\":\"hcn-app\"}", r[5]);
        assertEquals(md5("X-Hcp-AppId=hcn-app&X-Hcp-Timestamp=" + r[4] + r[5] + "s3cret").toUpperCase(), r[3]);

        TencentVideoActivity activity = page.get();
        TXCloudVideoView me = activity.findViewById(R.id.txVideoView_me);
        TXCloudVideoView other = activity.findViewById(R.id.txVideoView_other);
        assertEquals("patient-1", me.getGLSurfaceView().getContentDescription());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_hang_up).getVisibility());

        TRTCCloud.remoteUserEnter(8801, "doctor-1");
        idle();
        assertEquals("doctor-1", me.getGLSurfaceView().getContentDescription());
        assertEquals(View.VISIBLE, other.getVisibility());
        assertEquals("patient-1", other.getGLSurfaceView().getContentDescription());

        Ended ended = new Ended();
        EventBus.getDefault().register(ended);
        activity.findViewById(R.id.video_hang_up).performClick();
        assertTrue(activity.isFinishing());
        page.pause().stop().destroy();
        EventBus.getDefault().unregister(ended);
        assertEquals(1, ended.count);
        TRTCCloud.remoteUserLeave(8801, "doctor-1");
    }

    @Test
    public void backPutsTheCallInAFloatingWindowAndATapBringsItBack() throws Exception {
        ActivityController<TencentVideoActivity> page = openCall("8804", "patient-4");
        TencentVideoActivity activity = page.get();
        TRTCCloud.remoteUserEnter(8804, "doctor-4");
        idle();
        TXCloudVideoView other = activity.findViewById(R.id.txVideoView_other);
        TXCGLSurfaceView picture = other.getGLSurfaceView();

        // The system's part: the window service is created and bound when the page binds it.
        Application app = RuntimeEnvironment.getApplication();
        TencentVideoWindowService window = Robolectric.buildService(TencentVideoWindowService.class).create().get();
        Intent bind = new Intent(activity, TencentVideoWindowService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, TencentVideoWindowService.class), window.new MyBinder());
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.trtc_ib_back).performClick();
        page.pause().stop(); // the task went to the back
        window.onBind(bind);
        idle();
        View floating = (View) picture.getParent();
        assertEquals(R.id.float_videoview, floating.getId());
        assertTrue(Constents.isShowFloatWindow);

        floating.performClick();
        assertEquals(TencentVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        page.restart().start().resume();
        assertSame(other, picture.getParent());

        window.onDestroy();
        assertTrue(!Constents.isShowFloatWindow);
        activity.findViewById(R.id.video_hang_up).performClick();
        page.pause().stop().destroy();
        TRTCCloud.remoteUserLeave(8804, "doctor-4");
    }

    @Test
    public void serverErrorIsRetriedThenInitFails() throws Exception {
        answer = "{\"code\":500,\"msg\":\"no such app\"}";
        MeetingVo meeting = new MeetingVo();
        meeting.meetingId = "8802";
        TencentVideoService service = newService();
        service.getSDKInfoAndInit(meeting);
        waitFor(() -> initFailed);

        assertEquals(11, requests.size());
        assertTrue(!initOk && !service.isInitialized());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void refusedRoomEntryClosesTheCallPage() throws Exception {
        Intent call = new Intent(host, TencentVideoActivity.class)
                .putExtra("sdkAppId", 1400000001)
                .putExtra("userId", "patient-5")
                .putExtra("roomId", 8805); // no userSig
        ActivityController<TencentVideoActivity> page = Robolectric.buildActivity(TencentVideoActivity.class, call).setup();
        idle();
        assertTrue(page.get().isFinishing());
        assertEquals(View.INVISIBLE, page.get().findViewById(R.id.video_hang_up).getVisibility());
        page.pause().stop().destroy();
    }

    @Test
    public void joinedCallMovesLocalPreviewWhenTheOtherSideComesAndGoes() throws Exception {
        answer = "{\"code\":200,\"data\":{\"appKey\":\"1400000001\"}}";
        MeetingVo meeting = new MeetingVo();
        meeting.meetingId = "8803";
        meeting.joinUserId = "patient-2";
        meeting.joinToken = "sig-2";
        TencentVideoService service = newService();
        service.setOnSdkInitSuccessCallback(() -> {
            service.joinMeeting(meeting);
            initOk = true;
        });
        service.getSDKInfoAndInit(meeting);
        waitFor(() -> initOk);

        Intent join = shadowOf(host).getNextStartedActivity();
        ActivityController<TencentVideoJoinActivity> page = Robolectric.buildActivity(TencentVideoJoinActivity.class, join).setup();
        idle();
        TencentVideoJoinActivity activity = page.get();
        TXCloudVideoView me = activity.findViewById(R.id.txVideoView_me);
        TXCloudVideoView other = activity.findViewById(R.id.txVideoView_other);
        assertEquals("patient-2", other.getGLSurfaceView().getContentDescription());

        TRTCCloud.remoteUserEnter(8803, "doctor-2");
        idle();
        assertEquals("doctor-2", me.getGLSurfaceView().getContentDescription());
        TRTCCloud.remoteUserLeave(8803, "doctor-2");
        idle();
        assertEquals("patient-2", me.getGLSurfaceView().getContentDescription());
        assertNull(other.getGLSurfaceView());

        activity.findViewById(R.id.video_hang_up).performClick();
        assertTrue(activity.isFinishing());
        page.pause().stop().destroy();
    }

    public static class Ended {
        int count;

        @Subscribe
        public void onEnded(VideoDisconnectEvent event) {
            count++;
        }
    }

    /** Inits the SDK against the server and starts the meeting, as VideoMeetingHelper does. */
    private ActivityController<TencentVideoActivity> openCall(String meetingId, String userId) throws Exception {
        answer = "{\"code\":200,\"data\":{\"appKey\":\"1400000001\"}}";
        MeetingVo meeting = new MeetingVo();
        meeting.meetingId = meetingId;
        meeting.startUserId = userId;
        meeting.startToken = "sig-" + userId;
        TencentVideoService service = newService();
        service.setOnSdkInitSuccessCallback(() -> {
            service.startMeeting(meeting);
            initOk = true;
        });
        service.getSDKInfoAndInit(meeting);
        waitFor(() -> initOk);
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(TencentVideoActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<TencentVideoActivity> page = Robolectric.buildActivity(TencentVideoActivity.class, call).setup();
        idle();
        return page;
    }

    private TencentVideoService newService() {
        TencentVideoService service = new TencentVideoService(host);
        service.setOnSdkInitSuccessCallback(() -> initOk = true);
        service.setOnSdkInitFailedCallback(() -> initFailed = true);
        return service;
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
