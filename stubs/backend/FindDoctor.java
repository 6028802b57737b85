package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the back-end stand-in (see Backend): finding a doctor or hospital, doctor messages, evaluations and the
 * IM records of consultations.
 * <p>
 * Read-only: the hospitals, departments and doctors of data.json "appoint" (the booking catalogue, so that a doctor
 * found here can be booked), shown in the fields of HotHospitalVo / OrgDeptVo / HotDoctorVo / SearchResultVo, with
 * data.json "finddoc" adding each hospital's introduction, navigation pictures and open services, the hot and common
 * diseases, the evaluation items and the doctors of the doctor messages (DocVo). What the app writes is kept per
 * server: collected hospitals (cas.collectioninfoService), evaluations (cas.evaluationService), ended consultations
 * and members who left a group chat (cas.imService, over the consultations that Signing keeps).
 */
final class FindDoctor {

    private final Backend b;
    private final JSONObject fd;
    /** Collected hospitals: collectionId to {userId, objectId, ...}. */
    final Map<Integer, JSONObject> collections = new LinkedHashMap<>();
    /** Evaluations (EvaluateRecordVo fields plus "items"), oldest first. */
    final List<JSONObject> evaluations = new ArrayList<>();
    /** "groupId|mpiId" of members who quit a group chat. */
    private final Set<String> quits = new HashSet<>();

    private FindDoctor(Backend b) {
        this.b = b;
        JSONObject f = b.object("finddoc");
        this.fd = f == null ? new JSONObject() : f;
    }

    static void register(Backend b) {
        b.keep(new FindDoctor(b)).routes();
    }

    /** The find-a-doctor state of a stand-in (collections and evaluations, listed back by MineMore). */
    static FindDoctor of(Backend b) {
        return b.part(FindDoctor.class);
    }

