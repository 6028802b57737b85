package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in (see Backend): more "mine" pages, listing back what the app wrote elsewhere.
 * My collections (cas.collectioninfoService listOrgs / listDoctors: the hospitals and doctors collected on their
 * home pages, kept by FindDoctor, shown as HotHospitalVo / AppointDocVo) and my evaluations
 * (cas.evaluationService orgEvaluations, orgEvaluationResult and treatmentEvaluations over the evaluations that
 * FindDoctor keeps; cas.serviceExecService.queryResidentEvalList: the services that the family doctor carried
 * out (Signing's plans) with how far the resident evaluated them). Newest first, a page at a time.
 */
final class MineMore {

    /** Object types of collections and evaluations: a hospital, a doctor. */
    private static final String ORG = "021";
    private static final String DOCTOR = "031";
    /** Business type of the evaluation of a visit (booking) of a doctor. */
    private static final String VISIT = "001";

    private final Backend b;

    private MineMore(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new MineMore(b).routes();
    }

    private void routes() {
        // ---- collections
        b.on("cas.collectioninfoService.listOrgs", c -> Home.page(collected(c.user(), ORG), c.integer(1, 1), c.integer(2, 10)));
        b.on("cas.collectioninfoService.listDoctors", c -> Home.page(collected(c.user(), DOCTOR), c.integer(1, 1), c.integer(2, 10)));

        // ---- evaluations of hospitals: one row per hospital (its latest), then a hospital's evaluations
        b.on("cas.evaluationService.orgEvaluations", c -> {
            Store.Account a = c.user();
            Map<String, JSONObject> latest = new LinkedHashMap<>();
            for (JSONObject v : evaluations(a)) {
                if (ORG.equals(v.getString("objectType")) && !latest.containsKey(v.getString("objectId"))) {
                    latest.put(v.getString("objectId"), v);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject v : latest.values()) {
                JSONObject org = find(FindDoctor.of(b).hospitals(), "orgId", v.getString("objectId"));
                JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                r.put("id", v.getIntValue("id"));
                r.put("orgId", v.getString("objectId"));
                for (String k : new String[]{"orgFullName", "orgNature", "orgNatureText", "orgLevel", "orgLevelText"}) {
                    r.put(k, org == null ? null : org.getString(k));
                }
                r.put("addTime", time(v.getLongValue("addTime")));
                r.put("priorLevel", v.getIntValue("priorLevel"));
                out.add(r);
            }
            return Home.page(out, c.integer(1, 1), c.integer(2, 10));
        });
        b.on("cas.evaluationService.orgEvaluationResult", c -> {
            Store.Account a = c.user();
            String orgId = c.need(1, "机构");
            JSONArray out = new JSONArray();
            for (JSONObject v : evaluations(a)) {
                if (ORG.equals(v.getString("objectType")) && orgId.equals(v.getString("objectId"))) {
                    out.add(FindDoctor.result(v, "appendFlag"));
                }
            }
            return out;
        });

        // ---- evaluations of visits: one row per visit, with the doctor; an appended one ends further appending
        b.on("cas.evaluationService.treatmentEvaluations", c -> {
            Store.Account a = c.user();
            Map<String, JSONObject> visits = new LinkedHashMap<>();
            for (JSONObject v : evaluations(a)) {
                if (!VISIT.equals(v.getString("businessType")) || !DOCTOR.equals(v.getString("objectType"))) {
                    continue;
                }
                JSONObject r = visits.get(v.getString("businessId"));
                if (r == null) {
                    JSONObject doc = find(FindDoctor.of(b).doctors(), "doctorId", v.getString("objectId"));
                    r = new JSONObject(new LinkedHashMap<String, Object>());
                    r.put("id", v.getIntValue("id"));
                    r.put("businessId", v.getString("businessId"));
                    r.put("businessType", VISIT);
                    r.put("businessTypeText", "预约挂号");
                    r.put("doctorId", v.getString("objectId"));
                    r.put("objectId", v.getString("objectId"));
                    r.put("objectType", DOCTOR);
                    r.put("objectTypeText", "医生");
                    r.put("doctorName", doc == null ? null : doc.getString("doctorName"));
                    r.put("doctorLevelText", doc == null ? null : doc.getString("doctorLevelText"));
                    r.put("regDeptName", doc == null ? null : doc.getString("deptName"));
                    r.put("orgFullName", doc == null ? null : doc.getString("orgFullName"));
                    r.put("addTime", time(v.getLongValue("addTime")));
                    r.put("priorLevel", v.getIntValue("priorLevel"));
                    r.put("evaluationFlag", "1");
                    r.put("addEvaluationFlag", "1");
                    visits.put(v.getString("businessId"), r);
                }
                if ("1".equals(v.getString("appendFlag"))) {
                    r.put("addEvaluationFlag", "0");
                }
            }
            return Home.page(new JSONArray(new ArrayList<Object>(visits.values())), c.integer(1, 1), c.integer(2, 10));
        });

        // ---- the family doctor's services carried out for a resident, with their evaluation state
        b.on("cas.serviceExecService.queryResidentEvalList", c -> {
            Store.Account a = c.user();
            String mpiId = c.need(0, "成员");
            if (a.member(mpiId) == null) {
                throw new Fail(500, "家庭成员不存在");
            }
            JSONArray out = new JSONArray();
            Signing g = Signing.of(b);
            synchronized (g) {
                for (int i = g.plans.size() - 1; i >= 0; i--) {
                    JSONObject p = g.plans.get(i);
                    if (mpiId.equals(p.getString("mpiId")) && "1".equals(p.getString("execFlag"))) {
                        JSONObject r = Mine.record(p);
                        r.put("evaluationFlag", Math.max(r.getIntValue("evaluationFlag"), ServiceEvaluations.state(b, a, r.getString("exeId"))));
                        out.add(r);
                    }
                }
            }
            return Home.page(out, c.integer(1, 1), c.integer(2, 10));
        });
    }

    /** The user's collections of one object type, newest first, in the fields of the object's list. */
    private JSONArray collected(Store.Account a, String objectType) {
        FindDoctor f = FindDoctor.of(b);
        List<JSONObject> l;
        synchronized (f.collections) {
            l = new ArrayList<>(f.collections.values());
        }
        JSONArray catalogue = ORG.equals(objectType) ? f.hospitals() : f.doctors();
        String key = ORG.equals(objectType) ? "orgId" : "doctorId";
        JSONArray out = new JSONArray();
        for (int i = l.size() - 1; i >= 0; i--) {
            JSONObject v = l.get(i);
            if (a.userId.equals(v.getString("userId")) && objectType.equals(v.getString("objectType"))) {
                JSONObject o = find(catalogue, key, v.getString("objectId"));
                if (o != null) {
                    o.put("collectionId", v.getIntValue("collectionId"));
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** The user's evaluations, newest first. */
    private List<JSONObject> evaluations(Store.Account a) {
        List<JSONObject> all = FindDoctor.of(b).evaluations;
        List<JSONObject> out = new ArrayList<>();
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (a.userId.equals(all.get(i).getString("userId"))) {
                    out.add(all.get(i));
                }
            }
        }
        return out;
    }

    private static JSONObject find(JSONArray l, String key, String value) {
        for (Object o : l) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String time(long ms) {
        return ms == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
