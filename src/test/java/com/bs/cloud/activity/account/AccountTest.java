/*
 * Robolectric tests of the account pages against the fake server. Each test opens pages with
 * open(), fills fields by id, clicks, and waits until the server has received a given call. It
 * then checks what was sent (server.last), the login state on AppApplication, toasts, and the next
 * started activity. registered() and login() from the base class set up an account or sign in
 * without any page, so a test can begin from an existing user or check a password afterwards.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.MyTestBase;
import com.dallavan.baselib.util.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs: register with an SMS code then sign in, sign in, forgot password in two steps, switching the
 * server environment, and the pages' own checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MyTestBase {

    /**
     * Every test registers or signs in with this one phone; each test starts from a fresh server.
     */
    private static final String PHONE = "13812345678";

    @Test
    public void registerWithSmsCodeThenSignsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        type(reg, R.id.et_user, PHONE);
        click(reg, R.id.tv_checkcard);
        waitForCall("cas.registerService.registerSmsCode");
        // The toast is only checked after the code request has reached the server.
        assertEquals("已成功发送短信", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_checkcard, server.smsCode(PHONE));
        type(reg, R.id.et_pwd, "Abcd1234");
        ((CheckBox) reg.findViewById(R.id.checkBox_register)).setChecked(true);
        click(reg, R.id.tv_reg);
        // Registration is followed by a sign in, so this waits for the login call rather than the
        // register call.
        waitForCall("logon/login");

        // The password is the third argument of the register call, and it is sent as its MD5 hash,
        // not in plain text.
        assertEquals(MD5.getMD5("Abcd1234"), server.last("cas.registerService.registerPatientWithInvitationCode").str(2));
        assertTrue(AppApplication.getLoginState());
        assertFalse(app.getAccessToken().isEmpty());
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInKeepsUserAndTokenAcrossRestart() throws Exception {
        registered(PHONE, "Abcd1234");
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("phoneNo", PHONE));
        assertEquals(PHONE, ((android.widget.EditText) login.findViewById(R.id.et_user)).getText().toString());
        type(login, R.id.et_pwd, "Abcd1234");
        click(login, R.id.tv_login);
        waitForCall("logon/login");

        // The login body carries the phone as "loginName" and the MD5 of the password as "pwd".
        JSONObject sent = (JSONObject) server.last("logon/login").object();
        assertEquals(PHONE, sent.getString("loginName"));
        assertEquals(MD5.getMD5("Abcd1234"), sent.getString("pwd"));
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // a new process reads the signed-in state, the user and the token back from the preferences
        AppApplication restarted = new AppApplication();
        assertTrue(AppApplication.getLoginState());
        assertNotNull(restarted.getLoginUser());
        assertEquals(app.getLoginUser().userId, restarted.getLoginUser().userId);
        assertEquals(app.getAccessToken(), restarted.getAccessToken());
    }

    @Test
    public void signInForACollectReturnsToThePage() throws Exception {
        registered(PHONE, "Abcd1234");
        // With "isCollect" set, a successful sign in returns RESULT_OK to the caller and finishes,
        // instead of starting the tabs.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("isCollect", true));
        type(login, R.id.et_user, PHONE);
        type(login, R.id.et_pwd, "Abcd1234");
        click(login, R.id.tv_login);
        waitForCall("logon/login");
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        registered(PHONE, "Abcd1234");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_user, PHONE);
        type(login, R.id.et_pwd, "Wrong1234");
        click(login, R.id.tv_login);
        waitForCall("logon/login");
        // The toast is the server's own message for a failed sign in, and nothing is started.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppApplication.getLoginState());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void pagesCheckTheirFieldsBeforeSending() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_login);
        // The checks run in order: an empty phone is reported first, and only then an empty
        // password.
        assertEquals("手机号不能为空，请输入", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_user, PHONE);
        click(login, R.id.tv_login);
        assertEquals("密码不能为空，请输入", ShadowToast.getTextOfLatestToast());

        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        type(reg, R.id.et_user, PHONE);
        type(reg, R.id.et_pwd, "abcdefgh");
        click(reg, R.id.tv_reg);
        // "abcdefgh" has no digit and no uppercase letter, so the register page rejects it before
        // any call is made.
        assertEquals("密码为8位以上数字+大小写字母", ShadowToast.getTextOfLatestToast());
        // None of the local checks may have sent a register or login call.
        assertTrue(server.received().stream().noneMatch(c -> c.key().startsWith("cas.registerService") || c.key().equals("logon/login")));
    }

    @Test
    public void forgotPasswordInTwoStepsThenSignsInWithTheNewOne() throws Exception {
        registered(PHONE, "Abcd1234");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_user, PHONE);
        click(login, R.id.tv_password);
        // The phone typed on the login page goes with the tap to the first forgot-password step.
        Intent step1 = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPwdActivity2.class.getName(), step1.getComponent().getClassName());

        ForgotPwdActivity2 p2 = open(ForgotPwdActivity2.class, step1);
        // Step one asks the server for an SMS code as soon as it opens, so the code can be read
        // from the fake server right after.
        waitForCall("cas.smsService.smsCodeProductRoleRegister");
        type(p2, R.id.et_checknum, server.smsCode(PHONE));
        click(p2, R.id.tv_get_checkno);
        waitForCall("cas.smsService.validateCode");
        Intent step2 = shadowOf(p2).getNextStartedActivity();
        assertEquals(ForgotPwdActivity3.class.getName(), step2.getComponent().getClassName());

        ForgotPwdActivity3 p3 = open(ForgotPwdActivity3.class, step2);
        type(p3, R.id.et_user, "Newpass123");
        click(p3, R.id.tv_get_checkno);
        waitForCall("cas.registerService.findPassword");
        // After the password is reset, the flow returns to the login page.
        assertEquals(LoginActivity.class.getName(), shadowOf(p3).getNextStartedActivity().getComponent().getClassName());
        // Through the base class's direct login, the old password now gets code 501 and the new
        // one gets 200.
        assertEquals(501, login(PHONE, "Abcd1234").getIntValue("code"));
        assertEquals(200, login(PHONE, "Newpass123").getIntValue("code"));
    }

    @Test
    public void forgotPasswordWithAWrongCodeSaysSo() throws Exception {
        registered(PHONE, "Abcd1234");
        ForgotPwdActivity2 p2 = open(ForgotPwdActivity2.class, new Intent().putExtra("phoneNo", PHONE));
        waitForCall("cas.smsService.smsCodeProductRoleRegister");
        // The wrong code is always different from the issued one. If the server issued "000000",
        // the test types "111111"; otherwise it types "000000".
        String wrong = "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000";
        type(p2, R.id.et_checknum, wrong);
        click(p2, R.id.tv_get_checkno);
        waitForCall("cas.smsService.validateCode");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the user on this step.
        assertNull(shadowOf(p2).getNextStartedActivity());
    }
}
