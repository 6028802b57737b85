package com.selsalor.excalibur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsalor.archer.healthinformation.LSeaStandIn;
import com.selsalor.excalibur.controller.sdk.LSeaRequestClient;
import com.selsalor.excalibur.model.sdk.LSeaAclVo;
import com.selsalor.excalibur.model.user.LSeaUserVo;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaFailureFActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaModifyFActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaPermissionsFActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaRecordFActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Excalibur: friends (family authorisation) pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaFriendsTest {
    static final String SECRET = "0123456789abcdef";
    private LSeaStandIn standIn;

    /** the SDK set-up the app does before opening the health pages, plus the signed-in user's access data */
    static void signIn(LSeaStandIn standIn) {
        LSeaRequestClient.setHealthUrl(standIn.url() + "myh/");
        LSeaRequestClient.setParameter("u1", "KEY", "13812345678", "张三", "1", "110101199001011234", "1", "认证方式", "01", "web");
        LSeaAclVo acl = new LSeaAclVo();
        acl.idUser = "9";
        acl.token = "tk";
        acl.secret = SECRET;
        acl.appKey = "KEY";
        LseaOftenData.getInstance().setLSeaAclVo(acl);
        LSeaUserVo user = new LSeaUserVo();
        user.idUsr = "9";
        user.idPern = "p9";
        LseaOftenData.getInstance().setUserVo(user);
    }

    static JSONObject sentData(String request) {
        String body = request.substring(request.indexOf(" {") + 1);
        return JSON.parseObject(LSeaDataUtils.getDecrypt(JSON.parseObject(body).getString("data"), SECRET));
    }

    @Before
    public void setUp() throws Exception {
        standIn = new LSeaStandIn();
        signIn(standIn);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private LSeaPermissionsFActivity openApply(int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSeaPermissionsFActivity.class)
                .putExtra("fgIdtstatus", status).putExtra("idPernrl", "r5").putExtra("idPern", "p5").putExtra("comTele", "13900000000");
        return Robolectric.buildActivity(LSeaPermissionsFActivity.class, intent).setup().get();
    }

    @Test
    public void applyingForAuthorisationReachesTheServer() throws Exception {
        standIn.answer("myh/v1/usrmne/9/addRelfreApply", "{\"head\":{\"errcode\":\"0\",\"errmsg\":\"\"},\"data\":\"\"}");
        final LSeaPermissionsFActivity activity = openApply(0);
        activity.findViewById(R.id.tv_apply).performClick();
        LSeaStandIn.await(activity::isFinishing);
        assertEquals("您的申请已发送", ShadowToast.getTextOfLatestToast());
        String request = standIn.request("POST /myh/v1/usrmne/9/addRelfreApply?acl=");
        assertTrue(request, request.contains("&appKey=KEY"));
        JSONObject sent = sentData(request);
        assertEquals("p9", sent.getString("idPernReq"));
        assertEquals("r5", sent.getString("idPernrl"));
        boolean refreshed = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) refreshed |= LSeaConstants.REFRESH.equals(i.getAction());
        assertTrue(refreshed);
    }

    @Test
    public void refusedApplicationShowsTheServerMessageAndStays() throws Exception {
        standIn.answer("myh/v1/usrmne/9/addRelfreApply", "{\"head\":{\"errcode\":\"300001\",\"errmsg\":\"对方不存在\"}}");
        final LSeaPermissionsFActivity activity = openApply(9);
        activity.findViewById(R.id.tv_apply_failure).performClick();
        LSeaStandIn.await(() -> "对方不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void friendListOpensAFriend() throws Exception {
        standIn.answer("myh/v1/usrmne/9/relfre", "{\"head\":{\"errcode\":\"0\"},\"data\":[{\"nmPern\":\"李四\",\"nmPernlkrole\":\"配偶\","
                + "\"sdPernlkrole\":\"02\",\"idPern\":\"p5\",\"idPernrl\":\"r5\",\"fgIdtstatus\":2}]}");
        final LSeaRecordFActivity activity = Robolectric.buildActivity(LSeaRecordFActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_friends);
        LSeaStandIn.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("李四（配偶）", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LSeaModifyFActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r5", next.getStringExtra("idPernrl"));
        assertEquals(2, next.getIntExtra("fgIdtstatus", -1));
    }

    @Test
    public void friendInfoPageShowsTheRecordAndLeadsOn() throws Exception {
        standIn.answer("myh/v1/usrmne/9/relfre/r5", "{\"head\":{\"errcode\":\"0\"},\"data\":{\"nmCountry\":\"\",\"nmCerttp\":\"居民身份证\","
                + "\"idCert\":\"1101****1234\",\"nmPern\":\"李*\",\"nmSex\":\"男\",\"sdSex\":\"1\",\"bodformate\":\"1990-01-01\",\"fgIdtstatus\":9,"
                + "\"des\":\"照片不清晰\",\"comTele\":\"139****0000\",\"comTeleSect\":\"" + LSeaDataUtils.getEncrypt("13900000000", SECRET) + "\","
                + "\"sdCerttp\":\"01\",\"fgIdtusr\":0,\"nmPernSect\":\"" + LSeaDataUtils.getEncrypt("李四", SECRET) + "\","
                + "\"idCertSect\":\"" + LSeaDataUtils.getEncrypt("110101199001015678", SECRET) + "\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSeaModifyFActivity.class)
                .putExtra("idPern", "p5").putExtra("idPernrl", "r5").putExtra("nmPernlkrole", "配偶");
        final LSeaModifyFActivity activity = Robolectric.buildActivity(LSeaModifyFActivity.class, intent).setup().get();
        final TextView status = (TextView) activity.findViewById(R.id.tv_9);
        LSeaStandIn.await(() -> "认证失败".equals(status.getText().toString()));
        assertEquals("13900000000", ((TextView) activity.findViewById(R.id.et_7)).getText().toString());
        activity.findViewById(R.id.rl_9).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LSeaFailureFActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("照片不清晰", next.getStringExtra("des"));
        assertEquals("李四", next.getStringExtra("nmPernSect"));
    }
}
