/*
 * Checks ExitUtil's press-twice-to-exit rule: the first ExitApp call only shows a toast, the next
 * call finishes the activity, and clear() forgets a pending first press. ExitUtil's methods are
 * static, so clear() runs first in case an earlier test left a press recorded.
 */
package com.dallavan.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitUtilTest {

    @Test
    public void backTwiceExitsAndClearForgetsTheFirstPress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitUtil.clear();

        ExitUtil.ExitApp(activity);
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        ExitUtil.clear();
        // After clear() this counts as a first press again, so nothing finishes.
        ExitUtil.ExitApp(activity);
        assertFalse(activity.isFinishing());

        ExitUtil.ExitApp(activity);
        // The press right after it is the second one and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
