/*
 * Provides the groundwork each app test inherits. Before each test it clears pages left in the
 * app's ActivityManager, starts a fresh Backend and grants the phone-state permission. It then
 * stores that server's address in the preferences, and only after that runs initDate; after each
 * test it stops the server and destroys ARouter. Accounts are created by posting straight to the
 * server's services over HttpURLConnection, then copied into the app's state as a sign-in leaves
 * it. Page helpers build activities with Robolectric, drive the main looper by hand and poll with
 * a 60-second bound, and every click first passes a reachability check made on a 360x640 layout
 * that is undone afterwards.
 */
package com.bs.cloud;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.NetEnvironmentUtil;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.util.MD5;
import com.ralvomex.xlibs.core.cache.ActivityManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the app's tests (reusable by other parts): starts the back-end stand-in, points the app
 * at it through the server setting (as ChangeNetActivity stores it) and runs the app's initDate; accounts made
 * through the stand-in's own services; helpers to open pages, type, click, wait for answers, read the started
 * page and a screen's texts.
 */
public abstract class AppTestBase {

    /**
     * Product code sent with both registration calls; NetTest expects the app's own requests to
     * carry this same string in B-Product-Code.
     */
    public static final String APP_ID = "hcn.chaoyang.patient_android";

    /**
     * A new server per test, set in startServer and stopped in stopServer; its url() is what
     * pointAt stores and what post joins paths onto.
     */
    protected Backend server;
    /**
     * The current test's Robolectric application, cast to the app's class so its setters can be
     * reached.
     */
    protected AppApplication app;

    @Before
    public void startServer() throws Exception {
        // Runs first: Retrofit's platform must be chosen before any app code loads that class, and
        // the native library folder must be set before initDate starts Fresco.
        prepareHost();
        // ActivityManager keeps its pages in a static instance that outlives a test, so pages of
        // earlier tests are dropped and loadingShown sees only this test's pages; a copy is walked
        // because remove changes the list being iterated.
        for (Activity a : new ArrayList<>(ActivityManager.getInstance().getAllActivity())) {
            ActivityManager.getInstance().remove(a);
        }
        server = Backend.start(0);
        app = (AppApplication) RuntimeEnvironment.getApplication();
        // the phone-state permission that the start and the main tabs ask for, granted as a user would
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Stored before initDate so that the app starts out pointed at this test's server.
        pointAt(server.url());
        app.initDate();
    }

    @After
    public void stopServer() {
        server.stop();
        // ARouter keeps its routes, interceptors and context in statics, but each test has a new application:
        // let the next initDate start it again (destroy works in debug mode, which initDate switches on).
        ARouter.getInstance().destroy();
    }

    /** Registers a user (password abc12345) at the stand-in and signs the app in as after a login. */
    protected void signedIn(String phone, String name) throws Exception {
        signedIn(phone, "abc12345", name);
    }

    /** Registers and signs in (token, state, index with the person kept by the app, as after sign-in). */
    protected void signedIn(String phone, String password, String name) throws Exception {
        registered(phone, password);
        // The envelope's body carries the accessToken and mpiId used below; fastjson's
        // getJSONObject gives null when the key is missing, so a failed login throws on the next
        // line.
        JSONObject body = login(phone, password).getJSONObject("body");
        JSONObject person = new JSONObject();
        person.put("mpiId", body.getString("mpiId"));
        person.put("personName", name);
        person.put("phoneNo", phone);
        // The profile is saved at the server under the new token, and the same person object feeds
        // the app's index below so server and app agree.
        callService("cas.personService", "saveSelfInfo", body.getString("accessToken"), person);
        app.setUserPhone(phone);
        // Login state true is what the routing interceptors treat as signed in; RoutesTest sets it
        // false to act signed out.
        app.setLoginState(true);
        // The login body becomes a LoginUser by re-parsing its JSON, so only keys matching
        // LoginUser's fields are kept.
        signInApp(body.getString("accessToken"), JSON.parseObject(body.toJSONString(), LoginUser.class), index(person));
    }

