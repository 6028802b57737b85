/*
 * Tests three app jobs against the test Backend: the version check that opening the main tabs
 * starts, the push broadcasts the app receives, and the request log reached from the float box.
 * mainTabs stores a session flag, opens the page and waits for the version answer, so each update
 * test starts after the check. The installed versionName is changed through the package manager
 * shadow before that call to decide whether an update dialog appears. Push tests send broadcasts
 * limited to the app's package and read the started intent or the posted notification.
 */
package com.bs.cloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.activity.LoadingActivity;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.dev.CallFloatBoxView;
import com.bs.cloud.activity.dev.LogAct;
import com.bs.cloud.update.UpdataDialog;
import com.dallavan.baselib.log.SelfLogger;
import com.ralvomex.xlibs.core.cache.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's core jobs: the update check of the main tabs, the push receiver, the developer's request log. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest extends AppTestBase {

    private MainTabActivity mainTabs() throws Exception {
        // Stored as false before the page is created, as every main-tab test here does.
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        // Returns only after the version answer has reached the page, so callers may look for the
        // dialog at once.
        waitForCall("cas.versionService.getLatestVersion");
        return main;
    }

    private static Fragment updateDialog(MainTabActivity main) {
        // Found by its fragment tag, the class's simple name; null means the dialog was not shown.
        return main.getSupportFragmentManager().findFragmentByTag(UpdataDialog.class.getSimpleName());
    }

    /** An older installed version (0.9) than the server's (1.0): the main tabs show the update dialog, whose button opens the download. */
    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        // Set before the page opens, since the check compares against the installed version when
        // the answer arrives.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        MainTabActivity main = mainTabs();
        waitUntil(() -> updateDialog(main) != null);
        UpdataDialog dialog = (UpdataDialog) updateDialog(main);
        TextView tip = (TextView) dialog.getDialog().findViewById(R.id.upgrade_tip);
        // The tip is the server's text exactly, trailing newline included.
        assertEquals("首个版本\n", tip.getText().toString());
        assertEquals("1.0", app.getNewVersion().version);

        // The button is found by its shown text inside the dialog's own window.
        clickText(dialog.getDialog().getWindow().getDecorView(), "立即更新");
        Intent download = started(main);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download is a VIEW intent for the server's download address.
        assertEquals(server.url() + "download", download.getDataString());
    }

    /** A three-part installed version (0.9.9) is older than the server's 1.0 too: the update dialog shows. */
    @Test
    public void olderThreePartVersionShowsUpdateDialog() throws Exception {
        // Against 1.0 the first parts already differ, 0 below 1, so the third part plays no role.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.9";
        MainTabActivity main = mainTabs();
        assertEquals("1.0", app.getNewVersion().version);
        waitUntil(() -> updateDialog(main) != null);
    }

    /** The installed version is the server's: no dialog. */
    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // The build's own versionName stays, which the test expects to equal the server's 1.0, so
        // no dialog.
        MainTabActivity main = mainTabs();
        // No wait needed: mainTabs returns after the answer has been handled.
        assertNull(updateDialog(main));
        assertEquals("1.0", app.getNewVersion().version);
    }

    private void push(String action, String key, String value) {
        Intent intent = new Intent(action);
        // The package keeps the broadcast within the app's own receivers.
        intent.setPackage(app.getPackageName());
        intent.putExtra(key, value);
        app.sendBroadcast(intent);
        // Idled so the receiver's work and any page it starts happen before the asserts.
        idle();
    }

    /** A tapped notification opens the sign-in page, or the main tabs (with the push's extras) once signed in. */
    @Test
    public void openedNotificationOpensMainTabsOrSignIn() throws Exception {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"type\":\"01\"}");
        // Before any sign-in the tap leads to login; getNextStartedActivity consumes this intent,
        // so the next check sees only the new one.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        signedIn("13900000301", "周杰");
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"type\":\"01\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
        // The push's extra string is handed on unchanged.
        assertEquals("{\"type\":\"01\"}", opened.getStringExtra("cn.jpush.android.EXTRA"));
    }

    /** A sign-in elsewhere ("sso" message) while the app is in the background signs out and notifies, leading to the start page. */
    @Test
    public void ssoMessageSignsOutInBackground() throws Exception {
        signedIn("13900000302", "吴敏");
        // A static flag the receiver reads; false takes the background branch that notifies.
        MainTabActivity.isForeground = false;
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "{\"type\":\"sso\"}");
        assertFalse(AppApplication.getLoginState());
        // Exactly one notification is posted, and its tap intent names the loading page.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The float box's tap opens the request log: it shows the requests made so far, and its delete button empties it. */
    @Test
    public void devLogShowsRequests() throws Exception {
        // The log lives in a static string, emptied so only this test's requests appear.
        SelfLogger.OUT_LOG = "";
        MainTabActivity main = mainTabs();
        // The float box's tap is invoked directly with the main page, which must then start the
        // log page.
        CallFloatBoxView.onClickToResume(main);
        Intent toLog = started(main);
        assertEquals(LogAct.class.getName(), toLog.getComponent().getClassName());
        LogAct log = open(LogAct.class, toLog);
        // The log page's views are reached by position: child 0 is the delete control and child 2
        // the WebView.
        LinearLayout root = (LinearLayout) ((ViewGroup) log.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(2);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("X-Service-Method: getLatestVersion"));

        // click also checks that the delete control is reachable and handled.
        click(root.getChildAt(0));
        assertEquals("", SelfLogger.OUT_LOG);
        // The WebView is reloaded without the removed entries.
        assertFalse(shadowOf(web).getLastLoadData().data.contains("getLatestVersion"));
    }
}
