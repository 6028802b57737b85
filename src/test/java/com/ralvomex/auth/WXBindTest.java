/*
 * A single Robolectric test that initialises WXBind with the test Application and an app id, then
 * checks that install detection, login and state verification all answer false.
 */
package com.ralvomex.auth;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.ralvomex.auth.core.WXBind;
import com.ralvomex.auth.model.WXBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WeChat sign-in: without the WeChat app the request is not taken, and no foreign answer is accepted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXBindTest {

    @Test
    public void signInIsNotTakenWithoutWeChatAndForeignStatesAreRefused() {
        WXBind bind = WXBind.getInstance().init(RuntimeEnvironment.getApplication(), "wx0000");
        // No WeChat package exists on the Robolectric device, so isInstall is false.
        assertFalse(bind.isInstall());
        // login reports through its return value that the request was not taken; none of the
        // callbacks is expected.
        assertFalse(bind.login(new WXBind.OnLoginResult() {
            @Override
            public void OnComplete(WXBean wxBean) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }
        }));
        // verifyLoginState refuses a state that no login in this test produced.
        assertFalse(bind.verifyLoginState("someone-else"));
    }
}
