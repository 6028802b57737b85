package com.bs.cloud;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.util.NetEnvironmentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.Call;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (not one of the tests): {@code mvn test -Dtest=AppStart}. Starts the back-end
 * stand-in where the app's own server setting points (net_config.json's default environment), launches the
 * manifest's launcher activity with the real AppApplication, follows the screens it opens by itself (tapping only where a screen waits for the user:
 * the consent dialog's "同意" and the guide's last page "立即体验"), prints each screen's activity and shown
 * texts, and saves a PNG of the last screen (target/app-start.png, or -Dstart.png=FILE). Ends with the count of
 * requests that the stand-in answered, and fails when it answered none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The texts are tried in this order, and the first one found on the screen or dialog is
     * tapped.
     */
    private static final String[] GO_ON = {"同意", "立即体验"};

    @Test
    public void start() throws Exception {
        AppTestBase.prepareHost();
        Application app = RuntimeEnvironment.getApplication();
        // where the app's own setting points (net_config.json's default environment): every address it builds goes there
        URL api = new URL(NetEnvironmentUtil.getCurEnvironment(app).getHttpApiUrl());
        Backend server;
        try {
            server = Backend.start(api.getPort());
        } catch (BindException e) {
            throw new IllegalStateException("The back-end stand-in cannot listen on " + api + " (the app's server setting): port "
                    + api.getPort() + " is busy. Free it and start again.", e);
        }
        // the permission the start asks for, granted as a user would
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        System.out.println("Back-end stand-in: " + server.url() + "   application: " + app.getClass().getName());
        try {
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<? extends Activity> controller = null;
            Activity current = null;
            // The ten-screen cap keeps screens that start one another from looping forever.
            for (int screen = 0; screen < 10 && next != null; screen++) {
                if (controller != null) {
                    // The previous screen is paused and stopped as when another activity covers
                    // it, and destroyed only if it has called finish().
                    controller.pause().stop();
                    if (current.isFinishing()) {
                        controller.destroy();
                    }
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                controller = Robolectric.buildActivity(page, next).setup();
                current = controller.get();
                next = settle(app);
                print(current);
                // When the screen starts nothing by itself, go-on texts are tapped one at a time,
                // with a settle after each, until a page starts or no go-on text is left.
                while (next == null && goOn(current)) {
                    next = settle(app);
                    print(current);
                }
            }
            save(current);
            List<Call> answered = server.received();
            System.out.println("Back-end stand-in answered " + answered.size() + " requests:");
            for (Call call : answered) {
                System.out.println("   " + call.httpMethod + " " + call.key());
            }
            // A run that reached no request fails, even though the screen walk finished.
            if (answered.isEmpty()) {
                throw new AssertionError("The back-end stand-in at " + server.url() + " answered no request of the start");
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper's timers run and the network answer; the page started meanwhile, if any. */
    private static Intent settle(Application app) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes the intent from the queue, so intents without a
            // component are dropped and only an explicit page ends the wait.
            if (started != null && started.getComponent() != null) {
                return started;
            }
        }
        return null;
    }

    private static void print(Activity a) {
        System.out.println("== Screen: " + a.getClass().getName());
        System.out.println("   texts: " + AppTestBase.texts(a.getWindow().getDecorView()));
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing.
        if (d != null && d.isShowing()) {
            System.out.println("   dialog: " + AppTestBase.texts(d.getWindow().getDecorView()));
        }
    }

    /** Where the screen waits for the user: taps the consent dialog's or the guide's go-on text. */
    private static boolean goOn(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A showing dialog covers the screen, so its views are searched instead of the activity's.
        View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
        ViewPager pager = pager(root);
        if (pager != null && pager.getAdapter() != null) {
            // Jumps without animation to the last page, where the guide's go-on text is, and idles
            // the looper so the pager settles before the search.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String text : GO_ON) {
            View v = AppTestBase.findText(root, text);
            if (v != null) {
                System.out.println("   (tap \"" + text + "\")");
                AppTestBase.clickText(root, text);
                // Returns after one tap so that settle() can see what it started before any
                // further tap.
                return true;
            }
        }
        return false;
    }

    /**
     * A depth-first search that returns the first ViewPager found, or null.
     */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    private static void save(Activity a) throws Exception {
        View v = a.getWindow().getDecorView();
        // A view that was never laid out has zero size, so the display size is used to give
        // createBitmap positive dimensions.
        int w = v.getWidth() > 0 ? v.getWidth() : a.getResources().getDisplayMetrics().widthPixels;
        int h = v.getHeight() > 0 ? v.getHeight() : a.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // -Dstart.png overrides the path; a relative path resolves against the working directory.
        File out = new File(System.getProperty("start.png", "target/app-start.png"));
        // getAbsoluteFile comes first because a bare file name has no parent, and getParentFile
        // would then return null.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Last screen " + a.getClass().getName() + " saved to " + out.getAbsolutePath());
    }
}
