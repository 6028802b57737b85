/*
 * Registers the "mine" handlers on a Backend: register keeps one Mine with b.keep, so that `of`
 * can hand the same instance, and its verifies map, to other parts through b.part. Feedbacks,
 * preferences, appeals and verification requests live only in this object's maps, and each map is
 * locked on itself. Organisations, health indicators and trade records are read from the server's
 * "appoint" and "mine" objects. Service records are built by record from Signing's plans, under a
 * lock on the Signing instance. Preferences that were never saved come back with the seven
 * switches set to "1", without being stored. An appeal is stored only when its identifyingCode
 * equals the SMS code kept for its contact number, new account number or old account number, and
 * each matching code is then removed; the appeal can be cancelled, which sets its status to "3",
 * only while that status is "0".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in (see Backend): the "mine" pages. Feedback (file/addFeedback, multipart, and
 * cas.feedbackService.getFeedbackList), message settings (cas.userPreferenceService get/saveUserPreference),
 * real-name verification (hcn.realNameVerifyService saveVerifyInfo, verifyInfoQuery, deleteVerifyInfo), the
 * invitation code (cas.personService.getInvitationDetail) and trade records (cas.payService.getPayTradeHistory,
 * read-only "mine.tradeRecords" of data.json) and account appeals (cas.appealService checks, appeal/save with the
 * SMS code of cas.smsService.getUserAppealValidate, history, detail and cancelling), and the service records
 * (cas.serviceExecService queryByMpiIds, getServiceExecInfo) over the services that the family doctor carried
 * out (Signing's plans); the hospitals a card can belong to (cas.orgService.queryOrgInfoByTenantId, the
 * "appoint.orgs" of data.json) and the health indicator targets of a resident (cas.hpiResidentService.residentHpiList,
 * read-only "mine.healthIndicators"). What the app writes is kept per user for this server instance.
 */
final class Mine {

    private final Backend b;
    /** Feedbacks by userId, oldest first, in the fields of MyFeedbacksVo. */
    private final Map<String, List<JSONObject>> feedbacks = new HashMap<>();
    /** Message settings by userId, in the fields of SettingMsgVo. */
    private final Map<String, JSONObject> preferences = new HashMap<>();
    /** Account and certificate appeals by appealId, in the fields of AppealDetailVo plus "userId". */
    private final Map<String, JSONObject> appeals = new LinkedHashMap<>();
    /** Verification applications by mpiId, in the fields of AuthenticationQueryVo (reviewed by MineFamily.review). */
    final Map<String, JSONObject> verifies = new HashMap<>();
    private Mine(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        b.keep(new Mine(b)).routes();
    }

