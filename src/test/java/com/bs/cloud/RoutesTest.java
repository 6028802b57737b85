/*
 * Tests ARouter navigation through the app's interceptors. navigate clears earlier started
 * intents, builds the path and polls until an intent is started, since the navigation may arrive
 * after the call returns. A signed-in user reaches the page directly, while a signed-out user is
 * sent to login and, after typing the account and tapping login, goes on to the wanted page. A
 * user without an index is sent to the info page with the wanted path as an extra.
 */
package com.bs.cloud;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.my.SettingActivity;
import com.bs.cloud.activity.app.my.info.MyInfoActivity;
import com.bs.cloud.arouter.RouterPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RouterPath paths reach their pages through ARouter, past the login and complete-info interceptors. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest extends AppTestBase {

    private Intent navigate(String path) throws InterruptedException {
        // Cleared first so an intent started earlier is not taken for this navigation.
        shadowOf(app).clearNextStartedActivities();
        ARouter.getInstance().build(path).navigation();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routeReachesItsPageForASignedInUser() throws Exception {
        signedIn("13900000102", "王强");
        assertEquals(SettingActivity.class.getName(), navigate(RouterPath.SETTING_SETTING_ACTIVITY).getComponent().getClassName());
    }

    /** Signed out: the login interceptor sends the user to login; signing in there goes on to the wanted page. */
    @Test
    public void signedOutUserLandsOnTheWantedPageAfterSigningIn() throws Exception {
        registered("13900000104", "abc12345");
        // Registered but marked signed out, so the login interceptor applies.
        app.setLoginState(false);
        Intent login = navigate(RouterPath.SETTING_SETTING_ACTIVITY);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity page = open(LoginActivity.class, login);
        type(page, R.id.et_user, "13900000104");
        type(page, R.id.et_pwd, "abc12345");
        // Cleared so only the intent started by the login tap is read.
        shadowOf(app).clearNextStartedActivities();
        click(page, R.id.tv_login);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent wanted = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), wanted.getComponent().getClassName());
        SettingActivity setting = open(SettingActivity.class, wanted);
        // The page's texts serve as the failure message.
        assertTrue(texts(setting.getWindow().getDecorView()).toString(), texts(setting.getWindow().getDecorView()).contains("设置"));
    }

    /** Signed in without a profile: the complete-info interceptor sends the user to my info first. */
    @Test
    public void incompleteProfileIsSentToMyInfo() throws Exception {
        signedIn("13900000103", "张华");
        // Removing the index leaves no person, which the complete-info interceptor treats as an
        // incomplete profile.
        app.setIndexInfo(null);
        Intent info = navigate(RouterPath.REPORT_REPORT_ACTIVITY);
        assertEquals(MyInfoActivity.class.getName(), info.getComponent().getClassName());
        // The wanted path travels as actPath so the info page can go on to it.
        assertEquals(RouterPath.REPORT_REPORT_ACTIVITY, info.getStringExtra("actPath"));
    }
}
