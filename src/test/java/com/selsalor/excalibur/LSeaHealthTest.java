/*
 * Opens LSeaHealthActivity directly under a plain Application. Before that, parameters() sets the
 * user and the key that encrypts the user data sent at sign-in. One test signs in a user whose
 * certification was refused and follows four things: the status text, the session token in later
 * requests, the decrypted sign-in data, and the two routes out of the page. The other test uses a
 * key the server cannot read and checks that sign-in fails and a retry is offered.
 */
package com.selsalor.excalibur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsalor.LSeaTestBase;
import com.selsalor.excalibur.model.sdk.LSeaSdkVo;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaHealthActivity;
import com.selsalor.excalibur.view.ui.activity.certification.LSeaCertificationActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaRecordFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Excalibur: the health-service page the app's home opens (sign-in, real-name status, routes on). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaHealthTest extends LSeaTestBase {

    @Test
    public void signsInAndSendsAFailedUserBackToCertification() throws Exception {
        parameters("mpi-refused", "YOUR_LSEA_WEB_KEY"); // data.json: certification refused before
        final LSeaHealthActivity activity = Robolectric.buildActivity(LSeaHealthActivity.class).setup().get();
        final TextView status = (TextView) activity.findViewById(R.id.tv_status);
        await(() -> "实名认证未通过".equals(status.getText().toString()));
        // the session the server gave is the one the next calls carry
        assertTrue(request("v1/usr/" + me() + "/auth/status").form.get("acl").contains(LseaOftenData.getInstance().getLSeaAclVo().token));
        String data = request("v1/usr/mpi-refused/token").form.get("data");
        // The token request's data field decrypts with the same key given to parameters, and its
        // phone shows the user data really went out.
        assertEquals("13812345678", JSON.parseObject(LSeaDataUtils.getDecrypt(data, "YOUR_LSEA_WEB_KEY"), LSeaSdkVo.class).phone);

        clickText(activity, "实名认证");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LSeaCertificationActivity.class.getName(), next.getComponent().getClassName());
        // The failed certification record is passed on as JSON text in the failInfo extra.
        assertTrue(next.getStringExtra("failInfo").contains("\"figureUuid\":\"f1\""));

        clickText(activity, "亲友授权");
        assertEquals(LSeaRecordFActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSignInOffersARetry() throws Exception {
        parameters("mpi-1", "NOT_THE_PARTNER_KEY"); // user data the server cannot read
        final LSeaHealthActivity activity = Robolectric.buildActivity(LSeaHealthActivity.class).setup().get();
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed sign-in, retry is shown and the certification entry is hidden.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_retry).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tv_certification).getVisibility());
    }
}
