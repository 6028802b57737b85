package com.bs.cloud.activity.app.home.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.NetEnvironmentUtil;
import com.dallavan.baselib.base.TPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Signing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the health record, report, disease and health service tests: the back-end stand-in, the app
 * pointed at it and a signed-in resident with a certificate.
 */
public abstract class RecordsTestBase {

    protected Backend server;
    protected AppApplication app;
    protected JSONObject me;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(0);
        app = (AppApplication) RuntimeEnvironment.getApplication();
        Constants.DEBUG = true;
        TPreferences preferences = new TPreferences(app);
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_ENVIROMENT, "shoudong");
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_API_URL, server.url());
        app.initDate();
        signIn("110105196005011234");
    }

    /** Signs in a new resident; a null certificate number makes one without a record. */
    protected void signIn(String certificateNo) {
        me = Signing.of(server).resident("1390000" + (1000 + (int) (Math.random() * 8999)), "李四", "1", "1960-05-01", certificateNo);
        app.setAccessToken(me.getString("accessToken"));
        IndexVo index = new IndexVo();
        index.person = JSON.parseObject(me.toJSONString(), UserInfoVo.class);
        app.setIndexInfo(index);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String mpiId() {
        return me.getString("mpiId");
    }

    protected <T extends Activity> T open(Class<T> page, Intent intent) {
        intent.setClass(app, page);
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Waits (bounded) until done holds, running the main looper meanwhile. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for a request to reach the stand-in and for its answer to reach the page. */
    protected void waitForCall(String key) throws InterruptedException {
        waitUntil(() -> server.last(key) != null);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    /** Lays a list out at phone size and returns its row at index. */
    protected static View row(RecyclerView rv, int index) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(index);
    }

    protected static Intent next(Activity page) {
        return shadowOf(page).getNextStartedActivity();
    }
}
