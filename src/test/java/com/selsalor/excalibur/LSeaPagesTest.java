/*
 * Covers the certification page's camera flow and the contact page's relation picker. Robolectric
 * does not launch activities or deliver their results, so each next page is built from the intent
 * the previous page recorded, and its result is handed back with receiveResult. setUp signs in
 * first so pages and requests carry that session. openCamera walks the certification page to its
 * photo step, and handBack returns the camera page's result code and intent to the certification
 * page.
 */
package com.selsalor.excalibur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selsalor.LSeaTestBase;
import com.selsalor.excalibur.view.ui.activity.camera.LSeaCameraActivity;
import com.selsalor.excalibur.view.ui.activity.certification.LSeaCertificationActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaModifyFActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaRecordFActivity;
import com.selsalor.excalibur.view.ui.activity.sharing.LSeaDictionaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Excalibur: the camera page (certification photos) and the dictionary picker (a contact's relation). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaPagesTest extends LSeaTestBase {

    @Before
    public void setUp() throws Exception {
        // Every page here reads the signed-in session, so sign-in runs before each test.
        signIn("mpi-1");
    }

    /** The certification page at its picture step; the front slot tapped and "拍照" chosen: the camera page opened. */
    private LSeaCameraActivity openCamera(LSeaCertificationActivity activity) {
        // Granting permissions up front means no permission prompt interrupts the flow; storage is
        // marked mounted because the photo is written to a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clickText(activity, "开始认证");
        // Lets the step change posted by the first tap run before the next button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        clickText(activity, "下一步");
        // Advances the main looper by one second so that work posted with a delay has run before
        // the slot is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity.findViewById(R.id.iv_front));
        // Tapping the front slot opens a chooser dialog, and this picks its camera option.
        clickText(ShadowDialog.getLatestDialog(), "拍照");
        shadowOf(Looper.getMainLooper()).idle();
        // The camera page is started for a result, so its intent is the one the later result must
        // be matched against.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LSeaCameraActivity.class.getName(), camera.getComponent().getClassName());
        return Robolectric.buildActivity(LSeaCameraActivity.class, camera).setup().get();
    }

    /** Hands the camera page's result back to the certification page, as the system does when it closes. */
    private static void handBack(LSeaCertificationActivity activity, LSeaCameraActivity camera) {
        ShadowActivity page = shadowOf(camera);
        // The camera's own intent is passed as the request, so receiveResult matches it to the
        // original startActivityForResult and its request code.
        shadowOf(activity).receiveResult(camera.getIntent(), page.getResultCode(), page.getResultIntent());
    }

    @Test
    public void cameraPhotoFillsTheCertificationSlot() throws Exception {
        // the device's camera app (what ACTION_IMAGE_CAPTURE resolves to)
        ComponentName app = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A camera activity with an ACTION_IMAGE_CAPTURE filter in the default category lets the
        // capture intent resolve; the next test leaves it out to cover a device without one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, capture);

        LSeaCertificationActivity activity = Robolectric.buildActivity(LSeaCertificationActivity.class).setup().get();
        LSeaCameraActivity camera = openCamera(activity);
        Intent taking = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, taking.getAction());
        // The result carries a 64 by 48 bitmap in "data", which the camera page writes to a file
        // before finishing.
        shadowOf(camera).receiveResult(taking, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        assertTrue(camera.isFinishing());
        String path = shadowOf(camera).getResultIntent().getStringExtra("return_path");
        // The returned path must end in "_1.jpg" and point to a non-empty file, which shows the
        // bitmap was actually written.
        assertTrue(path.endsWith("_1.jpg") && new File(path).length() > 0);

        handBack(activity, camera);
        assertTrue(new File(activity.frontUrl).exists());
        clickText(activity, "下一步");
        // The complaint is now about the back side, which shows the front photo was accepted.
        assertEquals("请上传证件反面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACameraAppThePageClosesAndTheSlotStaysEmpty() throws Exception {
        LSeaCertificationActivity activity = Robolectric.buildActivity(LSeaCertificationActivity.class).setup().get();
        LSeaCameraActivity camera = openCamera(activity);
        // With no app to capture, the camera page finishes at once with RESULT_CANCELED.
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        handBack(activity, camera);
        // A cancelled result leaves frontUrl null, so the next step still asks for the front side.
        assertNull(activity.frontUrl);
        clickText(activity, "下一步");
        assertEquals("请上传证件正面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsRelationIsPickedFromTheDictionaryAndSaved() throws Exception {
        // the contact page of 王小五 as the friend list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSeaModifyFActivity.class)
                .putExtra("idPern", "p6").putExtra("idPernrl", "r6").putExtra("sdPernlkrole", "03").putExtra("nmPernlkrole", "子女");
        final LSeaModifyFActivity activity = Robolectric.buildActivity(LSeaModifyFActivity.class, intent).setup().get();
        // Waiting for tv_9 to show the contact's certification text makes sure the page has loaded
        // before it is used.
        await(() -> "认证失败".equals(((TextView) activity.findViewById(R.id.tv_9)).getText().toString()));
        clickText(activity, "关系");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;

        LSeaDictionaryActivity dictionary = Robolectric.buildActivity(LSeaDictionaryActivity.class, pick).setup().get();
        assertEquals("亲友关系", ((TextView) dictionary.findViewById(R.id.tv_title_center)).getText().toString());
        ListView list = (ListView) dictionary.findViewById(R.id.lv_dictionary);
        // The dictionary opens with the contact's current relation, passed in the intent, already
        // checked.
        assertEquals("子女", list.getItemAtPosition(list.getCheckedItemPosition()));
        // Tapping position 0 picks that entry and closes the dictionary; the asserts below show it
        // is code "01", named 父母.
        list.performItemClick(null, 0, 0);
        assertTrue(dictionary.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(dictionary).getResultCode(), shadowOf(dictionary).getResultIntent());
        assertEquals("父母", ((TextView) activity.findViewById(R.id.tv_8)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_7)).setText("13700000000");
        clickText(activity, "保存");
        await(activity::isFinishing);
        // sentData decodes the posted data, so both the code and the name of the new relation can
        // be checked.
        JSONObject sent = sentData(request("v1/usrmne/" + me() + "/relfre/"));
        assertEquals("01", sent.getString("sdPernlkrole"));
        assertEquals("父母", sent.getString("nmPernlkrole"));

        // kept: the friend list shows the new relation
        final ListView friends = (ListView) Robolectric.buildActivity(LSeaRecordFActivity.class).setup().get().findViewById(R.id.lv_friends);
        // The adapter is null until the list loads, hence the null check before counting rows.
        await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        assertEquals("王小五（父母）", friends.getAdapter().getItem(1));
    }
}
