package com.bs.cloud.activity.app.home.signdoctor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.NetEnvironmentUtil;
import com.dallavan.baselib.base.TPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Signing;

import static org.junit.Assert.assertTrue;

/**
 * Shared setup of the family doctor tests: the back-end stand-in, the app pointed at it, and a signed-in
 * resident (张三, with an ID card and an address).
 */
public abstract class FamilyDocTestBase {

    protected Backend server;
    protected Signing signing;
    protected AppApplication app;
    protected JSONObject me;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(0);
        signing = Signing.of(server);
        app = (AppApplication) RuntimeEnvironment.getApplication();
        Constants.DEBUG = true;
        TPreferences preferences = new TPreferences(app);
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_ENVIROMENT, "shoudong");
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_API_URL, server.url());
        // Fresco's SoLoader reads the native library folder, which Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        app.initDate();
        me = signing.resident("13900000001", "张三", "1", "1950-01-01", "110105195001011234");
        app.setAccessToken(me.getString("accessToken"));
        LoginUser user = new LoginUser();
        user.userId = "u" + me.getString("mpiId").substring(3);
        user.userName = me.getString("personName");
        app.setLoginUser(user);
        IndexVo index = new IndexVo();
        index.person = JSON.parseObject(me.toJSONString(), UserInfoVo.class);
        index.signBigState = "0";
        app.setIndexInfo(index);
    }

    /** Pages opened by the test: closed at its end, so that none stays subscribed to EventBus for the next test. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void stopServer() {
        for (ActivityController<? extends Activity> page : opened) {
            try {
                page.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by its own flow
            }
        }
        server.stop();
    }

    protected String mpiId() {
        return me.getString("mpiId");
    }

    /** The resident as the family member list gives them. */
    protected ArrayList<FamilyMemberVo> meAsMember() {
        FamilyMemberVo vo = JSON.parseObject(me.toJSONString(), FamilyMemberVo.class);
        vo.isSelf = true;
        vo.relation = "0";
        vo.isLeader = true; // as the sign flow marks the household holder
        vo.idCard = me.getJSONObject("certificate").getString("certificateNo");
        vo.tel = me.getString("phoneNo");
        ArrayList<FamilyMemberVo> list = new ArrayList<>();
        list.add(vo);
        return list;
    }

    /** The resident applied to team 301 with the basic package, and the team accepted: the sign id. */
    protected int signedWithTeam() throws Exception {
        String signId = signing.apply(me.getString("accessToken"), 301, mpiId(), 501);
        signing.confirm(mpiId());
        return Integer.parseInt(signId);
    }

    protected <T extends Activity> T open(Class<T> page, Intent intent) {
        intent.setClass(app, page);
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        T activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Waits (bounded) for an answer of the stand-in to reach the page. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    protected void waitForCall(String key) throws InterruptedException {
        waitUntil(() -> server.last(key) != null);
        // the answer's callback runs on the main thread after it arrives
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }
}
