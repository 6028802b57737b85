package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the back-end stand-in (see Backend): accounts. Registration with an SMS code that it issues
 * (cas.registerService.registerSmsCode, registerPatientWithInvitationCode), sign-in that checks the password
 * and gives a token (logon/login), sign-out (logon/logout), password checks and changes
 * (VerificationPwd, validatePwds, logon/changepwd) and the reset by SMS code (cas.smsService
 * smsCodeProductRoleRegister, validateCode, then cas.registerService.findPassword). Passwords travel as the
 * app sends them (MD5 text).
 * <p>
 * logon/login takes a JSON object {"loginName": phone, "pwd": MD5 of the password} ("phoneNo"/"username" and
 * "password" are read too) and answers the body {"accessToken", "userId", "userName", "phoneNo", "mpiId"}.
 */
final class Accounts {

    static final int WRONG_CODE = 601;
    static final int REGISTERED = 603;
    static final int NOT_REGISTERED = 604;
    static final int WRONG_PASSWORD = 501;
    /** The phone is registered through another app of the platform (registerSmsCode): linked to that account. */
    static final int LINKED = 670;

    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(final Backend b) {
        final Store s = b.store;
        // The app (appId) that each phone registered through.
        final Map<String, String> apps = java.util.Collections.synchronizedMap(new java.util.HashMap<>());

        b.on("cas.registerService.registerSmsCode", c -> {
            String phone = phone(c, 1);
            if (s.byPhone.containsKey(phone)) {
                String app = apps.get(phone);
                if (app != null && !app.equals(c.str(0))) {
                    throw new Fail(LINKED, "该手机号已关联其他账号，请验证后使用");
                }
                throw new Fail(REGISTERED, "该手机号已注册,请直接登录");
            }
            return issue(b, phone);
        });
        b.on("cas.registerService.registerPatientWithInvitationCode", c -> {
            String phone = phone(c, 1);
            String pwd = c.need(2, "密码");
            checkCode(s, phone, c.need(3, "验证码"));
            if (s.byPhone.containsKey(phone)) {
                throw new Fail(REGISTERED, "该手机号已注册,请直接登录");
            }
            s.smsCodes.remove(phone);
            int n = s.next();
            JSONObject person = new JSONObject(new LinkedHashMap<String, Object>());
            person.put("mpiId", "mpi" + n);
            person.put("personName", "");
            person.put("phoneNo", phone);
            Store.Account a = new Store.Account("u" + n, phone, pwd, person);
            s.byPhone.put(phone, a);
            apps.put(phone, c.str(0));
            return a.userId;
        });

        // SMS codes for the other pages that send one (reset, family doctor, appeal, health records).
        Backend.Handler issueToRegistered = c -> {
            String phone = phone(c, 1);
            if (!s.byPhone.containsKey(phone)) {
                throw new Fail(NOT_REGISTERED, "该手机号未注册");
            }
            return issue(b, phone);
        };
        b.on("cas.smsService.smsCodeProductRoleRegister", issueToRegistered);
        b.on("cas.smsService.getUserAppealValidate", issueToRegistered);
        b.on("cas.smsService.getIdentifyingCodeByRegister", c -> issue(b, phone(c, 1)));
        b.on("cas.smsService.smsHealthReclrds", c -> issue(b, phone(c, 1)));
        b.on("cas.smsService.validateCode", c -> {
            String phone = phone(c, 1);
            checkCode(s, phone, c.need(2, "验证码"));
            s.validated.put(phone, true);
            return "true";
        });

        b.on("cas.registerService.findPassword", c -> {
            String phone = phone(c, 1);
            Store.Account a = s.byPhone.get(phone);
            if (a == null) {
                throw new Fail(NOT_REGISTERED, "该手机号未注册");
            }
            if (s.validated.remove(phone) == null) {
                throw new Fail(WRONG_CODE, "请先验证短信验证码");
            }
            s.smsCodes.remove(phone);
            a.pwd = c.need(2, "密码");
            signOut(s, a);
            return "1";
        });
        b.on("cas.registerService.VerificationPwd", c -> {
            Store.Account a = s.byPhone.get(c.need(0, "手机号"));
            return a != null && a.passwordIs(c.str(1)) ? "true" : "false";
        });
        b.on("cas.registerService.validatePwds", c -> {
            Store.Account a = s.byPhone.get(phone(c, 1));
            if (a == null) {
                throw new Fail(NOT_REGISTERED, "该手机号未注册");
            }
            if (!a.passwordIs(c.str(2))) {
                return "2";
            }
            a.pwd = c.need(3, "新密码");
            return "1";
        });

        b.on("logon/login", c -> {
            JSONObject o = c.object();
            String phone = first(o, "loginName", "phoneNo", "username", "userName", "mobile");
            String pwd = first(o, "pwd", "password");
            if (phone == null || pwd == null) {
                throw Fail.bad("请输入手机号和密码");
            }
            Store.Account a = s.byPhone.get(phone.trim());
            if (a == null) {
                throw new Fail(NOT_REGISTERED, "该手机号未注册");
            }
            if (!a.passwordIs(pwd)) {
                throw new Fail(WRONG_PASSWORD, "用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            s.byToken.put(token, a);
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("accessToken", token);
            r.put("userId", a.userId);
            r.put("userName", a.person.getString("personName"));
            r.put("phoneNo", a.phoneNo);
            r.put("mpiId", a.person.getString("mpiId"));
            return r;
        });
        b.on("logon/logout", c -> {
            if (c.token() != null) {
                s.byToken.remove(c.token());
            }
            return null;
        });
        b.on("logon/changepwd", c -> {
            Store.Account a = c.user();
            JSONObject o = c.object();
            if (!a.passwordIs(o.getString("originalPwd"))) {
                throw new Fail(WRONG_PASSWORD, "原密码错误");
            }
            String pwd = o.getString("newPwd");
            if (pwd == null || pwd.isEmpty()) {
                throw Fail.bad("新密码不能为空");
            }
            a.pwd = pwd;
            return null;
        });
    }

    /** A new 6-digit code for the phone; the user reads it from Backend.smsCode (the start command prints it). */
    private static String issue(Backend b, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        b.store.smsCodes.put(phone, code);
        b.store.validated.remove(phone);
        b.log("SMS code for " + phone + ": " + code);
        return "短信已发送";
    }

    private static void checkCode(Store s, String phone, String code) throws Fail {
        String issued = s.smsCodes.get(phone);
        if (issued == null || !issued.equals(code)) {
            throw new Fail(WRONG_CODE, "验证码错误");
        }
    }

    private static String phone(Call c, int i) throws Fail {
        String phone = c.need(i, "手机号");
        if (!phone.matches("1\\d{10}")) {
            throw Fail.bad("请输入正确的手机号");
        }
        return phone;
    }

    private static String first(JSONObject o, String... keys) {
        for (String k : keys) {
            String v = o.getString(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private static void signOut(Store s, Store.Account a) {
        for (Iterator<Map.Entry<String, Store.Account>> it = s.byToken.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == a) {
                it.remove();
            }
        }
    }
}