    private void routes() {
        // ---- find a doctor: home, hot lists, hospital pages
        b.on("cas.seekService.getHomePageData", c -> {
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("doctor", doctors());
            r.put("disease", list("hotDiseases"));
            r.put("hospital", hospitals());
            return r;
        });
        b.on("cas.seekService.getHotHospitals", c -> Home.page(hospitals(), c.integer(0, 1), c.integer(1, 20)));
        b.on("cas.seekService.getHotDoctors", c -> Home.page(doctors(), c.integer(0, 1), c.integer(1, 20)));
        b.on("cas.seekService.searchDiseaseName", c -> {
            String name = c.need(0, "疾病名称");
            JSONArray out = new JSONArray();
            for (Object o : doctors()) {
                if (contains(((JSONObject) o).getString("diseaseName"), name)) {
                    out.add(o);
                }
            }
            return Home.page(out, c.integer(1, 1), c.integer(2, 20));
        });
        b.on("cas.seekService.getHospitalDetail", c -> hospital(c.need(0, "机构")));
        b.on("cas.seekService.queryCrowdCommonDisease", c -> list("crowdDiseases"));
        b.on("cas.seekService.queryDeptCommonDisease", c -> list("deptDiseases"));
        Backend.Handler orgHome = c -> {
            String orgId = c.service.equals("cas.orgService") ? c.need(1, "机构") : c.need(0, "机构");
            JSONObject org = hospital(orgId);
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("org", org);
            r.put("collectionId", c.service.equals("cas.orgService") ? collectionOf(c.user().userId, orgId) : 0);
            r.put("serviceOpen", fd.getJSONArray("serviceOpen") == null ? new JSONArray() : fd.getJSONArray("serviceOpen"));
            r.put("score", 5);
            return r;
        };
        b.on("cas.orgService.getOrgHome", orgHome);
        b.on("cas.touristService.getOrgHome", orgHome);
        b.on("cas.orgService.listOrgLayout", c -> {
            String orgId = c.need(0, "机构");
            JSONArray out = new JSONArray();
            for (Object o : list("layouts")) {
                if (orgId.equals(((JSONObject) o).getString("orgId"))) {
                    out.add(o);
                }
            }
            return out;
        });
        b.on("cas.deptService.getDeptList", c -> {
            String orgId = c.need(0, "机构");
            JSONObject org = hospital(orgId);
            JSONArray out = new JSONArray();
            for (Object o : appoint("depts")) {
                JSONObject d = (JSONObject) o;
                if (orgId.equals(d.getString("orgId"))) {
                    JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
                    v.put("orgId", orgId);
                    v.put("orgFullName", org.getString("orgFullName"));
                    v.put("deptId", d.getString("deptId"));
                    v.put("deptName", d.getString("deptName"));
                    v.put("localDeptId", d.getString("deptId"));
                    // OrgDeptVo as a JSON string: the page reads each department with Gson.
                    out.add(v.toJSONString());
                }
            }
            return out;
        });
        // A department's doctors; from search the page asks the booking service for the doctors with a
        // schedule there, which all the booking doctors have.
        Backend.Handler deptDoctors = c -> {
            String orgId = c.need(0, "机构");
            String deptId = c.need(1, "科室");
            JSONArray out = new JSONArray();
            for (Object o : doctors()) {
                JSONObject d = (JSONObject) o;
                if (orgId.equals(d.getString("orgId")) && deptId.equals(d.getString("deptId"))) {
                    out.add(d);
                }
            }
            return Home.page(out, c.integer(2, 1), c.integer(3, 50));
        };
        b.on("cas.doctorService.getAllDoctorsByDeptId", deptDoctors);
        b.on("cas.registrationService.queryDoctorPlanList", deptDoctors);

        // ---- collecting a hospital
        b.on("cas.collectioninfoService.addCollectioninfo", c -> {
            Store.Account a = c.user();
            JSONObject in = c.obj(0);
            if (in == null || blank(in.getString("objectId"))) {
                throw Fail.bad("收藏对象不能为空");
            }
            synchronized (collections) {
                int existing = collectionOf(a.userId, in.getString("objectId"));
                if (existing > 0) {
                    return existing;
                }
                int id = b.store.next();
                JSONObject v = copy(in);
                v.put("collectionId", id);
                v.put("userId", a.userId);
                collections.put(id, v);
                return id;
            }
        });
        b.on("cas.collectioninfoService.delCollectioninfo", c -> {
            Store.Account a = c.user();
            int id = c.integer(0, 0);
            synchronized (collections) {
                JSONObject v = collections.get(id);
                if (v == null || !a.userId.equals(v.getString("userId"))) {
                    throw new Fail(500, "收藏不存在");
                }
                collections.remove(id);
                return true;
            }
        });

        // ---- search
        b.on("cas.searchService.searchByGroup", c -> {
            String key = c.need(0, "搜索内容");
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            JSONArray groups = new JSONArray();
            long found = 0;
            for (String type : new String[]{"01", "02", "04"}) {
                JSONArray hits = search(type, key);
                if (!hits.isEmpty()) {
                    JSONObject g = new JSONObject(new LinkedHashMap<String, Object>());
                    g.put("type", type);
                    g.put("numFound", hits.size());
                    g.put("list", Home.page(hits, 1, 3));
                    groups.add(g);
                    found += hits.size();
                }
            }
            r.put("groups", groups);
            r.put("numFound", found);
            return r;
        });
        b.on("cas.searchService.searchDoctor", c -> searchList("01", c));
        b.on("cas.searchService.searchBizDepartment", c -> searchList("02", c));
        b.on("cas.searchService.searchHospital", c -> searchList("04", c));

        // ---- doctor messages: the doctors of one hospital
        b.on("cas.doctorMessageService.listByOrgId", c -> {
            String orgId = c.need(0, "机构");
            JSONArray out = new JSONArray();
            for (Object o : list("doctorMessages")) {
                if (orgId.equals(((JSONObject) o).getString("orgId"))) {
                    out.add(o);
                }
            }
            return out;
        });

        // ---- evaluations
        b.on("cas.evaluationService.getItemList", c -> {
            JSONObject items = fd.getJSONObject("evaluateItems");
            JSONArray l = items == null ? null : items.getJSONArray(c.need(0, "评价类型"));
            return l == null ? new JSONArray() : l;
        });
        b.on("cas.evaluationService.addEvaluation", c -> {
            Store.Account a = c.user();
            JSONObject record = c.obj(0);
            if (record == null) {
                throw Fail.bad("评价不能为空");
            }
            JSONArray items = c.args().size() > 1 && c.args().get(1) instanceof JSONArray ? c.args().getJSONArray(1) : new JSONArray();
            if (items.isEmpty() && blank(record.getString("content"))) {
                throw Fail.bad("请评分");
            }
            synchronized (evaluations) {
                JSONObject v = copy(record);
                v.put("id", b.store.next());
                v.put("userId", a.userId);
                v.put("addTime", System.currentTimeMillis());
                v.put("items", items);
                evaluations.add(v);
                JSONObject r = copy(v);
                r.remove("items");
                return r;
            }
        });
        b.on("cas.evaluationService.treatmentEvaluationResult", c -> {
            Store.Account a = c.user();
            String businessId = c.str(1);
            JSONArray out = new JSONArray();
            synchronized (evaluations) {
                for (JSONObject v : evaluations) {
                    if (a.userId.equals(v.getString("userId")) && businessId != null && businessId.equals(v.getString("businessId"))) {
                        out.add(result(v, "addEvaluationFlag"));
                    }
                }
            }
            return out;
        });

        // ---- IM: the consultations' chat records, groups and members
        b.on("cas.imService.getAllImRecords", c -> {
            Store.Account a = c.user();
            String mpiId = c.need(0, "mpiId");
            if (a.member(mpiId) == null) {
                throw new Fail(500, "用户不存在");
            }
            JSONArray out = new JSONArray();
            Signing g = Signing.of(b);
            synchronized (g) {
                for (JSONObject x : g.consults) {
                    if (a.member(x.getString("mpiId")) != null) {
                        String id = x.getString("consultServiceRecordId");
                        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                        r.put("recordId", id);
                        r.put("imId", id);
                        r.put("groupId", id);
                        r.put("addTime", x.getString("startTime"));
                        r.put("status", x.getString("status"));
                        out.add(r);
                    }
                }
            }
            return out;
        });
        Backend.Handler setStatus = c -> {
            Store.Account a = c.user();
            String id = c.need(0, "咨询");
            String status = c.need(1, "状态");
            Signing g = Signing.of(b);
            synchronized (g) {
                JSONObject x = g.consult(id);
                if (x == null || a.member(x.getString("mpiId")) == null) {
                    throw new Fail(500, "咨询不存在");
                }
                x.put("status", status);
                x.put("consultState", "08");
                x.put("endTime", System.currentTimeMillis());
                return null;
            }
        };
        b.on("cas.imService.updateImRecordStatus", setStatus);
        b.on("cas.imService.updateImStatus", setStatus);
        b.on("cas.imService.getMembers", c -> {
            c.user();
            String groupId = c.need(0, "群组");
            JSONArray out = new JSONArray();
            JSONObject x = consult(groupId);
            if (x != null) {
                synchronized (quits) {
                    if (!quits.contains(groupId + "|" + x.getString("mpiId"))) {
                        out.add(member(x.getString("mpiId"), x.getString("personName"), "0"));
                    }
                    if (!blank(x.getString("doctorId")) && !quits.contains(groupId + "|" + x.getString("doctorId"))) {
                        out.add(member(x.getString("doctorId"), x.getString("doctorName"), "1"));
                    }
                }
            }
            return out;
        });
        b.on("cas.imService.quit", c -> {
            Store.Account a = c.user();
            String mpiId = c.need(0, "mpiId");
            String groupId = c.need(1, "群组");
            if (a.member(mpiId) == null || consult(groupId) == null) {
                throw new Fail(500, "群组不存在");
            }
            synchronized (quits) {
                quits.add(groupId + "|" + mpiId);
            }
            return null;
        });
        b.on("cas.imService.getImGroupByGroupId", c -> {
            c.user();
            String groupId = c.need(0, "群组");
            JSONObject x = consult(groupId);
            if (x == null) {
                return null;
            }
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("groupId", groupId);
            r.put("groupName", (blank(x.getString("doctorName")) ? "" : x.getString("doctorName") + "的") + "咨询");
            r.put("groupMaster", x.getString("doctorId"));
            r.put("addTime", x.getString("startTime"));
            r.put("imgId", "");
            return r;
        });
        b.on("cas.imService.getUserInfoByUserId", c -> {
            c.user();
            String userId = c.need(0, "用户");
            Store.Account owner = b.store.byMpiId(userId);
            JSONObject p = owner == null ? null : owner.member(userId);
            if (p != null) {
                return member(userId, p.getString("personName"), "0");
            }
            for (Object o : doctors()) {
                JSONObject d = (JSONObject) o;
                if (userId.equals(d.getString("doctorId"))) {
                    return member(userId, d.getString("doctorName"), "1");
                }
            }
            JSONObject sd = b.object("signdoc");
            JSONArray signDoctors = sd == null ? null : sd.getJSONArray("doctors");
            if (signDoctors != null) {
                for (Object o : signDoctors) {
                    JSONObject d = (JSONObject) o;
                    if (userId.equals(d.getString("memberObjId"))) {
                        return member(userId, d.getString("memberName"), "1");
                    }
                }
            }
            return null;
        });
    }

