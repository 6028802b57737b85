package com.bs.cloud.activity.app.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.NetEnvironmentUtil;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/**
 * Shared setup of the account and "mine" tests: the back-end stand-in with the app pointed at it, accounts made
 * through the stand-in's own services, and small helpers to open pages, type, click and wait for answers.
 */
public abstract class MyTestBase {

    public static final String APP_ID = "hcn.chaoyang.patient_android";

    protected Backend server;
    protected AppApplication app;

    @Before
    public void startServer() throws Exception {
        // pages of earlier tests stay in the app's page list (a static); start from none
        for (Activity a : new java.util.ArrayList<>(ActivityManager.getInstance().getAllActivity())) {
            ActivityManager.getInstance().remove(a);
        }
        server = Backend.start(0);
        app = (AppApplication) RuntimeEnvironment.getApplication();
        Constants.DEBUG = true;
        TPreferences preferences = new TPreferences(app);
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_ENVIROMENT, "shoudong");
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_API_URL, server.url());
        // Fresco's SoLoader (started by initDate) needs a native library folder, which Robolectric leaves unset
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        app.initDate();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Calls a "*.jsonRequest" service of the stand-in directly (not through the app); the answer's envelope. */
    protected JSONObject call(String service, String method, String token, Object... args) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "*.jsonRequest").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        c.setRequestProperty("X-Service-Id", service);
        c.setRequestProperty("X-Service-Method", method);
        if (token != null) {
            c.setRequestProperty("X-Access-Token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(JSONArray.toJSONString(args).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }

    /** Registers phone with password through the stand-in's SMS code registration. */
    protected void registered(String phone, String password) throws Exception {
        call("cas.registerService", "registerSmsCode", null, APP_ID, phone);
        JSONObject r = call("cas.registerService", "registerPatientWithInvitationCode", null,
                APP_ID, phone, MD5.getMD5(password), server.smsCode(phone), "");
        assertTrue(r.toJSONString(), r.getIntValue("code") == 200);
    }

    /** Registers and signs in (token, user, index with the person kept by the app, as after sign-in). */
    protected void signedIn(String phone, String password, String name) throws Exception {
        registered(phone, password);
        JSONObject r = login(phone, password);
        JSONObject body = r.getJSONObject("body");
        app.setAccessToken(body.getString("accessToken"));
        app.setLoginUser(JSON.toJavaObject(body, LoginUser.class));
        app.setUserPhone(phone);
        app.setLoginState(true);
        JSONObject person = new JSONObject();
        person.put("mpiId", body.getString("mpiId"));
        person.put("personName", name);
        person.put("phoneNo", phone);
        call("cas.personService", "saveSelfInfo", body.getString("accessToken"), person);
        IndexVo index = new IndexVo();
        index.person = JSON.parseObject(person.toJSONString(), UserInfoVo.class);
        app.setIndexInfo(index);
    }

    /** Signs in at the stand-in's logon/login (as NetClient sends it); the answer's envelope. */
    protected JSONObject login(String phone, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "logon/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        JSONObject o = new JSONObject();
        o.put("loginName", phone);
        o.put("pwd", MD5.getMD5(password));
        try (OutputStream out = c.getOutputStream()) {
            out.write(o.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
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

    /** Waits (bounded) for an answer of the stand-in to reach the page. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the request to reach the stand-in and its answer to reach the page. */
    protected void waitForCall(String key) throws InterruptedException {
        waitUntil(() -> server.last(key) != null);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    protected static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks the action bar entry (or any view) showing this text. */
    protected static void clickText(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, v != null);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