    /** The app as after a sign-in: token and user, then the index (whose setting reads the user). */
    protected void signInApp(String token, LoginUser user, IndexVo index) {
        app.setAccessToken(token);
        app.setLoginUser(user);
        app.setIndexInfo(index);
    }

    /** An index holding this person. */
    protected static IndexVo index(JSONObject person) {
        IndexVo index = new IndexVo();
        // The person reaches UserInfoVo by a JSON round trip, mapping keys such as mpiId and
        // personName onto like-named fields.
        index.person = JSON.parseObject(person.toJSONString(), UserInfoVo.class);
        return index;
    }

    /** Registers phone with password through the stand-in's SMS code registration. */
    protected void registered(String phone, String password) throws Exception {
        // Makes the server issue a code for the phone, which the next call reads back with
        // server.smsCode; registration cannot succeed without it.
        callService("cas.registerService", "registerSmsCode", null, APP_ID, phone);
        // The password goes as its MD5, as login also sends it; the last argument is left empty.
        JSONObject r = callService("cas.registerService", "registerPatientWithInvitationCode", null,
                APP_ID, phone, MD5.getMD5(password), server.smsCode(phone), "");
        // Success is the envelope's code 200; the whole answer becomes the failure message.
        assertTrue(r.toJSONString(), r.getIntValue("code") == 200);
    }

    /** Signs in at the stand-in's logon/login (as NetClient sends it); the answer's envelope. */
    protected JSONObject login(String phone, String password) throws Exception {
        JSONObject login = new JSONObject();
        login.put("loginName", phone);
        login.put("pwd", MD5.getMD5(password));
        // Login carries no service headers and no token: post sends only the JSON body to this
        // path.
        return post("logon/login", null, null, null, login.toJSONString());
    }

    /** Calls a "*.jsonRequest" service of the stand-in directly (not through the app); the answer's envelope. */
    protected JSONObject callService(String service, String method, String token, Object... args) throws Exception {
        // The varargs become a JSON array with one element per service argument, so callService(s,
        // m, null, id, phone) posts [id, phone]; a null token sends no X-Access-Token header.
        return post("*.jsonRequest", service, method, token, JSONArray.toJSONString(args));
    }

