/*
 * Runs the health service's H5 plugins the way a page's calls would. @Before points the client at
 * the health server, sets the user and waits on the health page, then builds a CordovaActivity and
 * keeps the CordovaWebView whose PluginManager hands out plugins by feature name. exec calls a
 * plugin's execute with a CallbackContext that keeps the result; answered waits for that result
 * and requires OK; opened runs an open-page action and opens the activity it started. saved reads
 * a page's request back from the server and decrypts its data field with the session's secret, and
 * me() gives the signed-in user id that the request paths include.
 */
package com.selsalor.excalibur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;
import com.selsalor.excalibur.controller.sdk.LSeaRequestClient;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaHealthActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaRecordFActivity;
import com.selsalor.excalibur.view.ui.activity.indicators.LSeaRecordIActivity;
import com.selsalor.excalibur.view.ui.activity.medicalrecords.LSeaAddMActivity;
import com.selsalor.excalibur.view.ui.activity.problem.LSeaProblemBackActivity;
import com.selsalor.excalibur.view.ui.activity.symptoms.LSeaRecordSActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.Call;

/**
 * The health service module's H5 plugins in Cordova's own host: CordovaActivity reads res/xml/config.xml, and each
 * job goes to the plugin that its PluginManager gives for the feature name, as a page's cordova.exec does.
 */
@RunWith(RobolectricTestRunner.class)
public class LSeaH5PluginsTest extends AppTestBase {

    private CordovaActivity host;
    private CordovaWebView webView;

    @Before
    public void signedInToTheHealthService() throws Exception {
        // the health service's server setting (AppApplication passes Constants.HttpSelsaLorUrl), and the user
        // parameters that the home tile sets before opening the health service, which signs in
        LSeaRequestClient.setHealthUrl(server.url());
        // The second argument is the app key that getAppKey is expected to answer with.
        LSeaRequestClient.setParameter("mpi-1", "YOUR_LSEA_KEY", "13812345678", "张三", "1", "110101199001011234", "1", "认证方式", "01", "YOUR_LSEA_WEB_KEY");
        final TextView status = (TextView) open(LSeaHealthActivity.class, new Intent()).findViewById(R.id.tv_status);
        // The page shows this text from the server's answer, and the tests wait for it before any
        // plugin runs against the user and session.
        waitUntil(() -> "未实名认证".equals(status.getText().toString()));

        // setup takes the activity through create, start and resume; loading the local page then
        // brings up the Cordova web view with its plugins.
        host = Robolectric.buildActivity(CordovaActivity.class).setup().get();
        host.loadUrl("file:///android_asset/www/index.html");
        // The engine view's CordovaWebView owns the PluginManager that exec asks for plugins.
        webView = ((CordovaWebViewEngine.EngineView) host.findViewById(100)).getCordovaWebView();
    }

