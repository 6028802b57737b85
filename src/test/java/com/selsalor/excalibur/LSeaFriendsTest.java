/*
 * Tests the friend pages: applying for authorisation, the friend list, a contact's info page,
 * sending a contact's certification photos, and saving a contact's phone. openApply and
 * openContact build the two pages from intents that carry ids the server's data knows. Each test
 * drives a page, waits for it to finish or for a toast, then checks the request through request
 * and sentData. Two tests open a contact page again to read back what the server kept, so they
 * depend on the earlier request having been stored.
 */
package com.selsalor.excalibur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selsalor.LSeaTestBase;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaAuthFActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaFailureFActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaModifyFActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaPermissionsFActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaRecordFActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Excalibur: friends (family authorisation) pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaFriendsTest extends LSeaTestBase {

    @Before
    public void setUp() throws Exception {
        // Signs in as mpi-1, so me() gives the id that the request paths are built from.
        signIn("mpi-1");
    }

    private LSeaPermissionsFActivity openApply(int status, String idPernrl) {
        // status becomes fgIdtstatus and idPernrl becomes the relation applied for; idPern and
        // comTele are the same for every call.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSeaPermissionsFActivity.class)
                .putExtra("fgIdtstatus", status).putExtra("idPernrl", idPernrl).putExtra("idPern", "p5").putExtra("comTele", "13900000000");
        return Robolectric.buildActivity(LSeaPermissionsFActivity.class, intent).setup().get();
    }

    /** the contact page of 王小五 (data.json friend r6: certification failed, no phone yet) */
    private LSeaModifyFActivity openContact() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSeaModifyFActivity.class)
                .putExtra("idPern", "p6").putExtra("idPernrl", "r6").putExtra("nmPernlkrole", "子女");
        return Robolectric.buildActivity(LSeaModifyFActivity.class, intent).setup().get();
    }

    @Test
    public void applyingForAuthorisationReachesTheServer() throws Exception {
        // r5 is a relation the server knows, while the refusal test uses r9, which it does not.
        final LSeaPermissionsFActivity activity = openApply(0, "r5");
        clickText(activity, "发送申请");
        // The page finishes only on success, so waiting for isFinishing also waits for the
        // server's answer.
        await(activity::isFinishing);
        assertEquals("您的申请已发送", ShadowToast.getTextOfLatestToast());
        backend.Call request = request("v1/usrmne/" + me() + "/addRelfreApply");
        // appKey travels as a form field beside the data.
        assertEquals("YOUR_LSEA_KEY", request.form.get("appKey"));
        JSONObject sent = sentData(request);
        // The requester id is "p" followed by the signed-in user's id.
        assertEquals("p" + me(), sent.getString("idPernReq"));
        assertEquals("r5", sent.getString("idPernrl"));
        boolean refreshed = false;
        // At least one broadcast with the action LSeaConstants.REFRESH must have been sent; the |=
        // keeps the flag true once one is found.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) refreshed |= LSeaConstants.REFRESH.equals(i.getAction());
        assertTrue(refreshed);
    }

    @Test
    public void refusedApplicationShowsTheServerMessageAndStays() throws Exception {
        final LSeaPermissionsFActivity activity = openApply(9, "r9"); // no such contact
        // On this page the button to click reads 重新申请.
        clickText(activity, "重新申请");
        await(() -> "对方不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused application shows the server's message and leaves the page open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void friendListOpensAFriend() throws Exception {
        final LSeaRecordFActivity activity = Robolectric.buildActivity(LSeaRecordFActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_friends);
        await(() -> list.getAdapter().getCount() == 2);
        // The server sends two friends, and each list item is a display string: the name followed
        // by the role in full-width brackets.
        assertEquals("李四（配偶）", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LSeaModifyFActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r5", next.getStringExtra("idPernrl"));
        // The started intent carries the row's relation id and its status; the default of -1 would
        // only show that the extra is missing.
        assertEquals(0, next.getIntExtra("fgIdtstatus", -1));
    }

    @Test
    public void friendInfoPageShowsTheRecordAndLeadsOn() throws Exception {
        final LSeaModifyFActivity activity = openContact();
        final TextView status = (TextView) activity.findViewById(R.id.tv_9);
        // The status text is filled from the server's record, so it is waited for before the other
        // fields are read.
        await(() -> "认证失败".equals(status.getText().toString()));
        // The id number is masked: the first four and last four characters are kept, and the ten
        // between them become asterisks.
        assertEquals("1101**********3456", ((TextView) activity.findViewById(R.id.et_3)).getText().toString());
        // The phone field is editable because no phone is on record yet.
        assertTrue(activity.findViewById(R.id.et_7).isEnabled());
        clickText(activity, "实名认证");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LSeaFailureFActivity.class.getName(), next.getComponent().getClassName());
        // For a failed certification, 实名认证 opens the failure page with the reason and the
        // contact's name.
        assertEquals("照片不清晰", next.getStringExtra("des"));
        assertEquals("王小五", next.getStringExtra("nmPernSect"));
    }

    @Test
    public void contactsCertificationPhotosAreSentForReview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSeaAuthFActivity.class)
                .putExtra("fgIdtstatus", 0).putExtra("idPernrl", "r5").putExtra("idPern", "p5").putExtra("sdCerttp", "01");
        final LSeaAuthFActivity activity = Robolectric.buildActivity(LSeaAuthFActivity.class, intent).setup().get();
        clickText(activity, "提交认证");
        // Submitting with no photos stops at the first slot with a toast.
        assertEquals("请上传证件正面", ShadowToast.getTextOfLatestToast());
        for (int slot : new int[]{R.id.iv_front, R.id.iv_reverse, R.id.iv_appearance}) {
            click(activity.findViewById(slot));
            // The 拍照 choice starts the camera page for a result. receiveResult feeds that
            // request's own intent back with the photo path, so the activity's result handler sees
            // its own request code.
            clickText(ShadowDialog.getLatestDialog(), "拍照");
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("return_path", photo.getAbsolutePath()));
        }
        clickText(activity, "提交认证");
        await(activity::isFinishing);
        assertEquals("已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject sent = sentData(request("v1/usrmne/" + me() + "/relfrePic/"));
        assertEquals("r5", sent.getString("idPernrl"));
        // facepic holds a path that ends in .jpg.
        assertTrue(sent.getString("facepic").endsWith(".jpg"));

        // kept: the contact's page now shows the review
        Intent contact = new Intent(RuntimeEnvironment.getApplication(), LSeaModifyFActivity.class).putExtra("idPern", "p5").putExtra("idPernrl", "r5");
        // A fresh contact page for r5 reads its status from the server, which now reports the
        // review.
        final TextView status = (TextView) Robolectric.buildActivity(LSeaModifyFActivity.class, contact).setup().get().findViewById(R.id.tv_9);
        await(() -> "认证审核中".equals(status.getText().toString()));
    }

    @Test
    public void contactsPhoneIsSavedAndReadBack() throws Exception {
        final LSeaModifyFActivity activity = openContact();
        await(() -> "认证失败".equals(((TextView) activity.findViewById(R.id.tv_9)).getText().toString()));
        clickText(activity, "保存");
        // Saving with an empty phone stops with a toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_7)).setText("13700000000");
        clickText(activity, "保存");
        await(activity::isFinishing);
        // On success the page finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject sent = sentData(request("v1/usrmne/" + me() + "/relfre/"));
        // The idPernRl field is checked against the person id p6, not the relation id r6.
        assertEquals("p6", sent.getString("idPernRl"));
        assertEquals("13700000000", sent.getString("comTele"));

        final LSeaModifyFActivity again = openContact();
        final EditText phone = (EditText) again.findViewById(R.id.et_7);
        await(() -> "13700000000".equals(phone.getText().toString()));
        // Once a phone is on record the field is disabled, unlike before the save.
        assertFalse(phone.isEnabled());
    }
}