    /** The server's "mine" state, for the reviewing office's side (MineFamily). */
    static Mine of(Backend b) {
        return b.part(Mine.class);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void routes() {
        b.on("file/addFeedback", c -> {
            Store.Account a = c.user();
            JSONObject in = c.object();
            String content = in.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw Fail.bad("反馈内容不能为空");
            }
            JSONObject f = new JSONObject(new LinkedHashMap<String, Object>());
            f.put("id", String.valueOf(b.store.next()));
            f.put("content", content);
            f.put("classify", in.getString("classify"));
            f.put("phoneNo", in.getString("phoneNo"));
            f.put("pictures", c.files.size());
            f.put("createDt", now());
            f.put("statusType", "0");
            synchronized (feedbacks) {
                feedbacks.computeIfAbsent(a.userId, k -> new ArrayList<>()).add(f);
            }
            return null;
        });
        b.on("cas.feedbackService.getFeedbackList", c -> {
            Store.Account a = c.user();
            JSONArray out = new JSONArray();
            synchronized (feedbacks) {
                List<JSONObject> l = feedbacks.get(a.userId);
                if (l != null) {
                    for (int i = l.size() - 1; i >= 0; i--) {
                        out.add(l.get(i));
                    }
                }
            }
            return out;
        });

        b.on("cas.userPreferenceService.getUserPreference", c -> {
            Store.Account a = c.user();
            synchronized (preferences) {
                JSONObject p = preferences.get(a.userId);
                if (p == null) {
                    p = new JSONObject(new LinkedHashMap<String, Object>());
                    p.put("userId", a.userId);
                    for (String k : new String[]{"globalSwitch", "systemSwitch", "medicalSwitch", "servicePatientSwitch",
                            "soundSwitch", "vibrateSwitch", "familyDoctorSwitch"}) {
                        p.put(k, "1");
                    }
                }
                return p;
            }
        });
        b.on("cas.userPreferenceService.saveUserPreference", c -> {
            Store.Account a = c.user();
            JSONObject in = c.obj(0);
            if (in == null) {
                throw Fail.bad("设置不能为空");
            }
            JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
            p.putAll(in);
            p.put("userId", a.userId);
            synchronized (preferences) {
                preferences.put(a.userId, p);
            }
            return p;
        });

        b.on("hcn.realNameVerifyService.saveVerifyInfo", c -> {
            Store.Account a = c.user();
            String mpiId = c.need(0, "成员");
            if (a.member(mpiId) == null) {
                throw new Fail(500, "家庭成员不存在");
            }
            JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
            v.put("dataId", String.valueOf(b.store.next()));
            v.put("mpiId", mpiId);
            v.put("personName", c.need(1, "姓名"));
            JSONObject cert = new JSONObject();
            cert.put("certificateType", "01");
            cert.put("certificateNo", c.need(2, "证件号码"));
            v.put("certificate", cert);
            v.put("verifyState", "0");
            v.put("verifyStateText", "审核中");
            v.put("applyTime", now());
            synchronized (verifies) {
                verifies.put(mpiId, v);
            }
            return v;
        });
        b.on("hcn.realNameVerifyService.verifyInfoQuery", c -> {
            c.user();
            synchronized (verifies) {
                return verifies.get(c.need(0, "成员"));
            }
        });
        b.on("hcn.realNameVerifyService.deleteVerifyInfo", c -> {
            c.user();
            synchronized (verifies) {
                JSONObject v = verifies.remove(c.need(0, "成员"));
                if (v == null) {
                    throw new Fail(500, "没有认证申请");
                }
                return v;
            }
        });

        b.on("cas.personService.getInvitationDetail", c -> {
            Store.Account a = c.user();
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("invitationCode", a.userId.toUpperCase());
            r.put("inviteeNum", 0);
            return r;
        });


        // ---- appeals
        b.on("cas.appealService.checkDemographicinfo", c -> {
            c.user();
            String phone = c.need(0, "手机号");
            if (!b.store.byPhone.containsKey(phone)) {
                throw new Fail(502, "无效账号");
            }
            return "1";
        });
        b.on("cas.appealService.checkCertificatecInfo", c -> {
            c.user();
            JSONObject cert = c.obj(0);
            if (cert == null || cert.getString("certificateNo") == null || cert.getString("certificateNo").trim().isEmpty()) {
                throw Fail.bad("证件号码不能为空");
            }
            return "1";
        });
        b.on("appeal/save", c -> {
            Store.Account a = c.user();
            JSONObject in = c.object();
            String code = in.getString("identifyingCode");
            boolean codeOk = false;
            synchronized (b.store) {
                for (String k : new String[]{"contactNo", "newAccountNo", "oldAccountNo"}) {
                    String phone = in.getString(k);
                    if (phone != null && code != null && code.equals(b.store.smsCodes.get(phone))) {
                        codeOk = true;
                        b.store.smsCodes.remove(phone);
                    }
                }
            }
            if (!codeOk) {
                throw new Fail(500, "验证码错误");
            }
            JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
            String id = String.valueOf(b.store.next());
            v.put("appealId", id);
            for (String k : new String[]{"appealType", "personName", "sex", "certificateType", "certificateNo",
                    "newAccountNo", "oldAccountNo", "appealDesc", "contactNo"}) {
                v.put(k, in.getString(k));
            }
            v.put("appealTypeText", "01".equals(in.getString("appealType")) ? "账号申诉" : "证件申诉");
            v.put("certificateTypeText", "居民身份证");
            v.put("appealTime", now());
            v.put("appealStatus", "0");
            v.put("appealStatusText", "待受理");
            v.put("certificatePicture", c.files.size() + "");
            v.put("userId", a.userId);
            synchronized (appeals) {
                appeals.put(id, v);
            }
            JSONObject r = new JSONObject();
            r.put("code", "200");
            r.put("tip", "申诉提交成功");
            return r;
        });
        b.on("cas.appealService.checkAppealInfo", c -> appealsOf(c.user(), true));
        b.on("cas.appealService.queryHistoryUserAppeal", c -> appealsOf(c.user(), false));
        b.on("cas.appealService.getUserAppealDetail", c -> appeal(c.user(), c.need(0, "申诉")));
        b.on("cas.appealService.deleteAppealInfo", c -> {
            JSONObject v = appeal(c.user(), c.need(0, "申诉"));
            if (!"0".equals(v.getString("appealStatus"))) {
                throw new Fail(500, "该申诉已受理，不能撤销");
            }
            synchronized (appeals) {
                v.put("appealStatus", "3");
                v.put("appealStatusText", "已撤销");
                v.put("cancelTime", now());
            }
            return "1";
        });


        // ---- service records: the executed plans of the family doctor signing
        b.on("cas.serviceExecService.queryByMpiIds", c -> {
            c.user();
            String mpiId = c.need(0, "成员");
            JSONArray out = new JSONArray();
            Signing g = Signing.of(b);
            synchronized (g) {
                for (JSONObject p : g.plans) {
                    if (mpiId.equals(p.getString("mpiId")) && "1".equals(p.getString("execFlag"))) {
                        out.add(record(p));
                    }
                }
            }
            return out;
        });
        b.on("cas.serviceExecService.getServiceExecInfo", c -> {
            c.user();
            String exeId = c.need(0, "服务记录");
            Signing g = Signing.of(b);
            synchronized (g) {
                for (JSONObject p : g.plans) {
                    if (exeId.equals(p.getString("exeId"))) {
                        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                        r.put("serviceExec", record(p));
                        return r;
                    }
                }
            }
            throw new Fail(500, "服务记录不存在");
        });


        b.on("cas.orgService.queryOrgInfoByTenantId", c -> {
            c.user();
            JSONObject appoint = b.object("appoint");
            return appoint == null || appoint.getJSONArray("orgs") == null ? new JSONArray() : appoint.getJSONArray("orgs");
        });


        b.on("cas.hpiResidentService.residentHpiList", c -> {
            Store.Account a = c.user();
            if (a.member(c.need(0, "成员")) == null) {
                throw new Fail(500, "家庭成员不存在");
            }
            JSONObject mine = b.object("mine");
            return mine == null || mine.getJSONArray("healthIndicators") == null ? new JSONArray() : mine.getJSONArray("healthIndicators");
        });

        b.on("cas.payService.getPayTradeHistory", c -> {
            c.user();
            JSONObject mine = b.object("mine");
            JSONArray all = mine == null || mine.getJSONArray("tradeRecords") == null ? new JSONArray() : mine.getJSONArray("tradeRecords");
            return Home.page(all, c.integer(0, 1), c.integer(1, 10));
        });
    }