    /** Runs the action of the config's feature; the answer the plugin sends back to the page. */
    private AtomicReference<PluginResult> exec(String feature, String action, String args) throws Exception {
        final AtomicReference<PluginResult> answer = new AtomicReference<>();
        // getPlugin gives the plugin registered for the feature. The callback context keeps the
        // plugin's last answer instead of passing it on, and the AtomicReference lets a plugin
        // answer from another thread.
        webView.getPluginManager().getPlugin(feature).execute(action, args, new CallbackContext(action, webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer.set(result);
            }
        });
        // Idling runs answers posted to the main looper. A plugin that answers later leaves the
        // reference empty for now, so callers wait on it.
        idle();
        return answer;
    }

    private String answered(String feature, String action, String args) throws Exception {
        final AtomicReference<PluginResult> answer = exec(feature, action, args);
        waitUntil(() -> answer.get() != null);
        // The status is compared as an ordinal because PluginResult keeps it as an int; the
        // answer's message serves as the failure text.
        assertEquals(answer.get().getMessage(), PluginResult.Status.OK.ordinal(), answer.get().getStatus());
        PluginResult result = answer.get();
        // String answers come back as the plain string, and other types as their JSON message
        // text, which callers parse.
        return result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage();
    }

    /** The broadcast the app sent with this action. */
    private Intent broadcast(String action) {
        // The first matching broadcast is returned. With none, the lookup fails the test, so
        // calling it alone asserts that the broadcast was sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return sent;
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    /** The page that the action opened, opened. */
    private <T extends Activity> T opened(String action, Class<T> page) throws Exception {
        // The action goes to the open-page plugin with no arguments. The activity it started must
        // be the expected page, which is then built from that intent.
        exec("MYHOpenPagePlugin", action, "[]");
        Intent next = started(host);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return open(page, next);
    }

    /** The saved input, as it reached the stand-in (the body's data, encrypted with the session's secret). */
    private JSONObject saved(String path) {
        Call call = server.last(path);
        assertNotNull("nothing saved at " + path, call);
        // The path's last request carries the input as the data field of its JSON body, decrypted
        // here with the secret of the session from @Before.
        return JSON.parseObject(LSeaDataUtils.getDecrypt(call.object().getString("data"), LseaOftenData.getInstance().getLSeaAclVo().secret));
    }

    private static String me() {
        return LseaOftenData.getInstance().getUserVo().idUsr;
    }

    @Test
    public void encryptedTextIsDecryptedBack() throws Exception {
        // getEncrypt and lsdecode form a round trip through the page's decode step, so the
        // original text must come back unchanged.
        String sealed = answered("LSeaH5PlugIn", "getEncrypt", "[\"体温 37.2\"]");
        // the page hands back what getEncrypt gave it, URL-decoded
        assertEquals("体温 37.2", answered("LSeaH5PlugIn", "lsdecode", JSON.toJSONString(new String[]{LSeaDataUtils.getDecode(sealed)})));
    }

    @Test
    public void userInfoIsTheSignedInUser() throws Exception {
        assertEquals(me(), answered("LSeaH5PlugIn", "getUserInfo", "[\"idUsr\"]"));
        // With an empty key the whole user comes back as JSON; its idPern here is the user id with
        // a "p" prefix.
        assertEquals("p" + me(), JSON.parseObject(answered("LSeaH5PlugIn", "getUserInfo", "[\"\"]")).getString("idPern"));
    }

    @Test
    public void appKeyIsTheSessions() throws Exception {
        assertEquals("YOUR_LSEA_KEY", answered("LSeaH5PlugIn", "getAppKey", "[]"));
    }

    @Test
    public void httpRequestReturnsTheServersAnswer() throws Exception {
        // The request names the method and a path relative to the health server. The answer is the
        // server's body with its head and data parts.
        String request = "{\"method\":\"get\",\"url\":\"v1/usr/" + me() + "/auth/status?acl=\"}";
        JSONObject answer = JSON.parseObject(answered("LSeaH5PlugIn", "httpReq", JSON.toJSONString(new String[]{request, ""})));
        assertEquals("0", answer.getJSONObject("head").getString("errcode"));
        assertEquals(0, answer.getJSONObject("data").getIntValue("fgIdtstatus"));
    }

    @Test
    public void closeAppIsBroadcast() throws Exception {
        assertEquals("成功", answered("LSeaH5PlugIn", "closeApp", "[]"));
        // broadcast fails the test if closeApp sent nothing with that action.
        broadcast(LSeaConstants.CLOSEAPP);
    }

    @Test
    public void colourChangeIsBroadcast() throws Exception {
        assertEquals("success", answered("MYHOpenPagePlugin", "changeColor", "[\"#ff0000\"]"));
        // The colour passed in goes out unchanged as the broadcast's color extra.
        assertEquals("#ff0000", broadcast(LSeaConstants.CHAGECOLOR).getStringExtra("color"));
    }

    @Test
    public void loadingIsShownAndHiddenFromTheBridgeThread() throws Exception {
        for (final String action : new String[]{"LodingShow", "LodingHidden"}) {
            // a page's cordova.exec reaches the plugin on the bridge's own thread, not the main one
            Thread bridge = new Thread(() -> {
                try {
                    // No result is read here; the default CallbackContext is used, and only the
                    // dialog's state is checked.
                    webView.getPluginManager().getPlugin("MYHOpenPagePlugin").execute(action, "[]", new CallbackContext(action, webView));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            bridge.start();
            bridge.join();
            // Joining makes sure the bridge thread has finished. Idling then runs the UI work the
            // plugin posted to the main looper before the dialog's state is checked.
            idle();
            // After LodingShow the latest dialog must be showing; after LodingHidden it must be
            // gone or hidden.
            assertEquals("LodingShow".equals(action), ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void medicalRecordIsSaved() throws Exception {
        LSeaAddMActivity page = opened("medicalRecords", LSeaAddMActivity.class);
        final Spinner hospital = (Spinner) page.findViewById(R.id.sp_hospital);
        final Spinner department = (Spinner) page.findViewById(R.id.sp_department);
        // Waits for the server's hospital and department lists before selecting. Hospital position
        // 1 is saved by its name, and department position 2 by its id.
        waitUntil(() -> hospital.getCount() == 2 && department.getCount() == 3);
        hospital.setSelection(1);
        department.setSelection(2);
        type(page, R.id.et_date, "2026-12-01");
        type(page, R.id.et_diagnosis, "上呼吸道感染");
        click(page, R.id.tv_save);
        // The saved request is read once the page finishes after saving.
        waitUntil(page::isFinishing);
        JSONObject record = saved("v1/usr/" + me() + "/note/trtmtrcd");
        assertEquals("协和医院", record.getString("nmHospital"));
        assertEquals("d3", record.getString("idTrtmtroom"));
        assertEquals("2026-12-01", record.getString("dtTrtmt"));
        assertEquals("上呼吸道感染", record.getString("diagnosis"));
    }

    @Test
    public void symptomIsSaved() throws Exception {
        LSeaRecordSActivity page = opened("symptoms", LSeaRecordSActivity.class);
        final Spinner part = (Spinner) page.findViewById(R.id.sp_bodypart);
        // The body part list has five entries once loaded; position 1 is saved as its code.
        waitUntil(() -> part.getCount() == 5);
        part.setSelection(1);
        type(page, R.id.et_symptom, "咽痛两天");
        click(page, R.id.tv_save);
        waitUntil(page::isFinishing);
        JSONObject symptom = saved("v1/usr/" + me() + "/note/smp");
        assertEquals("A02", symptom.getString("sdBodypart"));
        assertEquals("咽痛两天", symptom.getString("des"));
    }

    @Test
    public void indicatorReadingIsSaved() throws Exception {
        LSeaRecordIActivity page = opened("indicators", LSeaRecordIActivity.class);
        final Spinner indicator = (Spinner) page.findViewById(R.id.sp_indicator);
        waitUntil(() -> indicator.getCount() == 3);
        // The list shows each indicator with its unit, and the saved record names it by its index
        // rather than its list position.
        assertEquals("体温（℃）", indicator.getItemAtPosition(1));
        indicator.setSelection(1);
        type(page, R.id.et_value, "37.2");
        click(page, R.id.tv_save);
        waitUntil(page::isFinishing);
        JSONObject reading = saved("v1/eharchiv/" + me() + "/hrcd");
        assertEquals("2", reading.getString("hrcdIdx"));
        assertEquals("37.2", reading.getString("value"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() throws Exception {
        LSeaProblemBackActivity page = opened("feedback", LSeaProblemBackActivity.class);
        // An empty submit shows the toast and keeps the page open; after typing, the same tap
        // sends the feedback and closes the page.
        click(page, R.id.tv_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        type(page, R.id.et_content, "希望增加用药提醒");
        click(page, R.id.tv_submit);
        waitUntil(page::isFinishing);
        assertEquals("希望增加用药提醒", saved("v1/usr/" + me() + "/feedback").getString("content"));
    }

    @Test
    public void friendsPageListsTheContacts() throws Exception {
        LSeaRecordFActivity page = opened("friends", LSeaRecordFActivity.class);
        final ListView list = (ListView) page.findViewById(R.id.lv_friends);
        // Two contacts come from the server; a row shows the name followed by the relation in
        // brackets.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(texts(list).contains("李四（配偶）"));
    }
}
