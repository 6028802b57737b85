package com.bs.cloud.activity.app.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.NetEnvironmentUtil;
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
 * Shared setup of the service tab tests: the back-end stand-in with the app pointed at it, a signed-in user
 * (王芳) made through the stand-in's own services, and helpers to open pages, type, click and wait.
 */
public abstract class ServiceTestBase {

    protected Backend server;
    protected AppApplication app;
    protected String token;
    protected String mpiId;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(0);
        app = (AppApplication) RuntimeEnvironment.getApplication();
        Constants.DEBUG = true;
        TPreferences preferences = new TPreferences(app);
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_ENVIROMENT, "shoudong");
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_API_URL, server.url());
        app.initDate();
        String phone = "13900000077";
        call("cas.registerService", "registerSmsCode", "hcn.chaoyang.patient_android", phone);
        call("cas.registerService", "registerPatientWithInvitationCode", "hcn.chaoyang.patient_android", phone,
                MD5.getMD5("abc12345"), server.smsCode(phone), "");
        JSONObject body = login(phone, "abc12345").getJSONObject("body");
        token = body.getString("accessToken");
        mpiId = body.getString("mpiId");
        JSONObject person = new JSONObject();
        person.put("mpiId", mpiId);
        person.put("personName", "王芳");
        person.put("phoneNo", phone);
        call("cas.personService", "saveSelfInfo", person);
        app.setAccessToken(token);
        app.setUserPhone(phone);
        app.setLoginState(true);
        IndexVo index = new IndexVo();
        index.person = JSON.parseObject(person.toJSONString(), UserInfoVo.class);
        app.setIndexInfo(index);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Calls a "*.jsonRequest" service of the stand-in directly, as the signed-in user; the answer's envelope. */
    protected JSONObject call(String service, String method, Object... args) throws Exception {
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

    private JSONObject login(String phone, String password) throws Exception {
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

    protected <T extends Activity> T open(Class<T> page) {
        return open(page, new Intent());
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

    /** Waits for the n-th request of this key to reach the stand-in and its answer to reach the page. */
    protected void waitForCalls(String key, int n) throws InterruptedException {
        waitUntil(() -> count(key) >= n);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected void waitForCall(String key) throws InterruptedException {
        waitForCalls(key, 1);
    }

    protected int count(String key) {
        int n = 0;
        for (backend.Call c : server.received()) {
            if (key.equals(c.key())) {
                n++;
            }
        }
        return n;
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

    protected static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
