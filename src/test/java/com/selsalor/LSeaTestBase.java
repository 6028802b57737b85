/*
 * Provides the shared set-up for the health articles tests. A fresh test server starts before each
 * test and stops after it. allocate, reader, parameters and signIn point the static SDK state at
 * that server, in the order the app itself does. post, request and sentData read and write that
 * server directly. The remaining helpers delegate waiting and tapping to AppTestBase. signIn must
 * run before me or sentData, because both read what it stores.
 */
package com.selsalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsalor.archer.healthinformation.LSeaInletnAllocation;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.controller.net.LSeaBasisClient;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.controller.sdk.LSeaRequestClient;
import com.selsalor.excalibur.model.sdk.LSeaAclVo;
import com.selsalor.excalibur.model.sdk.LSeaSdkVo;
import com.selsalor.excalibur.model.user.LSeaUserVo;
import com.selsalor.excalibur.utils.LSeaDataUtils;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;
import com.bs.cloud.AppTestBase;
import backend.Call;

/**
 * Shared set-up of the health articles tests: the back-end stand-in as the articles' server (LSeaInletnAllocation's
 * URL, as HomeFragment sets it) and as the health service's (LSeaRequestClient's health URL, as AppApplication sets it).
 */
public abstract class LSeaTestBase {

    /**
     * A new server is created for each test, so no state carries over between tests.
     */
    protected Backend server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the articles at the server for the signed-in account 1001 (as HomeFragment does), no reader yet. */
    protected void allocate(Context context) {
        // Only the URL and account are set here. The reader id stays whatever it was until
        // reader() sets it.
        LSeaInletnAllocation.allocation(server.url(), "1001", context);
    }

    /** allocate(), then the reader id that the server gives the account (what the home inlet asks first). */
    protected String reader(Context context) throws Exception {
        allocate(context);
        // The init answer's data field is the reader id. It is kept in the static baseIdUser,
        // where the article pages read it.
        LSeaInletnAllocation.baseIdUser = post("hinfo/view/usract/init", "{\"idAccount\":\"1001\",\"fgTemp\":1}").getString("data");
        return LSeaInletnAllocation.baseIdUser;
    }

    /** Sends a request with a JSON body to the server (state that other pages write) and reads the answer. */
    protected JSONObject post(String path, String json) throws Exception {
        // Writes the body as UTF-8 JSON, then reads the whole answer. getInputStream throws on an
        // HTTP error status, so a failed request fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at the end of the stream. A non-empty buffer never
            // yields 0 before that.
            for (int n; (n = in.read(buf)) > 0; ) answer.write(buf, 0, n);
        }
        return JSON.parseObject(answer.toString("UTF-8"));
    }

    /** The SDK set-up that HomeFragment does before opening the health pages, for the host's user. */
    protected void parameters(String userid, String secret) {
        // The health URL must be set before setParameter, so the SDK state it builds targets this
        // server.
        LSeaRequestClient.setHealthUrl(server.url());
        LSeaRequestClient.setParameter(userid, "YOUR_LSEA_KEY", "13812345678", "张三", "1", "110101199001011234", "1", "认证方式", "01", secret);
    }

    /** parameters(), then the access data of the signed-in user, exchanged as LSeaHealthActivity does. */
    protected void signIn(String userid) throws Exception {
        parameters(userid, "YOUR_LSEA_WEB_KEY");
        LSeaSdkVo sdk = LseaOftenData.getInstance().getlSeaSdkVo();
        // The SDK object is serialised, encrypted with its own secret and encoded for use in a
        // query string.
        String data = LSeaDataUtils.getEncode(LSeaDataUtils.getEncrypt(JSON.toJSONString(sdk), sdk.secret));
        // The token URL for this user is followed by the encoded data and the appKey. It is sent
        // as a GET through the SDK's own client.
        JSONObject answer = JSON.parseObject(LSeaBasisClient.connNet(LSeaNetUrl.getInstance().getToken(userid) + data + "&appKey=" + sdk.appKey, null, "get"));
        JSONObject user = answer.getJSONObject("data");
        // One data object feeds both holders. The ACL supplies the secret sentData decrypts with,
        // and the user supplies the idUsr that me() returns.
        LseaOftenData.getInstance().setLSeaAclVo(user.toJavaObject(LSeaAclVo.class));
        LseaOftenData.getInstance().setUserVo(user.toJavaObject(LSeaUserVo.class));
    }

    /** The signed-in user's idUsr, as it appears in the health service's paths. */
    protected static String me() {
        return LseaOftenData.getInstance().getUserVo().idUsr;
    }

    /** The last request to the path ("v1/usr/{me}/sms", "hinfo/view/dyn/like/add"), which must have been sent. */
    protected Call request(String path) {
        // A missing request throws AssertionError naming the path, instead of returning null to
        // the caller.
        Call call = server.last(path);
        if (call == null) {
            throw new AssertionError("no request to " + path);
        }
        return call;
    }

    /** The body's {"data": ...} of a health service request, decrypted with the session's secret. */
    protected static JSONObject sentData(Call call) {
        String text = call.object().getString("data");
        // The data is URL-decoded only when it contains a percent escape. Otherwise it is
        // decrypted as is.
        text = text.contains("%") ? LSeaDataUtils.getDecode(text) : text;
        // Decrypts with the ACL secret that signIn stored, so it only works after signIn.
        return JSON.parseObject(LSeaDataUtils.getDecrypt(text, LseaOftenData.getInstance().getLSeaAclVo().secret));
    }

    /** Runs the main looper until the condition holds (requests run on io threads): the tests' shared wait. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        AppTestBase.waitUntil(condition);
    }

    /** Taps the control as a user would: AppTestBase's tap, which first checks it can be tapped on a 360x640 phone. */
    protected static void click(View control) {
        AppTestBase.click(control);
    }

    /** Taps the word the page shows (or its nearest clickable parent), with the same check. */
    protected static void clickText(Activity page, String text) {
        AppTestBase.clickText(page.getWindow().getDecorView(), text);
    }

    /** Taps the word the dialog shows (or its nearest clickable parent), with the same check. */
    protected static void clickText(Dialog dialog, String text) {
        AppTestBase.clickText(dialog.getWindow().getDecorView(), text);
    }
}
