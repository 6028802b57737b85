/*
 * Gives the appointment and bill tests a signed-in user before every test, plus helpers that call
 * the backend as that user, open routed pages, answer a hospital chooser, and drive lists and
 * dialogs. signIn runs under @Before, so token is set before any body call. Both body overloads
 * send that token. The typed overload turns the returned body into the requested class. org()
 * builds a new value on each call, so a test may change its copy without touching others.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.MyTestBase;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.user.UserInfoVo;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the appointment, clinic bill, queue, take-number and check-up tests: a signed-in user, the
 * stand-in's first organisation, and helpers for lists, dialogs and the next page.
 */
public abstract class AppointTestBase extends MyTestBase {
    /**
     * The organisation id that org() uses, which tests also compare against the arguments of
     * recorded calls.
     */
    protected static final String ORG = "110105001";
    protected String token;

    @Before
    public void signIn() throws Exception {
        signedIn("13800001111", "abc123", "张三");
        // Read only after signing in; every body call passes this token, so body must not run
        // before signIn has.
        token = app.getAccessToken();
    }

    protected UserInfoVo user() {
        return app.getUserInfo();
    }

    protected OrgBaseVo org() {
        OrgBaseVo vo = new OrgBaseVo();
        vo.orgId = ORG;
        vo.orgFullName = "朝阳区第一社区卫生服务中心";
        return vo;
    }

    /** Calls a service of the stand-in as the signed-in user; the answer's body. */
    protected Object body(String service, String method, Object... args) throws Exception {
        JSONObject r = call(service, method, token, args);
        // Only the answer's "body" member is returned; when the answer has no such key the result
        // is null.
        return r.get("body");
    }

    protected <T> T body(Class<T> type, String service, String method, Object... args) throws Exception {
        // Writing the body to a JSON string and parsing it back turns whatever the body holds, a
        // map or an array, into T.
        return JSON.parseObject(JSON.toJSONString(body(service, method, args)), type);
    }

    /** The page that the route opens (ARouter starts it from the application). */
    protected <T extends Activity> T routed(String path, Class<T> page) throws InterruptedException {
        ARouter.getInstance().build(path).navigation();
        // Polls until the application has recorded a started activity; peek leaves it in place so
        // the following get can take it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return open(page, shadowOf(app).getNextStartedActivity());
    }

    /** The page asks for a hospital: the user picks the organisation's in the chooser, which lists them by listCall. */
    protected void pickOrg(Activity page, Class<? extends Activity> chooserPage, String listCall) throws InterruptedException {
        pickOrg(page, chooserPage, listCall, org().orgFullName);
    }

    /** The same with the hospital of this name. */
    protected void pickOrg(Activity page, Class<? extends Activity> chooserPage, String listCall, String orgName) throws InterruptedException {
        // The page must already have started the chooser for a result; pick keeps that request so
        // the answer is delivered against it.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(chooserPage.getName(), pick.intent.getComponent().getClassName());
        Activity chooser = open(chooserPage, new Intent(pick.intent));
        // The row is clicked only after the list call was seen, so the list already holds the
        // hospitals.
        waitForCall(listCall);
        clickText(chooser.findViewById(R.id.recyclerview), orgName);
        // Delivers the chooser's result intent to the page as RESULT_OK for the same request,
        // which is what the system does when the chooser closes.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /** Clicks row i of a list once it is laid out. */
    protected static void clickRow(RecyclerView rv, int i) {
        // Lays the list out first, because findViewHolderForAdapterPosition gives null for rows
        // that have no view yet.
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, h);
        click(h.itemView);
    }

    protected static int rows(RecyclerView rv) {
        // A list without an adapter counts as zero rows rather than failing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The page the activity started last (and forgets it). */
    protected static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // started page or fails the assertion.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no page started", i);
        return i;
    }

    /** Confirms the app's own dialog (BaseActivity.showDialog). */
    protected static void confirmDialog() {
        // Takes the latest dialog of the whole test, so a dialog left from an earlier step is
        // confirmed if the page shows none.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        click(d.findViewById(R.id.tv_confirm));
    }
}