    private JSONObject post(String path, String service, String method, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        // Service id and method headers go only with service calls; login passes null and is
        // routed by its path alone.
        if (service != null) {
            c.setRequestProperty("X-Service-Id", service);
            c.setRequestProperty("X-Service-Method", method);
        }
        if (token != null) {
            c.setRequestProperty("X-Access-Token", token);
        }
        // Closing the output stream completes the request body before the answer is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failing answer fails the
        // test instead of being parsed.
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // answer as one token; an empty answer would throw NoSuchElementException.
            return JSON.parseObject(sc.useDelimiter("\\A").next());
        }
    }

    /** The server setting: the hand-entered ("shoudong") environment with this API address. */
    protected void pointAt(String url) {
        // Debug mode is switched on together with the setting, since the switch page that normally
        // writes it is a debug feature.
        Constants.DEBUG = true;
        TPreferences preferences = new TPreferences(RuntimeEnvironment.getApplication());
        // The environment key takes the hand-entered choice so that the API address key below is
        // the one in force.
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_ENVIROMENT, "shoudong");
        preferences.setStringData(NetEnvironmentUtil.SP_KEY_HTTP_API_URL, url);
    }

    /**
     * What a device gives the app and Robolectric does not: a native library folder (Fresco's SoLoader, started by
     * initDate, reads it) and Retrofit's main-thread callbacks (below).
     */
    public static void prepareHost() throws Exception {
        // Any existing folder serves; the JVM's temp directory is one present on the host.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        retrofitOnMainThread();
    }

    /**
     * Retrofit 2.9 picks its platform once, from java.vm.name: on the JVM it has no main-thread callback
     * executor and delivers Call callbacks on OkHttp's threads. Letting it see "Dalvik" while its Platform
     * class initialises gives it the Android platform (callbacks through the main Looper), as on a device.
     */
    public static void retrofitOnMainThread() throws Exception {
        String vm = System.getProperty("java.vm.name");
        // The property is changed only around the class load below.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true runs Platform's static initialiser now, while the property reads
            // Dalvik; static initialisation happens once per class loader, so a later call in the
            // same loader changes nothing.
            Class.forName("retrofit2.Platform", true, AppTestBase.class.getClassLoader());
        } finally {
            // Restored in finally, even when the class fails to load, so all other code sees the
            // real VM name.
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Pages the test opened, with their controllers (a base may close them at the end). */
    protected final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> page, Intent intent) {
        // The page class is set on the given intent, so an intent taken from started() is opened
        // as that page.
        intent.setClass(app, page);
        // setup drives the activity through create, start, post-create, resume and visible, so its
        // views exist when it returns.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        // Kept so a subclass can finish these pages at the end.
        opened.add(controller);
        T activity = controller.get();
        // Work the page posted while starting runs before the test reads it.
        idle();
        return activity;
    }

    /** The page the activity started last (null when none), as its Intent. */
    protected static Intent started(Activity from) {
        // getNextStartedActivity also removes the intent from the shadow's queue, so a second call
        // gives the next one or null.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void idle() {
        // Runs the main looper's tasks that are due now; this is the only way posted callbacks and
        // server answers reach pages in these tests.
        ShadowLooper.idleMainLooper();
    }

    /** How long a wait may take before it fails: enough for a loaded 2-core machine. */
    private static final long WAIT_MILLIS = 60_000;

    /**
     * The tests' one bounded wait: idles the main looper (where answers of the stand-in and of other threads reach
     * the page) until the condition holds; a condition that throws is not yet true. Fails after WAIT_MILLIS.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // With WAIT_MILLIS at 60000 and a 20 ms pause between checks, the condition is tried
        // roughly 3000 times before the test fails.
        assertTrue("timed out", holdsWithin(done, WAIT_MILLIS));
    }

    /** Idles the main looper until the condition holds or millis have passed; whether it holds. */
    private static boolean holdsWithin(BooleanSupplier done, long millis) throws InterruptedException {
        // Deadline by the wall clock; the condition is always checked at least once, even when
        // millis is 0.
        long end = System.currentTimeMillis() + millis;
        while (!holds(done)) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            // The short sleep lets the server and worker threads make progress between idles.
            Thread.sleep(20);
        }
        return true;
    }

    private static boolean holds(BooleanSupplier done) {
        // The looper is idled before each check, so results posted since the last check are
        // applied first.
        idle();
        try {
            return done.getAsBoolean();
        } catch (RuntimeException e) {
            // For example, waitForCall's server.last(key).answered throws NullPointerException
            // while no call with that key has arrived, which counts as not yet true.
            return false;
        }
    }

    /**
     * Waits for the stand-in to answer the request and for its answer to reach the page: a page that shows its
     * loading view while the call is out (it takes the list out of the layout meanwhile) gets up to 10 s more to
     * put its content back.
     */
    protected void waitForCall(String key) throws InterruptedException {
        // Waits until the server has marked the call answered; the answer still has to travel to
        // the app's callback.
        waitUntil(() -> server.last(key).answered);
        // About 200 ms of idling lets that callback run on the main thread.
        settle();
        // The result is not asserted, so a page whose loading view stays up past 10 s goes on
        // without failing here.
        holdsWithin(() -> !loadingShown(), 10_000);
    }

    private static boolean loadingShown() {
        // Every page ActivityManager tracks is searched, not just the newest, since a loading view
        // may belong to any open page.
        for (Activity a : ActivityManager.getInstance().getAllActivity()) {
            View root = a.getWindow().getDecorView();
            // The two loading views' ids; a view counts only when it and all its ancestors are
            // visible.
            for (int id : new int[]{R.id.tvLoadViewLoading, R.id.tv_loadData}) {
                View v = root.findViewById(id);
                if (v != null && v.isShown()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The page's view once it is in the layout: a loading view takes the content out while the page's call is out. */
    public static <T extends View> T shown(Activity page, int id) throws InterruptedException {
        // findViewById is called again after the wait because the lambda's result is not kept.
        waitUntil(() -> page.findViewById(id) != null);
        return page.findViewById(id);
    }

    /** Lays the view out on a 1080x1920 screen. */
    public static void layout(View v) {
        // EXACTLY specs force the measured size to 1080x1920 whatever the view's own layout
        // parameters ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Whether the view is drawn with a size once the page's window is laid out on a 1080x1920 screen. */
    public static boolean drawn(Activity page, View v) {
        // The decor view is laid out first because widths and heights stay 0 until a layout pass
        // has run.
        layout(page.getWindow().getDecorView());
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** Lets an answer that has left the stand-in reach the page (its callback runs on the main thread). */
    protected static void settle() throws InterruptedException {
        // Ten rounds of a 20 ms sleep and an idle, about 200 ms in all.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The texts a view tree shows, depth first. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree
        // contributes nothing.
        if (v == null || !v.isShown()) {
            return;
        }
        // A TextView's own text comes before its children's, and empty texts are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Idled after setText so work posted by text watchers runs before the next step.
        idle();
    }

    public static void click(View v) {
        // The reachability check comes before the click, so a control a user could not tap fails
        // the test.
        reachable(v);
        // performClick returns true only when an OnClickListener was called, so a view without a
        // listener fails here.
        assertTrue(v.performClick());
        idle();
    }

    /** A phone's screen at the host's default density: 360x640dp, so 360x640 px. */
    private static final int PHONE_WIDTH = 360, PHONE_HEIGHT = 640;

    /**
     * Fails unless a user could tap the control on a phone: it is enabled (performClick would run a disabled control's
     * listener all the same), and with its window laid out as a 360x640 screen, the control is shown, has a width and
     * a height, and lies within the screen or in something that scrolls. The window is then laid out again as before.
     * A control in a list's row (which a user scrolls to) is checked in its row laid out at the phone's width, as
     * laying the window out anew would recycle the row under the test.
     */
    public static void reachable(View v) {
        // Failure messages name the view by its resource entry name, or by toString when it has no
        // id.
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " is not enabled", v.isEnabled());
        View row = v, list = null;
        // Walks up to the nearest ancestor whose parent is a RecyclerView or AbsListView; that
        // ancestor is the row, and row and list stay the view and null when none is found.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof android.support.v7.widget.RecyclerView
                    || p.getParent() instanceof android.widget.AbsListView) {
                row = p;
                list = (View) p.getParent();
                break;
            }
        }
        // A row is laid out on its own; anything else is checked with its whole root view.
        View root = list != null ? row : v.getRootView();
        // The present geometry is saved so the finally block can put it back.
        int left = root.getLeft(), top = root.getTop(), width = root.getWidth(), height = root.getHeight();
        if (list != null) {
            // The row's width is scaled to a phone: a 1080-wide row in a 1080-wide list gets
            // 1080*360/1080 = 360, a list no wider than 360 keeps the row's width, and Math.max
            // keeps it at least 1. The unspecified height lets the row take its natural height.
            place(root, left, top, list.getWidth() > PHONE_WIDTH ? Math.max(1, width * PHONE_WIDTH / list.getWidth()) : width,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else {
            // Outside a list the root is laid out at the origin as a 360x640 screen.
            place(root, 0, 0, PHONE_WIDTH, View.MeasureSpec.makeMeasureSpec(PHONE_HEIGHT, View.MeasureSpec.EXACTLY));
        }
        try {
            assertTrue(name + " is not shown", v.isShown());
            // Zero width or height after the phone layout means there is nothing to tap.
            assertTrue(name + " has no size: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
            int x = 0, y = 0;
            boolean scrollsX = false, scrollsY = false;
            // Adds each view's left and top plus translation up to, but not including, root, so x
            // and y are relative to root; each parent's scroll offset is taken away.
            for (View p = v; p != root && p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                x += p.getLeft() + (int) p.getTranslationX();
                y += p.getTop() + (int) p.getTranslationY();
                if (p.getParent() instanceof View) {
                    View parent = (View) p.getParent();
                    x -= parent.getScrollX();
                    y -= parent.getScrollY();
                    // HorizontalScrollView and ViewPager scroll only across, so they let x lie off
                    // screen but not y.
                    boolean across = parent instanceof android.widget.HorizontalScrollView
                            || parent instanceof android.support.v4.view.ViewPager;
                    scrollsX |= scrolls(parent);
                    scrollsY |= scrolls(parent) && !across;
                }
            }
            // In a row only the horizontal bounds count, since the user scrolls the list to reach
            // the row. In a window each axis must fit 0..360 or 0..640 unless something scrolls on
            // that axis: a 100-wide control at x 300 ends at 400 > 360 and fails without a
            // horizontally scrolling ancestor.
            assertTrue(name + " lies at " + x + "," + y + " (" + v.getWidth() + "x" + v.getHeight()
                            + "), off a " + PHONE_WIDTH + "x" + PHONE_HEIGHT + " screen, with nothing to scroll it",
                    list != null ? x >= 0 && x + v.getWidth() <= root.getWidth()
                            : (scrollsX || x >= 0 && x + v.getWidth() <= PHONE_WIDTH)
                            && (scrollsY || y >= 0 && y + v.getHeight() <= PHONE_HEIGHT));
        } finally {
            // A root with no size before (never laid out) is left at the phone layout rather than
            // squashed to zero.
            if (width > 0 && height > 0) {
                place(root, left, top, width, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            }
        }
    }

    /** Measures the view at this width and height spec and lays it out from left, top. */
    private static void place(View v, int left, int top, int width, int heightSpec) {
        // The width is forced exactly, the height follows the given spec, and layout takes the
        // measured height.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        v.layout(left, top, left + width, top + v.getMeasuredHeight());
    }

    private static boolean scrolls(View v) {
        // Any of these counts as scrolling; reachable narrows HorizontalScrollView and ViewPager
        // to the horizontal axis.
        return v instanceof android.widget.ScrollView || v instanceof android.widget.HorizontalScrollView
                || v instanceof android.widget.AbsListView || v instanceof android.webkit.WebView
                || v instanceof android.support.v4.widget.NestedScrollView
                || v instanceof android.support.v7.widget.RecyclerView
                || v instanceof android.support.v4.view.ViewPager;
    }

    protected static void click(Activity a, int id) {
        // A missing id gives null, which fails in reachable as soon as the view's id is read.
        click(a.findViewById(id));
    }

    /** Clicks the shown text (or its nearest clickable parent, as for an action bar entry). */
    public static void clickText(View root, String text) {
        View v = clickable(root, text);
        reachable(v);
        // Unlike the Activity overload, the result is not checked, so a view without a listener
        // does not fail here.
        v.performClick();
        idle();
    }

    /** Clicks the action bar entry (or any view) of the page showing this text; the click must be handled. */
    protected static void clickText(Activity a, String text) {
        // click also asserts that performClick found a listener.
        click(clickable(a.getWindow().getDecorView(), text));
    }

    private static View clickable(View root, String text) {
        View v = findText(root, text);
        assertTrue("no view shows " + text, v != null);
        // Climbs to the nearest clickable ancestor; when none is clickable, the topmost view
        // reached is returned and checked as is.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown view whose text is this one, or null. */
    public static View findText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        // The whole text must match exactly, and the first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
