/*
 * RecorderSharPrefInit.init has to run before getInstance. The test writes a foreground moment of
 * 1234 and reads it back, then checks that the app's app_name string resolves, which shows that
 * the app's resources load under Robolectric.
 */
package com.dallavan.userActionRecorder.sharePref;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bs.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderSharPrefTest {

    @Test
    public void foregroundMomentIsKeptInPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        RecorderSharPrefInit.init(app);
        RecorderSharPref.getInstance().setAppForeMoment(1234L);
        assertEquals(1234L, RecorderSharPref.getInstance().getAppForeMoment());
        assertEquals("健康云", app.getString(R.string.app_name));
    }
}
