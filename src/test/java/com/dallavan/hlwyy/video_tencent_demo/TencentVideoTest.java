/*
 * Runs the video call from a consultation's group chat end to end, using FindDocTestBase's server
 * and helpers. openChat grants the call permissions and points the video address and both cached
 * network clients at this test's server. It then saves the consultation record, logs in to IM,
 * opens the group chat and waits for the member list call. callFromChat presses 发送视频, waits for
 * the chat to ask for an activity, and builds that TencentVideoActivity from the same Intent. Room
 * events are driven through TRTCCloud's static remoteUserEnter/remoteUserLeave with the room id
 * the page received.
 */
package com.dallavan.hlwyy.video_tencent_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.activity.app.home.finddoctor.FindDocTestBase;
import com.bs.cloud.activity.app.im.IMChatAct;
import com.bs.cloud.activity.app.im.IMChatListAct;
import com.bs.cloud.activity.app.im.IMKit;
import com.dallavan.hlwyy.video_tencent_demo.activity.TencentVideoActivity;
import com.dallavan.hlwyy.video_tencent_demo.service.TencentVideoWindowService;
import com.dallavan.video_base.VideoConfig;
import com.tencent.liteav.renderer.TXCGLSurfaceView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import backend.Backend;
import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;

/**
 * Video call from a consultation's IM chat ("+", 发送视频: MyPlugin, VideoMeetingHelper): the meeting is created and
 * the SDK's data fetched at the back-end stand-in, the call page enters the room on the TRTC stand-in, where the
 * other side (the doctor) joins and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentVideoTest extends FindDocTestBase {

    /**
     * The group chat page every test starts from, opened in openChat.
     */
    private IMChatAct chat;

    @Before
    public void openChat() throws Exception {
        // Granted before any page opens, so the permission checks along the call path already
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE);
        // the video service's address setting (AppApplication.initVideo), pointed at the stand-in
        videoServer(server.url());
        // the consultation, as the consult page saves it before opening its group chat
        String groupId = "doc01+" + mpiId();
        JSONObject record = new JSONObject();
        record.put("recordId", groupId);
        record.put("status", "0");
        callService("cas.imService", "saveImRecord", token(), record);
        IMServer.reset();
        IMChatListAct list = open(IMChatListAct.class, new Intent());
        IMKit.loginIM(list);
        // Login completes asynchronously, so the group chat starts only once the connection
        // reports CONNECTED.
        waitUntil(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        RongIM.getInstance().startGroupChat(list, groupId, "群聊");
        // Opened from the Intent that started(list) returns for the list page.
        chat = open(IMChatAct.class, started(list));
        // The chat counts as ready only after it has fetched its members from the server.
        waitForCall("cas.imService.getMembers");
    }

    /**
     * The video service's address (AppApplication.initVideo sets it). Its network client and the app's NetworkTask
     * client are process-wide singletons that read their address once: each test has a new stand-in, renew them.
     */
    private static void videoServer(String url) throws Exception {
        VideoConfig.getInstance().setVideoHttpUrl(url);
        // Replaces the holder's INSTANCE with a new RetrofitClient made through its declared
        // no-argument constructor, so the next use reads the address set just above.
        renew("com.dallavan.video_base.network.RetrofitClient$SingletonHolder", "INSTANCE",
                Class.forName("com.dallavan.video_base.network.RetrofitClient").getDeclaredConstructor());
        // Set to null instead of rebuilt; make is null here.
        renew("com.bs.cloud.network.ServiceManager", "INSTANCE", null);
    }

    private static void renew(String holder, String field, Constructor<?> make) throws Exception {
        // Works on static fields only, since set is called with a null target; setAccessible lets
        // it write private fields and call a private constructor.
        Field f = Class.forName(holder).getDeclaredField(field);
        f.setAccessible(true);
        if (make != null) {
            make.setAccessible(true);
        }
        // A null constructor writes null; otherwise a fresh instance is made at this point.
        f.set(null, make == null ? null : make.newInstance());
    }

    /** "+", then 发送视频 in the chat's input bar: the meeting is created at the stand-in. */
    private void sendVideo() throws Exception {
        RongExtension bar = chat.findViewById(com.bs.cloud.R.id.rc_extension);
        // "+" opens the extension's plugin panel, where 发送视频 is then found.
        clickText(bar, "+");
        clickText(bar, "发送视频");
        // Returns once the server has seen the create call; the call page may not have been
        // started yet.
        waitForCall("cloudVideo/create");
    }

    /** The call from the chat: the call page that the app starts, opened. */
    private ActivityController<TencentVideoActivity> callFromChat() throws Exception {
        sendVideo();
        // The page start follows the create call asynchronously; peek leaves the Intent queued so
        // started(chat) can still take it.
        waitUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        ActivityController<TencentVideoActivity> page = Robolectric.buildActivity(TencentVideoActivity.class,
                started(chat)).setup();
        // Runs pending main-looper work, so the join toast and views are in place before the
        // asserts.
        idle();
        return page;
    }

    @Test
    public void callFromTheChatEntersTheRoomTheDoctorComesAndGoesHangUp() throws Exception {
        RongExtension bar = chat.findViewById(com.bs.cloud.R.id.rc_extension);
        // Neither the audio nor the video call plugin may be among the chat's plugins.
        for (IPluginModule plugin : bar.getPlugins()) {
            assertFalse(plugin instanceof AudioPlugin || plugin instanceof VideoPlugin);
        }
        ActivityController<TencentVideoActivity> page = callFromChat();
        // The meeting's topic is sent as a form field of the create request.
        assertEquals("医生的云诊室", server.last("cloudVideo/create").form.get("topic"));
        assertNotNull(server.last("video/meeting/getInitSDKInfo"));

        TencentVideoActivity activity = page.get();
        // The room id the page was started with, and the one TRTCCloud's static events must name;
        // 0 if missing.
        int room = activity.getIntent().getIntExtra("roomId", 0);
        TXCloudVideoView me = activity.findViewById(R.id.txVideoView_me);
        TXCloudVideoView other = activity.findViewById(R.id.txVideoView_other);
        assertEquals("加入房间成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_hang_up).getVisibility());
        // Each GL surface's content description names whose stream it shows; self is what the
        // local view shows before anyone joins.
        CharSequence self = me.getGLSurfaceView().getContentDescription();
        assertNotNull(self);

        TRTCCloud.remoteUserEnter(room, "doctor-1");
        idle();
        // When the doctor joins, the streams swap: me shows doctor-1, and other becomes visible
        // showing self.
        assertEquals("doctor-1", me.getGLSurfaceView().getContentDescription());
        assertEquals(View.VISIBLE, other.getVisibility());
        assertEquals(self, other.getGLSurfaceView().getContentDescription());
        TRTCCloud.remoteUserLeave(room, "doctor-1");
        idle();
        // After the doctor leaves, self is back in the me view.
        assertEquals(self, me.getGLSurfaceView().getContentDescription());

        click(activity.findViewById(R.id.video_hang_up));
        // Hanging up finishes the page at once, before the controller runs the rest of the
        // lifecycle.
        assertTrue(activity.isFinishing());
        page.pause().stop().destroy();
    }

    @Test
    public void backPutsTheCallInAFloatingWindowAndATapBringsItBack() throws Exception {
        ActivityController<TencentVideoActivity> page = callFromChat();
        TencentVideoActivity activity = page.get();
        int room = activity.getIntent().getIntExtra("roomId", 0);
        TRTCCloud.remoteUserEnter(room, "doctor-4");
        idle();
        TXCloudVideoView other = activity.findViewById(R.id.txVideoView_other);
        TXCGLSurfaceView picture = other.getGLSurfaceView();

        // The system's part: the window service is created and bound when the page binds it.
        TencentVideoWindowService window = Robolectric.buildService(TencentVideoWindowService.class).create().get();
        Intent bind = new Intent(activity, TencentVideoWindowService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, TencentVideoWindowService.class), window.new MyBinder());
        // Makes Settings.canDrawOverlays return true for this run.
        ShadowSettings.setCanDrawOverlays(true);
        click(activity.findViewById(R.id.trtc_ib_back));
        page.pause().stop(); // the task went to the back
        // onBind is called directly, after the page has gone to the back, as the system would when
        // binding.
        window.onBind(bind);
        idle();
        // The same GL surface object that sat in other now has the floating view as its parent, so
        // it was moved, not copied.
        View floating = (View) picture.getParent();
        assertEquals(R.id.float_videoview, floating.getId());
        assertTrue(Constents.isShowFloatWindow);

        // Tapping the floating window asks to start TencentVideoActivity; the controller then
        // brings the existing page back to the front.
        click(floating);
        assertEquals(TencentVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        page.restart().start().resume();
        // Once the page is back, the surface is again inside other.
        assertSame(other, picture.getParent());

        window.onDestroy();
        // Destroying the window service clears Constents.isShowFloatWindow.
        assertTrue(!Constents.isShowFloatWindow);
        click(activity.findViewById(R.id.video_hang_up));
        page.pause().stop().destroy();
        TRTCCloud.remoteUserLeave(room, "doctor-4");
    }

    /** The video service unreachable: the SDK's data is asked for again, then the chat says so and no call opens. */
    @Test
    public void videoServiceUnreachableSaysSoAndOpensNoCall() throws Exception {
        // Port 0 picks a free port; stopping the server at once leaves an address where nothing
        // answers.
        Backend gone = Backend.start(0);
        String url = gone.url();
        gone.stop();
        videoServer(url);
        sendVideo();
        // The toast is polled for instead of awaited with a fixed delay, because the failure and
        // the retry happen asynchronously.
        waitUntil(() -> "sdk初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        // No activity start was asked for, so no call page opens.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
