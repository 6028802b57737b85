/*
 * Follows real-name certification through its pages inside one activity: the intro, a data page
 * filled from the SDK parameters, a picture page, and a phone page that sends the request. After a
 * page change, slide() moves the main looper one second ahead so that posted delayed work runs
 * before the next check. pictures() finds the picture fragment so camera results can be handed to
 * it directly. The upload count, the sms code the server issued and the last idt request check
 * what reached the server, and the title 审核中 marks the end.
 */
package com.selsalor.excalibur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selsalor.LSeaTestBase;
import com.selsalor.excalibur.view.ui.activity.certification.LSeaCertificationActivity;
import com.selsalor.excalibur.view.ui.fragment.certification.LSeaPictureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Excalibur: real-name certification, from the intro page to "审核中". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaCertificationTest extends LSeaTestBase {

    @Before
    public void setUp() throws Exception {
        // Each test signs in as mpi-1, and the idt path is built from that user's id through me().
        signIn("mpi-1");
    }

    private static void slide() {
        // idleFor advances the main looper's clock by one second and runs everything due in that
        // time; idle() alone runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static LSeaPictureFragment pictures(LSeaCertificationActivity activity) {
        // Returns the first LSeaPictureFragment among the added fragments, or null if the picture
        // page has not been added yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LSeaPictureFragment) return (LSeaPictureFragment) f;
        }
        return null;
    }

    @Test
    public void certificationGoesThroughDataPicturesAndPhone() throws Exception {
        final LSeaCertificationActivity activity = Robolectric.buildActivity(LSeaCertificationActivity.class).setup().get();
        clickText(activity, "开始认证");
        // Runs the work posted by the click, so the data page is in place before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // data page: filled from the SDK parameters; an emptied name is refused
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        assertEquals("张三", name.getText().toString());
        assertEquals("1990-01-01", ((TextView) activity.findViewById(R.id.tv_birthday)).getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_man)).isChecked());
        // With the name emptied, 下一步 refuses with a toast and stays on the data page.
        name.setText("");
        clickText(activity, "下一步");
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        clickText(activity, "下一步");
        slide();
        // After the step, the activity's begProveVo holds the id number, which also comes from the
        // SDK parameters.
        assertEquals("110101199001011234", activity.begProveVo.idCert);

        // picture page: three photos come back from the camera page, then they are uploaded
        LSeaPictureFragment pictures = pictures(activity);
        assertNotNull(pictures);
        int[] slots = {R.id.iv_front, R.id.iv_reverse, R.id.iv_appearance};
        // For each slot the test clicks it, writes a three-byte file, and hands the file's path to
        // the fragment as a camera result with request code 1.
        for (int slot : slots) {
            click(activity.findViewById(slot));
            File photo = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{1, 2, 3});
            }
            pictures.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("return_path", photo.getAbsolutePath()));
        }
        clickText(activity, "下一步");
        await(() -> activity.findViewById(R.id.tv_click_verify) != null && activity.findViewById(R.id.tv_click_verify).isShown());
        slide();
        int uploads = 0;
        // One upload per photo, so three slots give three v1/usr/upload calls.
        for (backend.Call c : server.received()) if (c.path.equals("v1/usr/upload")) uploads++;
        assertEquals(3, uploads);

        // phone page: a code is needed, then the data is sent encrypted
        clickText(activity, "提交认证");
        // Without a code, submitting stops with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        clickText(activity, "获取验证码");
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // smsCode reads the code the test server issued for that number, so the typed code
        // matches.
        String code = server.smsCode("13812345678");
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        clickText(activity, "提交认证");
        final TextView title = (TextView) activity.findViewById(R.id.tv_title_center);
        await(() -> "审核中".equals(title.getText().toString()));
        // sentData gives the request's data as JSON. sdSex 1 goes with the checked rb_man, and
        // figurepic names a file ending in .jpg.
        JSONObject sent = sentData(request("v1/usr/" + me() + "/idt"));
        assertEquals("张三", sent.getString("nmUsr"));
        assertEquals(code, sent.getString("code"));
        assertEquals(1, sent.getIntValue("sdSex"));
        assertTrue(sent.getString("figurepic").endsWith(".jpg"));
    }
}
