/*
 * Checks the settings-side pages of a signed-in user against the server's record of each request
 * and against app state. Every test signs in the same phone number first. Pages are opened
 * directly and driven by clicks and typing; the test then waits for the named call before it reads
 * that call's token, arguments or form fields.
 */
package com.bs.cloud.activity.app.my;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.my.account.SettingAccountActivity;
import com.bs.cloud.activity.app.my.account.SettingPwdActivity;
import com.bs.cloud.activity.app.my.feedback.FeedbackActivity;
import com.bs.cloud.activity.app.my.feedback.MyFeedbacksActivity;
import com.bs.cloud.activity.app.my.traderecord.TradeRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Mine" jobs on a signed-in user: sign out, change password from account settings, message settings,
 * feedback and trade records.
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest extends MyTestBase {

    private static final String PHONE = "13912345678";

    @Before
    public void signIn() throws Exception {
        signedIn(PHONE, "Abcd1234", "李四");
    }

    @Test
    public void signOutClearsTheUserAndOpensLogin() throws Exception {
        // The token is kept before sign-out because the app clears it to an empty string
        // afterwards.
        String token = app.getAccessToken();
        SettingActivity setting = open(SettingActivity.class, new Intent());
        click(setting, R.id.logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sign-out is confirmed in the dialog before the logout request is awaited.
        click(dialog.findViewById(R.id.delect));
        waitForCall("logon/logout");

        // The server must have received the old token with the logout.
        assertEquals(token, server.last("logon/logout").token());
        assertFalse(AppApplication.getLoginState());
        assertEquals("", app.getAccessToken());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login page must be flagged as opened from a sign-out.
        assertTrue(next.getBooleanExtra("isFromOut", false));
    }

    @Test
    public void changePasswordFromAccountSettings() throws Exception {
        SettingAccountActivity account = open(SettingAccountActivity.class, new Intent());
        click(account, R.id.layPwd);
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(SettingPwdActivity.class.getName(), intent.getComponent().getClassName());

        SettingPwdActivity pwd = open(SettingPwdActivity.class, intent);
        type(pwd, R.id.old, "Abcd1234");
        type(pwd, R.id.newpwd, "Newpass123");
        // The two new passwords differ only in their last digit, so submitting gives the mismatch
        // toast.
        type(pwd, R.id.sure_newpwd, "Newpass124");
        clickText(pwd, "提交");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(pwd, R.id.sure_newpwd, "Newpass123");
        clickText(pwd, "提交");
        waitForCall("logon/changepwd");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in again with the new password must succeed, which shows the change reached the
        // server and not just the page.
        assertEquals(200, login(PHONE, "Newpass123").getIntValue("code"));
    }

    @Test
    public void messageSettingsAreSaved() throws Exception {
        SettingMsgActivity msg = open(SettingMsgActivity.class, new Intent());
        waitForCall("cas.userPreferenceService.getUserPreference");
        CheckBox sound = msg.findViewById(R.id.cb_sound);
        // The state is read first because clicking 声音 flips it, whatever it was.
        boolean wasOn = sound.isChecked();
        clickText(msg.getWindow().getDecorView(), "声音");
        // leaving the page (the back arrow) saves the switches
        click(msg.findViewById(R.id.backLay));
        waitForCall("cas.userPreferenceService.saveUserPreference");
        // The switch is flipped once: if it was on, the saved soundSwitch is 0, otherwise it is 1.
        assertEquals(wasOn ? "0" : "1",
                server.last("cas.userPreferenceService.saveUserPreference").obj(0).getString("soundSwitch"));
    }

    @Test
    public void feedbackIsSubmittedAndListed() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
        clickText(feedback, "提交");
        // The empty-feedback toast text starts with a space and is matched exactly.
        assertEquals(" 反馈信息为空，请输入", ShadowToast.getTextOfLatestToast());

        // Choosing the 问题 category must make classify 02 in the upload form.
        clickText(feedback, "问题");
        type(feedback, R.id.et_feedback, "预约页面打不开");
        clickText(feedback, "提交");
        waitForCall("file/addFeedback");
        // file/addFeedback is a form upload, so the category is read from form rather than from
        // JSON arguments.
        assertEquals("02", server.last("file/addFeedback").form.get("classify"));

        MyFeedbacksActivity list = open(MyFeedbacksActivity.class, new Intent());
        waitForCall("cas.feedbackService.getFeedbackList");
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        assertNotNull(rv);
        // The new feedback must be the only entry listed.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void tradeRecordsAreListed() throws Exception {
        TradeRecordActivity trade = open(TradeRecordActivity.class, new Intent());
        waitForCall("cas.payService.getPayTradeHistory");
        RecyclerView rv = trade.findViewById(R.id.recyclerview);
        // the three records of the stand-in and the load-more row
        assertEquals(3 + 1, rv.getAdapter().getItemCount());
    }
}
