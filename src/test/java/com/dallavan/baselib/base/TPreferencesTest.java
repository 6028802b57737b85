/*
 * Checks that TPreferences keeps plain strings, booleans and flagged encrypted strings across
 * instances, that a null write removes a key, and that missing or unreadable values fall back to
 * the caller's default. It also checks that Installation.id returns the same 36-character value on
 * repeated calls. Each test runs under Robolectric with a bare Application, so stored values exist
 * only for that run.
 */
package com.dallavan.baselib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallavan.baselib.util.Installation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TPreferencesTest {

    private static final String JSON = "{\"accessToken\":\"abcd1234efgh\",\"name\":\"张三\"}";

    @Test
    public void plainAndEncryptedValuesSurviveANewInstance() {
        Application app = RuntimeEnvironment.getApplication();
        // Called before TPreferences.getInstance(), so the singleton is taken after the context is
        // set up; the loopback address is never contacted here.
        AppContext.initialize(app, "http://127.0.0.1/", "header");
        TPreferences prefs = TPreferences.getInstance();
        prefs.setStringData("Service_Encrypt_Boolean", "true");
        prefs.setStringData("loginUser", JSON, true);
        prefs.setBooleanData("loginState", true);

        // A second instance built straight from the Application reads what the singleton wrote,
        // which shows the values went to shared storage and not to fields of one object.
        TPreferences again = new TPreferences(app);
        assertEquals("true", again.getStringData("Service_Encrypt_Boolean"));
        assertEquals(JSON, again.getStringData("loginUser", "", true));
        assertTrue(again.getBooleanData("loginState"));
        // The encrypted value is not stored readable, and a plain read doesn't decrypt it.
        assertNotEquals(JSON, again.getStringData("loginUser"));
        assertFalse(again.getStringData("loginUser").contains("accessToken"));
    }

    @Test
    public void nullRemovesAndMissingOrUnreadableGiveTheDefault() {
        // Built directly from the Application, without going through AppContext or the singleton.
        TPreferences prefs = new TPreferences(RuntimeEnvironment.getApplication());
        prefs.setStringData("indexInfo", JSON, true);
        // Writing null after an encrypted value must leave nothing behind, so the flagged read
        // below returns the given default "".
        prefs.setStringData("indexInfo", null);
        assertEquals("", prefs.getStringData("indexInfo", "", true));
        assertEquals("", prefs.getStringData("never-set"));
        assertEquals("newbjym", prefs.getStringData("never-set", "newbjym"));
        // A value written plainly and read with the flag is not decrypted into garbage.
        prefs.setStringData("advertising", JSON);
        assertEquals("", prefs.getStringData("advertising", "", true));
    }

    @Test
    public void installationIdIsStable() {
        Application app = RuntimeEnvironment.getApplication();
        String id = Installation.id(app);
        assertEquals(36, id.length());
        // The second call must return the same value rather than produce a new one.
        assertEquals(id, Installation.id(app));
    }
}
