/*
 * Checks BaseActivity's two broadcast actions and its loading dialog through Page, a subclass that
 * names both actions and logs each header event into the static handled list. Two Pages are
 * created, and the back one is paused and stopped. A header broadcast must then reach only the
 * resumed front page, while the close broadcast must finish both pages.
 */
package com.dallavan.baselib.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /**
     * Static so any Page instance can write to it; it outlives each test instance, so the test
     * clears it first.
     */
    static final List<String> handled = new ArrayList<>();

    public static class Page extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, since a theme must be in place before any views are
            // inflated.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public String getHttpHeaderAction() {
            return "test.header";
        }

        @Override
        public String getCloseAction() {
            return "test.close";
        }

        @Override
        public void handleHttpHeader(Intent intent) {
            // Entries read "activity:code", so the assert can tell which Page got the event.
            handled.add(this + ":" + intent.getStringExtra("code"));
        }
    }

    @Test
    public void headerEventsReachOnlyThePageInFrontAndCloseFinishesAll() {
        handled.clear();
        ActivityController<Page> back = Robolectric.buildActivity(Page.class).setup();
        back.pause().stop();
        ActivityController<Page> front = Robolectric.buildActivity(Page.class).setup();
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("test.header").putExtra("code", "409"));
        // Broadcast receivers run on the main looper; idling it delivers the broadcast before the
        // asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(1, handled.size());
        assertEquals(front.get() + ":409", handled.get(0));

        front.get().showLoadingDialog("定位中...");
        assertTrue(front.get().isLoadingDialogShowing());
        front.get().dismissLoadingDialog();
        assertFalse(front.get().isLoadingDialogShowing());

        // The close action must reach the stopped back page as well, so both pages end up
        // finishing.
        app.sendBroadcast(new Intent("test.close"));
        ShadowLooper.idleMainLooper();
        assertTrue(front.get().isFinishing());
        assertTrue(back.get().isFinishing());
    }
}