    /** An executed plan in the fields of ServiceRecordVo. */
    static JSONObject record(JSONObject p) {
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
        for (String k : new String[]{"exeId", "serviceId", "personName", "mpiId", "serviceName", "spPackId", "signPackId",
                "spPackName", "spServiceId", "exeUserName", "exeWay", "exeDesc", "tenantId"}) {
            r.put(k, p.getString(k));
        }
        r.put("exeWayText", p.getString("exeWay"));
        r.put("status", "1");
        long dt = p.getLongValue("exeDt");
        r.put("exeDt", dt == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(dt)));
        long plan = p.getLongValue("execPlanDate");
        r.put("execPlanDate", plan == 0 ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(plan)));
        r.put("evaluationFlag", p.getIntValue("evaluationFlag"));
        return r;
    }

    /** The user's appeals, newest first; only those waiting to be handled when pending. */
    private JSONArray appealsOf(Store.Account a, boolean pending) {
        JSONArray out = new JSONArray();
        synchronized (appeals) {
            List<JSONObject> l = new ArrayList<>(appeals.values());
            for (int i = l.size() - 1; i >= 0; i--) {
                JSONObject v = l.get(i);
                if (a.userId.equals(v.getString("userId")) && (!pending || "0".equals(v.getString("appealStatus")))) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    private JSONObject appeal(Store.Account a, String id) throws Fail {
        synchronized (appeals) {
            JSONObject v = appeals.get(id);
            if (v == null || !a.userId.equals(v.getString("userId"))) {
                throw new Fail(500, "申诉不存在");
            }
            return v;
        }
    }
}
