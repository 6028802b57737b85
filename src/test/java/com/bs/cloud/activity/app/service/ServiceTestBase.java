package com.bs.cloud.activity.app.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.UserInfoVo;
import com.dallavan.baselib.util.MD5;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.Call;

import static org.junit.Assert.assertTrue;

/**
 * Shared setup of the service tab tests (on AppTestBase): a signed-in user (王芳) made through the stand-in's
 * own services, and helpers to call the stand-in, type, click and wait for several answers.
 */
public abstract class ServiceTestBase extends AppTestBase {

    protected String token;
    protected String mpiId;

    @Override
    public void startServer() throws Exception {
        // Fresco's SoLoader reads the native library folder, which a Robolectric app has none of
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getCacheDir().getPath();
        super.startServer();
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
        app.setLoginUser(JSON.parseObject(body.toJSONString(), LoginUser.class));
        app.setUserPhone(phone);
        app.setLoginState(true);
        IndexVo index = new IndexVo();
        index.person = JSON.parseObject(person.toJSONString(), UserInfoVo.class);
        app.setIndexInfo(index);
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

    protected <T extends Activity> T open(Class<T> page) {
        return open(page, new Intent());
    }

    /** Waits for the n-th request of this key to reach the stand-in and its answer to reach the page. */
    protected void waitForCalls(String key, int n) throws InterruptedException {
        waitUntil(() -> count(key) >= n);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected int count(String key) {
        int n = 0;
        for (Call c : server.received()) {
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
}
