/*
 * Robolectric tests of the start's advertising page and of registering with a phone that an
 * account of another app already uses. Each test sets up state through app and server from
 * AppTestBase and opens pages with open. It drives them with click and type, then checks the next
 * page through started, comparing component class names and extras. The advertising tests cover
 * three ways off that page: a tap on a text banner, the countdown, and a tap on a banner that
 * opens nothing.
 */
package com.bs.cloud.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.AccountValidateActivity;
import com.bs.cloud.activity.account.ForgotPwdActivity2;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.account.RegisterActivity;
import com.bs.cloud.activity.ad.AdvertisingActivity;
import com.bs.cloud.activity.app.home.banner.BannerTextActivity;
import com.bs.cloud.model.banner.BannerVo;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.util.MD5;
import com.ralvomex.xlibs.core.cache.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's advertising page (the server's start banner) and the register page's check of a phone linked to another account. */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest extends AppTestBase {

    /**
     * The masked text expected later keeps the first three and the last four digits: 13812340000
     * shows as 138****0000.
     */
    private static final String PHONE = "13812340000";

    /**
     * Started intents here name their target component, so pages are compared by class name.
     */
    private static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    /** The guide seen before, the operators' start banner (BannerVo fields): a text banner. */
    private void startBannerPublished() {
        SessionData.setObject(app, "privacy_name", false);
        TPreferences.getInstance().setStringData("first", "1");
        JSONObject banner = new JSONObject();
        banner.put("name", "冬季义诊");
        // linkType 03 is the text banner case; the first test checks that its tap passes name as
        // title and linkText as content.
        banner.put("linkType", "03");
        banner.put("linkText", "<p>12月20日社区义诊</p>");
        banner.put("position", "0101");
        Home.publishStartBanner(server, banner);
    }

    @Test
    public void startShowsTheBannerWhoseTapOpensItsText() throws Exception {
        startBannerPublished();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advances fake time by two seconds for the loading page's delayed work; waitUntil then
        // polls until a started intent is recorded.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent ad = started(loading);
        assertEquals(AdvertisingActivity.class.getName(), name(ad));

        AdvertisingActivity page = open(AdvertisingActivity.class, ad);
        // The skip control is visible while the countdown runs.
        assertEquals(View.VISIBLE, page.tv_jump.getVisibility());
        click(page.iv_advertising);
        Intent text = started(page);
        assertEquals(BannerTextActivity.class.getName(), name(text));
        assertEquals("冬季义诊", text.getStringExtra("title"));
        assertEquals("<p>12月20日社区义诊</p>", text.getStringExtra("content"));
        // Opening the banner text also finishes the advertising page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void advertisingGoesOnToTheTabsWhenItsCountdownEnds() throws Exception {
        startBannerPublished();
        // setAdvertising gives the page its banner directly, with no loading page run first.
        app.setAdvertising(JSON.parseObject(
                "{\"name\":\"冬季义诊\",\"linkType\":\"03\",\"linkText\":\"义诊\"}", BannerVo.class));
        AdvertisingActivity page = open(AdvertisingActivity.class, new Intent());
        // Nothing starts before the countdown ends.
        assertNull(started(page));
        // Three seconds of fake time let the countdown run out.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainTabActivity.class.getName(), name(started(page)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aBannerTapThatOpensNothingGoesOnToTheTabs() throws Exception {
        startBannerPublished();
        // linkType 02 with an empty linkAddress gives the tap nothing to open, so it leads on to
        // the tabs, the same as the countdown.
        app.setAdvertising(JSON.parseObject(
                "{\"name\":\"冬季义诊\",\"linkType\":\"02\",\"linkAddress\":\"\"}", BannerVo.class));
        AdvertisingActivity page = open(AdvertisingActivity.class, new Intent());
        click(page.iv_advertising);
        assertEquals(MainTabActivity.class.getName(), name(started(page)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void phoneOfAnotherAppsAccountIsVerifiedBySigningInOrResetting() throws Exception {
        // the phone was registered through another app of the platform
        String other = "hcn.chaoyang.doctor_android";
        // Registers PHONE under another app's id through the server's services, using the SMS code
        // the server issued, so the register page's check finds the phone already linked.
        callService("cas.registerService", "registerSmsCode", null, other, PHONE);
        callService("cas.registerService", "registerPatientWithInvitationCode", null, other, PHONE,
                MD5.getMD5("Abcd1234"), server.smsCode(PHONE), "");

        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        type(reg, R.id.et_user, PHONE);
        click(reg, R.id.tv_checkcard);
        // Waits for the register page's SMS-code call before reading the dialog that call leads
        // to.
        waitForCall("cas.registerService.registerSmsCode");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已关联其他账号，请验证后使用", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the dialog opens AccountValidateActivity for the same phone.
        click(dialog.findViewById(R.id.tv_confirm));
        Intent validate = started(reg);
        assertEquals(AccountValidateActivity.class.getName(), name(validate));

        AccountValidateActivity page = open(AccountValidateActivity.class, validate);
        assertEquals("手机号138****0000已关联其他账号，请验证后使用", ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());
        // Both choices pass the full phone number on as phoneNo, one to sign in and one to reset
        // the password.
        click(page, R.id.tv_login);
        Intent login = started(page);
        assertEquals(LoginActivity.class.getName(), name(login));
        assertEquals(PHONE, login.getStringExtra("phoneNo"));
        // The same page is clicked again for the second choice without being reopened.
        click(page, R.id.tv_password);
        Intent forgot = started(page);
        assertEquals(ForgotPwdActivity2.class.getName(), name(forgot));
        assertEquals(PHONE, forgot.getStringExtra("phoneNo"));
    }
}
