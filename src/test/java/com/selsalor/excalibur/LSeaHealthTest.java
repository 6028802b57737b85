package com.selsalor.excalibur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsalor.archer.healthinformation.LSeaStandIn;
import com.selsalor.excalibur.model.sdk.LSeaSdkVo;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaHealthActivity;
import com.selsalor.excalibur.view.ui.activity.certification.LSeaCertificationActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaRecordFActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

/** Excalibur: the health-service page the app's home opens (sign-in, real-name status, routes on). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaHealthTest {
    private LSeaStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new LSeaStandIn();
        LSeaFriendsTest.signIn(standIn);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void signsInAndSendsAFailedUserBackToCertification() throws Exception {
        standIn.answer("myh/v1/usr/u1/token", "{\"head\":{\"errcode\":\"0\"},\"data\":{\"idUser\":\"9\",\"token\":\"tk2\",\"secret\":\""
                + LSeaFriendsTest.SECRET + "\",\"appKey\":\"KEY\",\"idUsr\":\"9\",\"idPern\":\"p9\"}}");
        standIn.answer("myh/v1/usr/9/auth/status", "{\"head\":{\"errcode\":\"0\"},\"data\":{\"fgIdtstatus\":9}}");
        standIn.answer("myh/v1/usr/9/idtinfo/photo", "{\"head\":{\"errcode\":\"0\"},\"data\":{\"figureUuid\":\"f1\",\"nationalUuid\":\"n1\",\"faceUuid\":\"a1\"}}");
        final LSeaHealthActivity activity = Robolectric.buildActivity(LSeaHealthActivity.class).setup().get();
        final TextView status = (TextView) activity.findViewById(R.id.tv_status);
        LSeaStandIn.await(() -> "实名认证未通过".equals(status.getText().toString()));
        assertEquals("tk2", LseaOftenData.getInstance().getLSeaAclVo().token);
        String token = standIn.request("GET /myh/v1/usr/u1/token?data=");
        String data = URLDecoder.decode(token.substring(token.indexOf("data=") + 5, token.indexOf("&appKey")), "UTF-8");
        assertEquals("13812345678", JSON.parseObject(LSeaDataUtils.getDecrypt(data, "web"), LSeaSdkVo.class).phone);

        activity.findViewById(R.id.tv_certification).performClick();
        LSeaStandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LSeaCertificationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("failInfo").contains("\"figureUuid\":\"f1\""));

        activity.findViewById(R.id.tv_friends).performClick();
        assertEquals(LSeaRecordFActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSignInOffersARetry() throws Exception {
        standIn.answer("myh/v1/usr/u1/token", "{\"head\":{\"errcode\":\"100002\",\"errmsg\":\"用户不存在\"}}");
        final LSeaHealthActivity activity = Robolectric.buildActivity(LSeaHealthActivity.class).setup().get();
        LSeaStandIn.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_retry).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tv_certification).getVisibility());
    }
}
