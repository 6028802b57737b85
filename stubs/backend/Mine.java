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
 * read-only "mine.tradeRecords" of data.json). What the app writes is kept per user for this server instance.
 */
final class Mine {

    private final Backend b;
    /** Feedbacks by userId, oldest first, in the fields of MyFeedbacksVo. */
    private final Map<String, List<JSONObject>> feedbacks = new HashMap<>();
    /** Message settings by userId, in the fields of SettingMsgVo. */
    private final Map<String, JSONObject> preferences = new HashMap<>();
    /** Verification applications by mpiId, in the fields of AuthenticationQueryVo. */
    private final Map<String, JSONObject> verifies = new HashMap<>();

    private Mine(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new Mine(b).routes();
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

        b.on("cas.payService.getPayTradeHistory", c -> {
            c.user();
            JSONObject mine = b.object("mine");
            JSONArray all = mine == null || mine.getJSONArray("tradeRecords") == null ? new JSONArray() : mine.getJSONArray("tradeRecords");
            return Home.page(all, c.integer(0, 1), c.integer(1, 10));
        });
    }
}