    // ------------------------------------------------------------------ catalogue

    private JSONArray list(String name) {
        JSONArray a = fd.getJSONArray(name);
        return a == null ? new JSONArray() : (JSONArray) JSON.parse(a.toJSONString(), Feature.OrderedField);
    }

    private JSONArray appoint(String name) {
        JSONObject ap = b.object("appoint");
        JSONArray a = ap == null ? null : ap.getJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    /** The hospitals as HotHospitalVo: the booking organisations with their extras from "finddoc". */
    JSONArray hospitals() {
        JSONObject extras = fd.getJSONObject("orgExtras");
        JSONArray out = new JSONArray();
        for (Object o : appoint("orgs")) {
            JSONObject v = copy((JSONObject) o);
            v.put("localOrgId", v.getString("orgId"));
            v.put("regionCode", v.getString("district"));
            JSONObject extra = extras == null ? null : extras.getJSONObject(v.getString("orgId"));
            if (extra != null) {
                v.putAll(extra);
            }
            out.add(v);
        }
        return out;
    }

    private JSONObject hospital(String orgId) throws Fail {
        for (Object o : hospitals()) {
            if (orgId.equals(((JSONObject) o).getString("orgId"))) {
                return (JSONObject) o;
            }
        }
        throw new Fail(500, "机构不存在");
    }

    /** The doctors as HotDoctorVo: the booking doctors, with their department and hospital names. */
    JSONArray doctors() {
        Map<String, JSONObject> regDept = new LinkedHashMap<>();
        for (Object o : appoint("depts")) {
            JSONObject d = (JSONObject) o;
            JSONArray regs = d.getJSONArray("regs");
            if (regs != null) {
                for (Object r : regs) {
                    JSONObject reg = copy((JSONObject) r);
                    reg.put("deptId", d.getString("deptId"));
                    regDept.put(d.getString("orgId") + "|" + reg.getString("regDeptId"), reg);
                }
            }
        }
        Map<String, String> orgNames = new LinkedHashMap<>();
        for (Object o : appoint("orgs")) {
            orgNames.put(((JSONObject) o).getString("orgId"), ((JSONObject) o).getString("orgFullName"));
        }
        JSONArray out = new JSONArray();
        for (Object o : appoint("doctors")) {
            JSONObject v = copy((JSONObject) o);
            JSONObject reg = regDept.get(v.getString("orgId") + "|" + v.getString("regDeptId"));
            v.put("deptId", reg == null ? v.getString("regDeptId") : reg.getString("deptId"));
            v.put("deptName", reg == null ? "" : reg.getString("regDeptName"));
            v.put("orgFullName", orgNames.get(v.getString("orgId")));
            v.put("speciality", v.getString("diseaseName"));
            out.add(v);
        }
        return out;
    }

    /** Search hits of one type, as SearchResultVo: 01 doctors, 02 departments, 04 hospitals. */
    private JSONArray search(String type, String key) {
        JSONArray out = new JSONArray();
        if ("01".equals(type)) {
            for (Object o : doctors()) {
                JSONObject d = (JSONObject) o;
                if (contains(d.getString("doctorName"), key) || contains(d.getString("diseaseName"), key)
                        || contains(d.getString("deptName"), key)) {
                    JSONObject v = copy(d);
                    v.put("id", d.getString("doctorId"));
                    v.put("bizType", "01");
                    out.add(v);
                }
            }
        } else if ("02".equals(type)) {
            Map<String, String> orgNames = new LinkedHashMap<>();
            for (Object o : appoint("orgs")) {
                orgNames.put(((JSONObject) o).getString("orgId"), ((JSONObject) o).getString("orgFullName"));
            }
            for (Object o : appoint("depts")) {
                JSONObject d = (JSONObject) o;
                if (contains(d.getString("deptName"), key)) {
                    JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
                    v.put("id", d.getString("deptId"));
                    v.put("bizType", "02");
                    v.put("orgId", d.getString("orgId"));
                    v.put("orgFullName", orgNames.get(d.getString("orgId")));
                    v.put("deptId", d.getString("deptId"));
                    v.put("deptName", d.getString("deptName"));
                    out.add(v);
                }
            }
        } else {
            for (Object o : hospitals()) {
                JSONObject h = (JSONObject) o;
                if (contains(h.getString("orgFullName"), key) || contains(h.getString("orgAddress"), key)) {
                    JSONObject v = copy(h);
                    v.put("id", h.getString("orgId"));
                    v.put("bizType", "04");
                    out.add(v);
                }
            }
        }
        return out;
    }

    private JSONObject searchList(String type, Call c) throws Fail {
        JSONArray hits = search(type, c.need(0, "搜索内容"));
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
        r.put("type", type);
        r.put("numFound", hits.size());
        r.put("list", Home.page(hits, c.integer(1, 1), c.integer(2, 20)));
        return r;
    }

    int collectionOf(String userId, String orgId) {
        synchronized (collections) {
            for (JSONObject v : collections.values()) {
                if (userId.equals(v.getString("userId")) && orgId.equals(v.getString("objectId"))) {
                    return v.getIntValue("collectionId");
                }
            }
            return 0;
        }
    }

    private JSONObject consult(String groupId) {
        Signing g = Signing.of(b);
        synchronized (g) {
            JSONObject x = g.consult(groupId);
            return x == null ? null : copy(x);
        }
    }

    private static JSONObject member(String id, String name, String master) {
        JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
        m.put("id", id);
        m.put("nickName", name);
        m.put("imgUrl", "");
        m.put("isMaster", master);
        return m;
    }

    private static boolean contains(String text, String key) {
        return text != null && key != null && text.contains(key);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString(), Feature.OrderedField);
    }

    /** One evaluation as the result pages read it: its text and time, and its scored items with the append mark. */
    static JSONObject result(JSONObject v, String appendKey) {
        JSONObject h = new JSONObject(new LinkedHashMap<String, Object>());
        h.put("recordId", v.getIntValue("id"));
        h.put("content", v.getString("content"));
        h.put("addTime", v.getLongValue("addTime"));
        JSONArray l = new JSONArray();
        for (Object o : v.getJSONArray("items")) {
            JSONObject it = (JSONObject) o;
            JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
            e.put("itemId", it.getIntValue("itemId"));
            e.put("content", it.getString("content"));
            e.put("level", it.getFloatValue("level"));
            e.put("appendFlag", "1".equals(v.getString(appendKey)) ? 1 : 0);
            l.add(e);
        }
        h.put("list", l);
        return h;
    }
}
