/*
 * Tests how requests leave the app. The debug server switch page writes a new address that the
 * app's network parts take up, NetClient signs and encrypts a service call that the Backend
 * decrypts and records, and the main tabs' version check keeps the answer. A second Backend lets
 * the switch test tell which server a request reached; it is stopped in a finally block so it
 * stops even when an assert fails.
 */
package com.bs.cloud;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.account.changenet.ChangeNetActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.AESUtils;
import com.bs.cloud.util.NetEnvironmentUtil;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.util.MD5;
import com.dallavan.userActionRecorder.net.init.NetInit;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.selverio.android.common.network.NetworkRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The server switch, NetClient's signed and encrypted requests, and the update check at the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class NetTest extends AppTestBase {

    /**
     * ChangeNetActivity (a long press on the login logo, in debug) keeps the hand-entered address, hands it to the
     * parts that initDate hands one to, and the next request goes to that server.
     */
    @Test
    public void serverSwitchKeepsUrlAndNextRequestGoesThere() throws Exception {
        Backend other = Backend.start(0);
        try {
            LoginActivity login = open(LoginActivity.class, new Intent());
            // performLongClick returns true only when a listener handled it; that listener starts
            // the switch page, which is opened from the started intent.
            assertTrue(login.findViewById(R.id.iv_logo).performLongClick());
            ChangeNetActivity page = open(ChangeNetActivity.class, started(login));
            ((EditText) page.findViewById(R.id.edit)).setText(other.url());
            clickText(page.getWindow().getDecorView(), "保存");
            // The latest toast text is the failure message, showing what the page said on saving.
            assertEquals(ShadowToast.getTextOfLatestToast(), other.url(), TPreferences.getInstance().getStringData(NetEnvironmentUtil.SP_KEY_HTTP_API_URL));
            // initDate hands the address to several parts, and each must now hold the new one.
            assertEquals(other.url(), Constants.HttpApiUrl);
            assertEquals(other.url(), NetInit.getBaseUrl()); // the action recorder
            assertEquals(other.url(), NetworkRequester.getBaseUrl()); // the health-monitor module
            SessionData.setObject(app, "privacy_name", false);
            open(MainTabActivity.class, new Intent());
            // Only the second server receiving the version call shows that the next request went
            // there.
            waitUntil(() -> other.last("cas.versionService.getLatestVersion") != null);
        } finally {
            other.stop();
        }
    }

    /** A signed service's request carries the token, product code, X-Signature over the encrypted body, and decrypts at the server. */
    @Test
    public void signedEncryptedRequestReachesServerWithHeaders() throws Exception {
        signedIn("13900000104", "刘洋");
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.personService");
        headers.put("X-Service-Method", "saveSelfInfo");
        headers.put("X-Access-Token", app.getAccessToken());
        List<Object> body = new ArrayList<>(Collections.singletonList(Collections.singletonMap("personName", "刘洋")));
        // A one-element array lets the anonymous listener set the flag, since captured locals must
        // be effectively final.
        final boolean[] ok = {false};
        NetClient.post(main, "*.jsonRequest", headers, body, NullModel.class, new NetClient.Listener<NullModel>() {
            public void onPrepare() {
            }

            public void onSuccess(com.dallavan.baselib.model.http.ResultModel<NullModel> result) {
                ok[0] = result.isSuccess();
            }

            public void onFaile(Throwable t) {
            }
        });
        // The listener runs on the main thread, which waitUntil idles between checks.
        waitUntil(() -> ok[0]);
        Call call = server.last("cas.personService.saveSelfInfo");
        assertEquals("true", call.header("X-Service-Encrypt"));
        assertEquals("hcn.chaoyang.patient_android", call.header("B-Product-Code"));
        assertEquals(app.getAccessToken(), call.header("X-Access-Token"));
        // Rebuilds the expected signature from the JSON of the encrypted body and characters 4 to
        // 7 of the token, sorted as strings, joined and hashed with MD5 in lower case; for a token
        // abcdefghij the second part is efgh.
        String[] parts = {JSON.toJSONString(AESUtils.getDateList(body)), app.getAccessToken().substring(4, 8)};
        Arrays.sort(parts);
        assertEquals(MD5.getMD5(parts[0] + parts[1]).toLowerCase(), call.header("X-Signature"));
        // The server saw an encrypted body, and its first argument decrypts to the name sent.
        assertTrue(call.encrypted);
        assertEquals("刘洋", call.obj(0).getString("personName"));
    }

    /** The main tabs check the version at the stand-in; the same version needs no update and is kept. */
    @Test
    public void updateCheckKeepsLatestVersion() throws Exception {
        SessionData.setObject(app, "privacy_name", false);
        open(MainTabActivity.class, new Intent());
        waitForCall("cas.versionService.getLatestVersion");
        waitUntil(() -> app.getNewVersion() != null);
        assertEquals("1.0", app.getNewVersion().version);
        // No toast appears when the version is current.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
