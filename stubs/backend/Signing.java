/*
 * Handlers registered on the Backend answer the app's signing, package, appointment and
 * consultation calls from memory. Catalogue lookups re-read copies of data.json "signdoc" each
 * time, so edits to a returned team, package or doctor never reach the catalogue. Applications,
 * plans, appointments and consultations live in this object's lists, are guarded by its monitor,
 * and take their ids from the store's one shared counter. A resident's application in force is the
 * newest one waiting, signed or being terminated. Confirming one makes one plan per time of each
 * package service, dated 3i+1 months ahead; executing a plan finishes its confirmed appointment.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the back-end stand-in (see Backend): family doctor signing and its services.
 * Read-only catalogue (regions, organisations, teams, doctors, service packages, their services and prices, person
 * groups, protocol text) from data.json "signdoc"; what the app writes is kept per server: sign applications
 * (cas.signService, in the fields of FamilyMemberVo / QuerySignListVo / PatientVo / SignDetailVo), identity
 * verification records (cas.signVerificationInfoService), chosen person groups, service plans and appointments
 * (cas.signOrderService, cas.serviceExecPlanService, cas.signedPackService), terminations
 * (cas.terminateSignService) and consultations (cas.appConsultService, cas.imService).
 * <p>
 * The doctor's side is not part of the app: a sign application stays waiting ("11") until {@link #confirm}
 * (the team accepts it), and a planned service is done by {@link #execute}; tests and the start command call them.
 */
public final class Signing {

    static final String WAIT = "11", CANCEL = "12", SIGNED = "13", REFUSED = "14", UNSIGN_WAIT = "31",
            UNSIGNED = "32", OUT = "90";

    private final Backend b;
    private final JSONObject cat;
    /** Every sign application, oldest first (each one resident). */
    final List<JSONObject> signs = new ArrayList<>();
    /** Verification records (SignSubmitExtraVo) by mpiId. */
    final Map<String, JSONObject> verifications = new LinkedHashMap<>();
    /** Chosen person groups (PersonGroupVo) by mpiId. */
    final Map<String, JSONArray> groups = new LinkedHashMap<>();
    /** Service plans (one per planned use of a signed service), in SerivicePlanVo / ServiceWaitExeVo fields. */
    final List<JSONObject> plans = new ArrayList<>();
    /** Appointments (OrderRecoedVo fields, plus the detail's steps). */
    final List<JSONObject> appts = new ArrayList<>();
    /** Consultations (ConsultRecordVo fields, plus "messages"). */
    final List<JSONObject> consults = new ArrayList<>();

    private Signing(Backend b) {
        this.b = b;
        JSONObject c = b.object("signdoc");
        this.cat = c == null ? new JSONObject() : c;
    }

    /** The signing state of a stand-in. */
    public static Signing of(Backend b) {
        return b.part(Signing.class);
    }

    // ------------------------------------------------------------------ the doctor's side

    /** The team accepts the resident's waiting application: it is signed for a year and its services are planned. */
    public synchronized JSONObject confirm(String mpiId) {
        JSONObject s = current(mpiId);
        if (s == null || !WAIT.equals(s.getString("signState"))) {
            throw new IllegalStateException("no waiting application of " + mpiId);
        }
        setState(s, SIGNED);
        long now = System.currentTimeMillis();
        s.put("beginDate", now);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, s.getIntValue("signCycle") <= 0 ? 1 : s.getIntValue("signCycle"));
        s.put("endDate", end.getTimeInMillis());
        s.put("operTime", fmt(now, "yyyy-MM-dd HH:mm"));
        s.put("operPersonName", s.getString("teamLeaderName"));
        s.put("checkWay", "现场确认");
        for (JSONObject pack : list(s, "packages")) {
            for (JSONObject svc : services(pack.getIntValue("spPackId"))) {
                int signServiceId = next();
                for (int i = 0; i < svc.getIntValue("times"); i++) {
                    JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
                    p.put("execPlanId", next());
                    p.put("signServiceId", signServiceId);
                    p.put("signId", s.getIntValue("signId"));
                    p.put("signPackId", pack.getIntValue("signPackId"));
                    p.put("spPackId", pack.getIntValue("spPackId"));
                    p.put("spPackName", pack.getString("spPackName"));
                    p.put("spServiceId", svc.getIntValue("spServiceId"));
                    p.put("serviceId", svc.getString("serviceId"));
                    p.put("serviceName", svc.getString("serviceName"));
                    p.put("mpiId", mpiId);
                    p.put("personName", s.getString("personName"));
                    Calendar at = Calendar.getInstance();
                    at.add(Calendar.MONTH, 3 * i + 1);
                    p.put("execPlanDate", at.getTimeInMillis());
                    p.put("execFlag", "0");
                    p.put("tenantId", "hcn.chaoyang");
                    plans.add(p);
                }
            }
        }
        return s;
    }

    /** The doctor carries out a planned service (and so finishes its appointment, if any). */
    public synchronized JSONObject execute(int execPlanId, String way, String desc) {
        JSONObject p = plan(execPlanId);
        if (p == null) {
            throw new IllegalStateException("no plan " + execPlanId);
        }
        JSONObject s = byId(p.getIntValue("signId"));
        p.put("execFlag", "1");
        p.put("exeId", next());
        p.put("exeDt", System.currentTimeMillis());
        p.put("exeUserName", s == null ? "" : s.getString("teamLeaderName"));
        p.put("exeWay", way);
        p.put("exeDesc", desc);
        p.put("evaluationFlag", "0");
        for (JSONObject a : appts) {
            if (execPlanId == a.getIntValue("execPlanId") && "03".equals(a.getString("apptStatus"))) {
                a.put("apptStatus", "05");
                a.put("exeId", p.get("exeId"));
            }
        }
        return p;
    }

    /** The doctor confirms a waiting appointment. */
    public synchronized void confirmAppointment(String apptId, String way) {
        JSONObject a = appt(apptId);
        a.put("apptStatus", "03");
        a.put("chkDt", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        a.put("chkUserName", a.getString("teamLeaderName"));
        a.put("exeWay", way);
    }

    /**
     * A resident who registered, signed in and filled in their details (what the account pages make): the
     * person (UserInfoVo fields) with the session's "accessToken".
     */
    public JSONObject resident(String phone, String name, String sex, String dob, String idCard) {
        synchronized (b.store) {
            int n = b.store.next();
            JSONObject person = new JSONObject(new LinkedHashMap<String, Object>());
            person.put("mpiId", "mpi" + n);
            person.put("personName", name);
            person.put("sex", sex);
            person.put("dob", dob);
            person.put("phoneNo", phone);
            JSONObject cert = new JSONObject(new LinkedHashMap<String, Object>());
            cert.put("certificateType", "01");
            cert.put("certificateNo", idCard);
            person.put("certificate", cert);
            person.put("province", "110000");
            person.put("provinceText", "北京市");
            person.put("city", "110100");
            person.put("cityText", "北京市");
            person.put("district", "110105");
            person.put("districtText", "朝阳区");
            person.put("street", "110105001");
            person.put("streetText", "建外街道");
            person.put("address", "建国路1号");
            Store.Account a = new Store.Account("u" + n, phone, "", person);
            b.store.byPhone.put(phone, a);
            String token = java.util.UUID.randomUUID().toString();
            b.store.byToken.put(token, a);
            JSONObject r = copy(person);
            r.put("accessToken", token);
            return r;
        }
    }

    /** The resident's application in force (a copy), or null. */
    public synchronized JSONObject signOf(String mpiId) {
        JSONObject s = current(mpiId);
        return s == null ? null : copy(s);
    }

    /** The id of the newest appointment, or null. */
    public synchronized String latestAppointment() {
        return appts.isEmpty() ? null : appts.get(appts.size() - 1).getString("apptId");
    }

    // ------------------------------------------------------------------ handlers

    static void register(final Backend b) {
        final Signing g = b.keep(new Signing(b));

        // ---- catalogue
        b.on("cas.regionService.queryRegionByParentId", c -> {
            String parent = c.str(0);
            JSONArray out = new JSONArray();
            for (JSONObject r : g.cat("regions")) {
                if (parent == null || parent.equals(r.getString("parent"))) {
                    out.add(r);
                }
            }
            return out;
        });
        b.on("cas.orgService.queryOrgsByStreet", c -> {
            String region = c.str(0);
            JSONArray out = new JSONArray();
            for (JSONObject o : g.cat("orgs")) {
                if ("4".equals(o.getString("areaLevel")) && (blank(region) || region.equals(o.getString("district")))) {
                    out.add(o);
                }
            }
            return out;
        });
        b.on("cas.orgService.queryOrgInfoByAreaLevel", c -> {
            String level = c.str(2);
            JSONArray out = new JSONArray();
            for (JSONObject o : g.cat("orgs")) {
                if (level == null || level.equals(o.getString("areaLevel"))) {
                    out.add(o);
                }
            }
            return out;
        });
        b.on("cas.teamService.queryTeamInfoByOrgId", c -> {
            String orgId = c.need(0, "机构");
            JSONArray out = new JSONArray();
            for (JSONObject t : g.cat("teams")) {
                if (orgId.equals(t.getString("orgId"))) {
                    out.add(t);
                }
            }
            return out;
        });
        b.on("cas.teamService.getTeamInfoDeatils", c -> {
            JSONObject t = g.team(c.integer(0, -1));
            if (t == null) {
                throw new Fail(500, "团队不存在");
            }
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("teamInfoModel", t);
            r.put("teamDoctList", g.doctorsOf(t.getIntValue("teamId")));
            r.put("spPackList", g.packagesOf(t.getIntValue("teamId")));
            return r;
        });
        Backend.Handler docHome = c -> {
            // The doctor is named by the scanned code or the chosen doctor (memberObjId / qrCode / teamDocId).
            String key = null;
            for (int i = c.args().size() - 1; i >= 0 && key == null; i--) {
                String v = c.str(i);
                if (g.doctor(v) != null) {
                    key = v;
                }
            }
            JSONObject d = g.doctor(key);
            if (d == null) {
                return null;
            }
            JSONArray teams = new JSONArray();
            for (JSONObject x : g.cat("doctors")) {
                if (d.getString("memberObjId").equals(x.getString("memberObjId"))) {
                    teams.add(g.team(x.getIntValue("teamId")));
                }
            }
            d.put("teamInformations", teams);
            return d;
        };
        b.on("cas.teamService.getTeamInformationWithDynamic", docHome);
        b.on("cas.teamService.cyGetTeamInformationWithDynamic", docHome);
        b.on("cas.searchService.searchInfo", c -> {
            String key = c.str(1);
            int size = c.integer(3, 3);
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("doctorList", g.search("1", key, 1, size));
            r.put("teamList", g.search("2", key, 1, size));
            r.put("orgList", g.search("3", key, 1, size));
            return r;
        });
        b.on("cas.searchService.searchTypeInfo", c -> g.search(c.str(1), c.str(2), c.integer(3, 1), c.integer(4, 20)));
        b.on("cas.spPakcService.queryPersonGroupPack", c -> {
            int teamId = c.integer(0, -1);
            Map<String, JSONObject> byGroup = new LinkedHashMap<>();
            for (JSONObject p : g.packagesOf(teamId)) {
                JSONObject grp = byGroup.get(p.getString("groupCode"));
                if (grp == null) {
                    grp = new JSONObject(new LinkedHashMap<String, Object>());
                    grp.put("groupCode", p.getString("groupCode"));
                    grp.put("groupName", p.getString("groupName"));
                    grp.put("groupId", String.valueOf(teamId));
                    grp.put("sort", "基本".equals(p.getString("spTypeText")) ? 1 : 2);
                    grp.put("packList", new JSONArray());
                    byGroup.put(p.getString("groupCode"), grp);
                }
                grp.getJSONArray("packList").add(p);
            }
            return new JSONArray(new ArrayList<Object>(byGroup.values()));
        });
        b.on("cas.spPakcService.getSpPackInfo", c -> {
            JSONObject p = g.pack(c.integer(0, -1));
            if (p == null) {
                throw new Fail(500, "服务包不存在");
            }
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("spPack", p);
            r.put("spServices", g.services(p.getIntValue("spPackId")));
            r.put("baseServiceDiscounts", g.discounts(p.getIntValue("spPackId")));
            return r;
        });
        b.on("cas.spPakcService.residentHostoriyAutoSelectedSpPack", c -> {
            // Each resident starts with the team's basic package.
            int teamId = c.integer(0, -1);
            JSONArray people = c.args().size() > 1 && c.args().get(1) instanceof JSONArray ? c.args().getJSONArray(1) : new JSONArray();
            JSONArray out = new JSONArray();
            for (int i = 0; i < people.size(); i++) {
                JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                r.put("mpiId", people.getJSONObject(i).getString("mpiId"));
                JSONArray packs = new JSONArray();
                for (JSONObject p : g.packagesOf(teamId)) {
                    if ("1".equals(p.getString("spType"))) {
                        packs.add(p);
                    }
                }
                r.put("packages", packs);
                out.add(r);
            }
            return out;
        });
        b.on("cas.serviceService.getOrgServiceOpenByCode", c -> {
            JSONObject o = g.org(c.need(0, "机构"));
            return o == null ? 0 : o.getIntValue("openOne");
        });
        b.on("cas.serviceService.getServiceDescByCode", c -> g.cat.getString("threeInOneText"));
        b.on("cas.signedProtocolService.getSignContentText", c -> g.cat.getString("protocolText"));
        b.on("cas.signedProtocolService.signedProtocolContentUrl", c -> {
            c.user();
            JSONObject s = g.byId(c.integer(0, -1));
            if (s == null) {
                return null;
            }
            String html = "<html><body><h3>家庭医生签约服务协议</h3><p>签约居民：" + s.getString("personName") + "</p><p>签约团队："
                    + s.getString("teamName") + "（" + s.getString("orgName") + "）</p><p>" + g.cat.getString("protocolText") + "</p></body></html>";
            return "data:text/html;charset=utf-8," + html;
        });
        b.on("cas.residentService.getPersonGroup", c -> new JSONArray(new ArrayList<Object>(g.cat("personGroups"))));
        b.on("cas.personService.getResidentPersonGroup", c -> {
            c.user();
            JSONArray a = g.groups.get(c.need(0, "居民"));
            return a == null ? new JSONArray() : a;
        });
        b.on("cas.personService.addResidentPersonGroup", c -> {
            c.user();
            JSONArray chosen = c.args().size() > 0 && c.args().get(0) instanceof JSONArray ? c.args().getJSONArray(0) : null;
            if (chosen == null || chosen.isEmpty()) {
                throw Fail.bad("请选择人群类型");
            }
            String mpiId = c.need(1, "居民");
            synchronized (g) {
                g.groups.put(mpiId, chosen);
            }
            return chosen;
        });

        // ---- verification
        b.on("cas.signVerificationInfoService.getVerificationInfoByMpiId", c -> {
            c.user();
            synchronized (g) {
                return g.verifications.get(c.need(0, "居民"));
            }
        });
        b.on("cas.signVerificationInfoService.checkIdIdentity", c -> {
            // The public-security check: the certificate number must belong to a known person of that name.
            String no = c.str(0), name = c.str(1);
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            boolean ok = false;
            for (Store.Account a : b.store.byPhone.values()) {
                for (JSONObject p : a.everyone()) {
                    JSONObject cert = p.getJSONObject("certificate");
                    if (cert != null && no != null && no.equalsIgnoreCase(cert.getString("certificateNo")) && name != null && name.equals(p.getString("personName"))) {
                        ok = true;
                    }
                }
            }
            r.put("ResultValue", ok ? "0XXX" : "1XXX");
            r.put("ResultMsg", ok ? "身份信息一致" : "身份信息不一致");
            return r;
        });
        Backend.Handler saveVerification = c -> {
            c.user();
            JSONObject in = c.obj(0);
            if (in == null || blank(in.getString("mpiId"))) {
                throw Fail.bad("居民不能为空");
            }
            synchronized (g) {
                JSONObject v = g.verifications.get(in.getString("mpiId"));
                if (v == null) {
                    v = new JSONObject(new LinkedHashMap<String, Object>());
                    v.put("id", g.next());
                    g.verifications.put(in.getString("mpiId"), v);
                }
                for (Map.Entry<String, Object> e : in.entrySet()) {
                    if (!"id".equals(e.getKey()) && e.getValue() != null) {
                        v.put(e.getKey(), e.getValue());
                    }
                }
                return v;
            }
        };
        b.on("cas.signVerificationInfoService.addVerificationInfo", saveVerification);
        b.on("cas.signVerificationInfoService.updateVerificationInfo", saveVerification);

        // ---- signing
        b.on("cas.signService.signedResidentList", c -> {
            Store.Account a = c.user();
            JSONArray out = new JSONArray();
            synchronized (g) {
                for (JSONObject p : a.everyone()) {
                    out.add(g.member(a, p));
                }
            }
            return out;
        });
        b.on("cas.signService.hasSignedResident", c -> {
            Store.Account a = c.user();
            synchronized (g) {
                for (JSONObject p : a.everyone()) {
                    JSONObject s = g.current(p.getString("mpiId"));
                    if (s != null && (SIGNED.equals(s.getString("signState")) || UNSIGN_WAIT.equals(s.getString("signState")))) {
                        return true;
                    }
                }
            }
            return false;
        });
        b.on("cas.signService.queryOwnSignlist", c -> {
            Store.Account a = c.user();
            JSONArray out = new JSONArray();
            synchronized (g) {
                for (JSONObject p : a.everyone()) {
                    JSONObject s = g.current(p.getString("mpiId"));
                    if (s != null && (SIGNED.equals(s.getString("signState")) || UNSIGN_WAIT.equals(s.getString("signState")))) {
                        JSONObject v = copy(s);
                        JSONObject ver = g.verifications.get(p.getString("mpiId"));
                        v.put("signcheck", ver != null && "1".equals(ver.getString("checked")) ? "1" : "");
                        v.put("signBigState", UNSIGN_WAIT.equals(s.getString("signState")) ? "2" : "1");
                        out.add(v);
                    }
                }
            }
            return out;
        });
        b.on("cas.signService.checkSign", c -> {
            Store.Account a = c.user();
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            JSONObject cert = a.person.getJSONObject("certificate");
            boolean same = cert != null && String.valueOf(c.str(0)).equalsIgnoreCase(cert.getString("certificateNo"))
                    && String.valueOf(c.str(1)).equals(a.person.getString("personName"));
            synchronized (g) {
                JSONObject ver = g.verifications.get(a.person.getString("mpiId"));
                boolean before = ver != null && "1".equals(ver.getString("checked"));
                if (same && "1".equals(c.str(3))) {
                    if (ver == null) {
                        ver = new JSONObject(new LinkedHashMap<String, Object>());
                        ver.put("id", g.next());
                        ver.put("mpiId", a.person.getString("mpiId"));
                        g.verifications.put(a.person.getString("mpiId"), ver);
                    }
                    ver.put("checked", "1");
                }
                // "1" verified now, "2" verified before, "0" not verified
                r.put("status", before ? "2" : (same && "1".equals(c.str(3)) ? "1" : "0"));
            }
            return r;
        });
        b.on("cas.signService.signApplySaved", c -> {
            Store.Account a = c.user();
            JSONObject in = c.obj(0);
            if (in == null) {
                throw Fail.bad("签约信息不能为空");
            }
            return g.applyFor(a, in);
        });
        b.on("cas.signService.signHostory", c -> {
            Store.Account a = c.user();
            JSONObject q = c.obj(0);
            int pageNo = q == null ? 1 : Math.max(1, q.getIntValue("pageNo"));
            int pageSize = q == null || q.getIntValue("pageSize") <= 0 ? 20 : q.getIntValue("pageSize");
            List<JSONObject> mine = new ArrayList<>();
            synchronized (g) {
                for (JSONObject s : g.signs) {
                    if (a.member(s.getString("mpiId")) != null) {
                        mine.add(s);
                    }
                }
            }
            Collections.reverse(mine);
            return page(mine, pageNo, pageSize);
        });
        b.on("cas.signService.signDetail", c -> {
            // SignDetailVo takes the service period as the app's date text (its other dates are sent so too)
            JSONObject s = copy(g.mine(c.user(), c.integer(0, -1)));
            for (String k : new String[]{"beginDate", "endDate"}) {
                if (s.get(k) instanceof Number) {
                    s.put(k, fmt(s.getLongValue(k), "yyyy-MM-dd HH:mm:ss"));
                }
            }
            return s;
        });
        b.on("cas.signService.signCancel", c -> {
            JSONObject s = g.mine(c.user(), c.integer(0, -1));
            synchronized (g) {
                if (!WAIT.equals(s.getString("signState"))) {
                    throw new Fail(500, "该签约已处理，不能取消");
                }
                g.setState(s, CANCEL);
            }
            return s;
        });

        // ---- terminating a signing
        b.on("cas.terminateSignService.terminateSignApply", c -> {
            JSONObject in = c.obj(0);
            if (in == null) {
                throw Fail.bad("解约信息不能为空");
            }
            JSONObject s = g.mine(c.user(), in.getIntValue("signId"));
            if (blank(in.getString("operInfo"))) {
                throw Fail.bad("请选择解约原因");
            }
            synchronized (g) {
                if (!SIGNED.equals(s.getString("signState"))) {
                    throw new Fail(500, "当前签约不能解约");
                }
                g.setState(s, UNSIGN_WAIT);
                // operInfo: the chosen reasons' texts ("#" after each); operInfoExtra: their tags ("01#99#")
                s.put("applyOperInfo", in.getString("operInfo"));
                s.put("applyOperInfoExtra", in.getString("operInfoExtra"));
                s.put("applyOperTime", System.currentTimeMillis());
            }
            return s.getIntValue("signId");
        });
        b.on("cas.terminateSignService.terminateSignDetail", c -> g.mine(c.user(), c.integer(0, -1)));
        b.on("cas.terminateSignService.terminateSignCancel", c -> {
            JSONObject in = c.obj(0);
            Store.Account a = c.user();
            JSONObject s = g.mine(a, in == null ? -1 : in.getIntValue("signId"));
            synchronized (g) {
                if (!UNSIGN_WAIT.equals(s.getString("signState"))) {
                    throw new Fail(500, "解约申请已处理，不能撤销");
                }
                g.setState(s, SIGNED);
                s.put("cancelOperPersonName", a.person.getString("personName"));
                s.put("cancelOperTime", System.currentTimeMillis());
            }
            return s.getIntValue("signId");
        });

        // ---- signed packages and services
        b.on("cas.signedPackService.leftConsultTime", c -> {
            JSONObject s = g.mine(c.user(), c.integer(0, -1));
            int total = 0;
            for (JSONObject p : list(s, "packages")) {
                JSONObject cp = g.pack(p.getIntValue("spPackId"));
                total += cp == null ? 0 : cp.getIntValue("consultTimes");
            }
            int used = 0;
            synchronized (g) {
                for (JSONObject x : g.consults) {
                    if (s.getString("mpiId").equals(x.getString("mpiId"))) {
                        used++;
                    }
                }
            }
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("availableTime", Math.max(0, total - used));
            r.put("usedTime", used);
            return r;
        });
        b.on("cas.signedPackService.getSignPackInfo", c -> {
            JSONObject s = g.mine(c.user(), c.integer(0, -1));
            JSONArray out = new JSONArray();
            synchronized (g) {
                for (JSONObject p : list(s, "packages")) {
                    JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                    r.put("signId", s.getString("signId"));
                    r.put("signPackId", p.getString("signPackId"));
                    r.put("spPackId", p.getString("spPackId"));
                    r.put("spPackName", p.getString("spPackName"));
                    r.put("signServiceslist", g.signServices(s, p));
                    out.add(r);
                }
            }
            return out;
        });
        b.on("cas.signedPackService.queryResSignPacklist", c -> {
            JSONObject s = g.mine(c.user(), c.integer(0, -1));
            JSONArray out = new JSONArray();
            synchronized (g) {
                for (JSONObject p : list(s, "packages")) {
                    for (Object o : g.signServices(s, p)) {
                        JSONObject r = copy((JSONObject) o);
                        r.put("signPackId", p.getIntValue("signPackId"));
                        r.put("spPackName", p.getString("spPackName"));
                        r.put("personCount", 1);
                        out.add(r);
                    }
                }
            }
            return out;
        });
        b.on("cas.signedPackService.getResSignPackInfo", c -> {
            Store.Account a = c.user();
            int signPackId = c.integer(1, -1);
            synchronized (g) {
                for (JSONObject s : g.signs) {
                    for (JSONObject p : list(s, "packages")) {
                        if (signPackId == p.getIntValue("signPackId") && a.member(s.getString("mpiId")) != null) {
                            JSONObject cp = g.pack(p.getIntValue("spPackId"));
                            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                            r.put("signPackId", p.getString("signPackId"));
                            r.put("spPackId", p.getString("spPackId"));
                            r.put("spPackName", p.getString("spPackName"));
                            r.put("serviceDesc", cp == null ? "" : cp.getString("packDesc"));
                            r.put("price", cp == null ? "0" : cp.getString("price"));
                            r.put("suitableObject", cp == null ? "" : cp.getString("suitableObject"));
                            r.put("suitableObjectText", cp == null ? "" : cp.getString("suitableObjectText"));
                            r.put("signServiceslist", g.signServices(s, p));
                            r.put("baseServiceDiscount", g.discounts(p.getIntValue("spPackId")));
                            return r;
                        }
                    }
                }
            }
            throw new Fail(500, "服务包不存在");
        });

        // ---- plans, appointments, executions
        b.on("cas.signOrderService.checkResService", c -> {
            Store.Account a = c.user();
            int signServiceId = c.integer(0, -1);
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            synchronized (g) {
                int left = 0;
                boolean known = false;
                boolean pending = false;
                for (JSONObject p : g.plans) {
                    if (signServiceId == p.getIntValue("signServiceId") && a.member(p.getString("mpiId")) != null) {
                        known = true;
                        if ("0".equals(p.getString("execFlag"))) {
                            left++;
                        }
                        if (p.get("apptId") != null && g.openAppt(p.getString("apptId"))) {
                            pending = true;
                        }
                    }
                }
                boolean pass = known && left > 0 && !pending;
                r.put("status", pass ? "1" : "0");
                r.put("msg", !known ? "服务不存在" : left == 0 ? "该服务已无剩余次数" : pending ? "该服务已有未完成的预约" : "");
            }
            return r;
        });
        b.on("cas.signOrderService.queryServiceExecPlanBySignServiceId", c -> {
            Store.Account a = c.user();
            int signServiceId = c.integer(0, -1);
            List<JSONObject> out = new ArrayList<>();
            synchronized (g) {
                for (JSONObject p : g.plans) {
                    if (signServiceId == p.getIntValue("signServiceId") && a.member(p.getString("mpiId")) != null) {
                        out.add(p);
                    }
                }
            }
            return page(out, c.integer(1, 1), c.integer(2, 20));
        });
        b.on("cas.signOrderService.saveApptDoctorInfo", c -> {
            Store.Account a = c.user();
            JSONObject in = c.obj(0);
            if (in == null) {
                throw Fail.bad("预约信息不能为空");
            }
            synchronized (g) {
                JSONObject p = g.plan(in.getIntValue("execPlanId"));
                if (p == null) {
                    // no plan chosen ("0"): the service's next plan not yet done nor booked
                    for (JSONObject x : g.plans) {
                        if (p == null && in.getIntValue("signServiceId") == x.getIntValue("signServiceId") && "0".equals(x.getString("execFlag"))
                                && (x.get("apptId") == null || !g.openAppt(x.getString("apptId")))) {
                            p = x;
                        }
                    }
                }
                if (p == null || a.member(p.getString("mpiId")) == null) {
                    throw new Fail(500, "该服务已无可预约的计划");
                }
                if (p.get("apptId") != null && g.openAppt(p.getString("apptId"))) {
                    throw new Fail(500, "该服务计划已预约");
                }
                JSONObject s = g.byId(p.getIntValue("signId"));
                JSONObject ap = new JSONObject(new LinkedHashMap<String, Object>());
                ap.put("apptId", String.valueOf(g.next()));
                ap.put("apptStatus", "01");
                ap.put("mpiId", p.getString("mpiId"));
                ap.put("personName", p.getString("personName"));
                ap.put("tenantId", "hcn.chaoyang");
                ap.put("teamId", s == null ? in.getString("teamId") : s.getString("teamId"));
                ap.put("teamName", s == null ? in.getString("teamName") : s.getString("teamName"));
                ap.put("teamLeaderName", s == null ? "" : s.getString("teamLeaderName"));
                ap.put("spPackId", p.getString("spPackId"));
                ap.put("packName", p.getString("spPackName"));
                ap.put("spServiceId", p.getString("spServiceId"));
                ap.put("serviceName", p.getString("serviceName"));
                ap.put("execPlanId", p.getIntValue("execPlanId"));
                ap.put("apptDt", System.currentTimeMillis());
                ap.put("servceDate", parseDate(in.getString("servceDate"), p.getLong("execPlanDate")));
                ap.put("remark", in.getString("remark"));
                ap.put("appointment", in.getString("appointment"));
                g.appts.add(ap);
                p.put("apptId", ap.getString("apptId"));
                return ap.getString("apptId");
            }
        });
        b.on("cas.signOrderService.queryApptRecordList", c -> {
            Store.Account a = c.user();
            String mpiId = c.str(0);
            String state = c.str(1);
            JSONArray out = new JSONArray();
            synchronized (g) {
                for (int i = g.appts.size() - 1; i >= 0; i--) {
                    JSONObject ap = g.appts.get(i);
                    if (a.member(ap.getString("mpiId")) != null && (blank(mpiId) || mpiId.equals(ap.getString("mpiId")))
                            && (blank(state) || state.equals(ap.getString("apptStatus")))) {
                        out.add(ap);
                    }
                }
            }
            return out;
        });
        b.on("cas.signOrderService.queryHistoryDocSerInfo", c -> {
            Store.Account a = c.user();
            synchronized (g) {
                JSONObject ap = g.appt(c.need(0, "预约"));
                if (ap == null || a.member(ap.getString("mpiId")) == null) {
                    throw new Fail(500, "预约不存在");
                }
                JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                JSONObject appointment = copy(ap);
                appointment.put("apptDt", fmt(ap.getLongValue("apptDt"), "yyyy-MM-dd HH:mm"));
                appointment.put("servceDate", fmt(ap.getLongValue("servceDate"), "yyyy-MM-dd"));
                r.put("appointment", appointment);
                if (ap.get("cancelDt") != null) {
                    JSONObject cancel = new JSONObject(new LinkedHashMap<String, Object>());
                    cancel.put("cancelDt", ap.get("cancelDt"));
                    cancel.put("cancelUserName", ap.getString("cancelUserName"));
                    cancel.put("cancelInfo", ap.getString("cancelInfo"));
                    r.put("cancelappoints", cancel);
                }
                if (ap.get("chkDt") != null) {
                    JSONObject sure = new JSONObject(new LinkedHashMap<String, Object>());
                    sure.put("chkDt", ap.getString("chkDt"));
                    sure.put("chkUserName", ap.getString("chkUserName"));
                    sure.put("exeWay", ap.getString("exeWay"));
                    sure.put("servicePersonName", ap.getString("teamLeaderName"));
                    r.put("sureappoints", sure);
                }
                if (ap.get("exeId") != null) {
                    JSONObject p = g.plan(ap.getIntValue("execPlanId"));
                    JSONObject exe = new JSONObject(new LinkedHashMap<String, Object>());
                    exe.put("exeId", ap.getString("exeId"));
                    exe.put("servicePersonName", p.getString("exeUserName"));
                    exe.put("servceActDate", fmt(p.getLongValue("exeDt"), "yyyy-MM-dd HH:mm"));
                    exe.put("exeWay", p.getString("exeWay"));
                    exe.put("exeDesc", p.getString("exeDesc"));
                    r.put("excuteeappoints", exe);
                }
                return r;
            }
        });
        b.on("cas.signOrderService.cancelApptFamilyDoctor", c -> {
            Store.Account a = c.user();
            synchronized (g) {
                JSONObject ap = g.appt(c.need(0, "预约"));
                if (ap == null || a.member(ap.getString("mpiId")) == null) {
                    throw new Fail(500, "预约不存在");
                }
                if (!"01".equals(ap.getString("apptStatus")) && !"03".equals(ap.getString("apptStatus"))) {
                    throw new Fail(500, "该预约不能取消");
                }
                ap.put("apptStatus", "02");
                ap.put("cancelDt", System.currentTimeMillis());
                ap.put("cancelUserName", c.str(2));
                ap.put("cancelInfo", "居民取消");
                return ap.getString("apptId");
            }
        });
        b.on("cas.signOrderService.queryServiceExecInfo", c -> {
            Store.Account a = c.user();
            int signServiceId = c.integer(0, -1);
            synchronized (g) {
                JSONObject r = null;
                JSONArray planList = new JSONArray();
                int left = 0;
                for (JSONObject p : g.plans) {
                    if (signServiceId == p.getIntValue("signServiceId") && a.member(p.getString("mpiId")) != null) {
                        if (r == null) {
                            JSONObject svc = g.service(p.getIntValue("spServiceId"));
                            r = copy(svc == null ? new JSONObject() : svc);
                            r.putAll(p);
                            r.remove("execPlanId");
                        }
                        planList.add(p);
                        if ("0".equals(p.getString("execFlag"))) {
                            left++;
                        }
                    }
                }
                if (r == null) {
                    throw new Fail(500, "服务不存在");
                }
                r.put("serviceExecPlBeanList", planList);
                r.put("remainTimes", left);
                r.put("finishFlag", left == 0 ? "1" : "0");
                return r;
            }
        });
        b.on("cas.signOrderService.queryServiceExecedInfo", c -> {
            Store.Account a = c.user();
            int exeId = c.integer(0, -1);
            synchronized (g) {
                for (JSONObject p : g.plans) {
                    if (exeId == p.getIntValue("exeId") && a.member(p.getString("mpiId")) != null) {
                        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                        r.put("projectMsg", p);
                        r.put("serviceExecMsg", copy(p)); // a copy: one object twice would go out as a "$ref"
                        ServiceEvaluations.answer(b, a, p.getString("exeId"), r);
                        return r;
                    }
                }
            }
            throw new Fail(500, "服务记录不存在");
        });
        b.on("cas.serviceExecPlanService.queryResidentServiceExecPlan", c -> {
            Store.Account a = c.user();
            String mpiId = c.str(1);
            List<JSONObject> out = new ArrayList<>();
            synchronized (g) {
                for (JSONObject p : g.plans) {
                    if (a.member(p.getString("mpiId")) != null && (blank(mpiId) || mpiId.equals(p.getString("mpiId")))) {
                        out.add(p);
                    }
                }
            }
            return page(out, c.integer(2, 1), c.integer(3, 20));
        });
        b.on("cas.serviceExecPlanService.getServiceExecPlanInfo", c -> {
            Store.Account a = c.user();
            synchronized (g) {
                JSONObject p = g.plan(c.integer(0, -1));
                if (p == null || a.member(p.getString("mpiId")) == null) {
                    throw new Fail(500, "服务计划不存在");
                }
                return p;
            }
        });

        // ---- consultations
        b.on("cas.imService.saveImRecord", c -> {
            Store.Account a = c.user();
            JSONObject in = c.obj(0);
            if (in == null || blank(in.getString("recordId"))) {
                throw Fail.bad("咨询记录不能为空");
            }
            synchronized (g) {
                JSONObject x = g.consult(in.getString("recordId"));
                if (x == null) {
                    x = new JSONObject(new LinkedHashMap<String, Object>());
                    x.put("consultServiceRecordId", in.getString("recordId"));
                    String[] parts = in.getString("recordId").split("\\+");
                    String mpiId = parts.length > 1 ? parts[1] : a.person.getString("mpiId");
                    JSONObject s = g.current(mpiId);
                    JSONObject p = a.member(mpiId);
                    x.put("mpiId", mpiId);
                    x.put("personName", p == null ? "" : p.getString("personName"));
                    x.put("doctorId", s == null ? "" : s.getString("teamLeaderId"));
                    x.put("doctorName", s == null ? "" : s.getString("teamLeaderName"));
                    x.put("startTime", System.currentTimeMillis());
                    x.put("consultState", "01");
                    x.put("content", in.getString("content"));
                    x.put("messages", new JSONArray());
                    if (!blank(in.getString("content"))) {
                        // the question is the consultation's first message (msgList), before the doctor's reply
                        JSONObject q = new JSONObject(new LinkedHashMap<String, Object>());
                        q.put("consultServiceRecordId", x.getString("consultServiceRecordId"));
                        q.put("operateTime", x.get("startTime"));
                        q.put("operateUser", mpiId);
                        q.put("operateUserName", x.getString("personName"));
                        q.put("operaterType", "041");
                        q.put("content", in.getString("content"));
                        q.put("contentType", "01");
                        x.getJSONArray("messages").add(q);
                    }
                    g.consults.add(x);
                }
                x.put("status", in.getString("status"));
                return x.getString("consultServiceRecordId");
            }
        });
        b.on("cas.imService.getStatusByRecordId", c -> {
            c.user();
            synchronized (g) {
                JSONObject x = g.consult(c.str(0));
                return x == null ? null : x.getString("status");
            }
        });
        b.on("cas.appConsultService.consultRecordListByMpiId", c -> {
            Store.Account a = c.user();
            JSONObject q = c.obj(0);
            String state = q == null ? null : q.getString("consultState");
            String mpiId = q == null ? null : q.getString("mpiId");
            String key = q == null ? null : q.getString("keyWord");
            List<JSONObject> out = new ArrayList<>();
            synchronized (g) {
                for (int i = g.consults.size() - 1; i >= 0; i--) {
                    JSONObject x = g.consults.get(i);
                    if (a.member(x.getString("mpiId")) != null && (blank(mpiId) || mpiId.equals(x.getString("mpiId")))
                            && (blank(state) || state.equals(x.getString("consultState")))
                            && (blank(key) || String.valueOf(x.getString("content")).contains(key) || String.valueOf(x.getString("doctorName")).contains(key))) {
                        JSONObject v = copy(x);
                        v.remove("messages");
                        out.add(v);
                    }
                }
            }
            return page(out, q == null ? 1 : Math.max(1, q.getIntValue("pageNo")), q == null || q.getIntValue("pageSize") <= 0 ? 20 : q.getIntValue("pageSize"));
        });
        b.on("cas.appConsultService.msgList", c -> {
            c.user();
            JSONObject q = c.obj(0);
            synchronized (g) {
                JSONObject x = g.consult(q == null ? null : q.getString("consultServiceRecordId"));
                if (x == null) {
                    throw new Fail(500, "咨询不存在");
                }
                JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                r.put("consultState", x.getString("consultState"));
                r.put("endTime", x.get("endTime"));
                r.put("finisherUser", x.getString("finisherUser"));
                r.put("list", x.getJSONArray("messages"));
                return r;
            }
        });
        b.on("cas.appConsultService.closeConsult", c -> {
            Store.Account a = c.user();
            synchronized (g) {
                JSONObject x = g.consult(c.str(0));
                if (x == null) {
                    throw new Fail(500, "咨询不存在");
                }
                x.put("consultState", "08");
                x.put("endTime", System.currentTimeMillis());
                x.put("finisherUser", a.person.getString("personName"));
                return null;
            }
        });
        b.on("file/consultMsg", c -> {
            Store.Account a = c.user();
            JSONObject in = c.object();
            synchronized (g) {
                JSONObject x = g.consult(in.getString("consultServiceRecordId"));
                if (x == null) {
                    throw new Fail(500, "咨询不存在");
                }
                if ("08".equals(x.getString("consultState"))) {
                    throw new Fail(500, "本次咨询已结束");
                }
                JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
                m.put("consultServiceRecordId", x.getString("consultServiceRecordId"));
                m.put("operateTime", System.currentTimeMillis());
                m.put("operateUser", a.person.getString("mpiId"));
                m.put("operateUserName", a.person.getString("personName"));
                m.put("operaterType", "041");
                m.put("content", in.getString("content"));
                m.put("contentType", in.getString("contentType")); // 01 text, 02 voice, 03 picture (as sent)
                x.getJSONArray("messages").add(m);
                return null;
            }
        });
        // ---- the home index carries the holder's signing state (what Home's index answers, plus it)
        Backend.Handler index = c -> {
            Store.Account a = c.user();
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("person", a.person);
            r.put("unReadCount", 0);
            synchronized (g) {
                JSONObject s = g.current(a.person.getString("mpiId"));
                r.put("signBigState", s == null ? "0" : bigState(s.getString("signState")));
                r.put("signId", s == null ? 0 : s.getIntValue("signId"));
                if (s != null) {
                    r.put("team", g.team(s.getIntValue("teamId")));
                }
            }
            return r;
        };
        b.on("cas.appService.index", index);
        b.on("cas.appService.indexOfChaoYang", index);
    }

    // ------------------------------------------------------------------ helpers

    /** A sign application (signApplySaved's map: teamId, residents, packages, ...); the new sign ids, comma separated. */
    String applyFor(Store.Account a, JSONObject in) throws Fail {
        JSONObject team = team(in.getIntValue("teamId"));
        if (team == null) {
            throw Fail.bad("请选择签约团队");
        }
        JSONArray residents = in.getJSONArray("residents");
        if (residents == null || residents.isEmpty()) {
            throw Fail.bad("请选择签约成员");
        }
        JSONArray packages = in.getJSONArray("packages");
        if (packages == null || packages.isEmpty()) {
            throw Fail.bad("请选择服务包");
        }
        synchronized (this) {
            for (int i = 0; i < residents.size(); i++) {
                String mpiId = residents.getJSONObject(i).getString("mpiId");
                if (a.member(mpiId) == null) {
                    throw Fail.bad("签约成员不是您的家庭成员");
                }
                JSONObject cur = current(mpiId);
                if (cur != null && in.get("signId") == null) {
                    throw new Fail(500, a.member(mpiId).getString("personName") + "已有签约申请或已签约");
                }
            }
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < residents.size(); i++) {
                String mpiId = residents.getJSONObject(i).getString("mpiId");
                JSONObject s = in.get("signId") != null ? byId(in.getIntValue("signId")) : null;
                if (s == null) {
                    s = new JSONObject(new LinkedHashMap<String, Object>());
                    s.put("signId", next());
                    s.put("createAt", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    s.put("signApplyTime", System.currentTimeMillis());
                    signs.add(s);
                }
                fill(s, a, a.member(mpiId), team, in, packagesFor(this, packages, mpiId));
                setState(s, WAIT);
                ids.add(s.getString("signId"));
            }
            return String.join(",", ids);
        }
    }

    /** The resident (by session token) applies to a team with these packages, as the sign page submits it. */
    public String apply(String token, int teamId, String mpiId, int... spPackIds) throws Fail {
        JSONObject in = new JSONObject(new LinkedHashMap<String, Object>());
        in.put("teamId", teamId);
        JSONObject person = b.store.byToken.get(token) == null ? null : b.store.byToken.get(token).member(mpiId);
        for (String k : person == null ? new String[0] : new String[]{"province", "city", "district", "street", "address"}) {
            in.put(k, person.get(k)); // where the resident lives, as the sign page sends it
        }
        JSONArray residents = new JSONArray();
        JSONObject r = new JSONObject();
        r.put("mpiId", mpiId);
        residents.add(r);
        in.put("residents", residents);
        JSONArray packs = new JSONArray();
        for (int id : spPackIds) {
            JSONObject p = new JSONObject();
            p.put("spPackId", id);
            packs.add(p);
        }
        in.put("packages", packs);
        in.put("signCycle", 1);
        return applyFor(b.store.byToken.get(token), in);
    }

    private static List<JSONObject> packagesFor(Signing g, JSONArray packages, String mpiId) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            JSONObject p = packages.getJSONObject(i);
            if (p.get("mpiId") == null || mpiId.equals(p.getString("mpiId"))) {
                JSONObject cp = g.pack(p.getIntValue("spPackId"));
                if (cp != null) {
                    JSONObject v = copy(cp);
                    v.put("signPackId", g.next());
                    out.add(v);
                }
            }
        }
        return out;
    }

    private void fill(JSONObject s, Store.Account a, JSONObject person, JSONObject team, JSONObject in, List<JSONObject> packs) {
        s.put("mpiId", person.getString("mpiId"));
        s.put("personName", person.getString("personName"));
        s.put("sex", person.getString("sex"));
        s.put("dob", person.getString("dob"));
        s.put("age", age(person.getString("dob")));
        s.put("tel", person.getString("phoneNo"));
        JSONObject cert = person.getJSONObject("certificate");
        if (cert != null) {
            s.put("idCard", cert.getString("certificateNo"));
            s.put("idCardType", cert.getString("certificateType"));
            s.put("idCardTypeText", "身份证");
        }
        for (String k : new String[]{"province", "city", "district", "street", "address"}) {
            if (in.get(k) != null) {
                s.put(k, in.getString(k));
                if (in.getString(k).equals(person.getString(k)) && person.get(k + "Text") != null) {
                    s.put(k + "Text", person.getString(k + "Text")); // the region's name, as the resident's address gives it
                }
            }
        }
        s.put("orgId", team.getString("orgId"));
        s.put("orgName", team.getString("orgFullName"));
        s.put("teamId", team.getIntValue("teamId"));
        s.put("teamName", team.getString("teamName"));
        s.put("teamLeaderId", team.getString("teamLeaderId"));
        s.put("teamLeaderName", team.getString("teamLeaderName"));
        s.put("signDocName", team.getString("teamLeaderName"));
        s.put("telNo", team.getString("telNo"));
        s.put("signCycle", in.getIntValue("signCycle") <= 0 ? 1 : in.getIntValue("signCycle"));
        s.put("contactName", in.getString("contactName"));
        s.put("contactPhone", in.getString("contactPhone"));
        s.put("openOneFlag", in.getString("openOneFlag"));
        for (String k : new String[]{"districtOrgId", "districtOrgName", "cityOrgId", "cityOrgName"}) {
            if (in.get(k) != null) {
                s.put(k, in.getString(k));
            }
        }
        s.put("protocolId", s.getIntValue("signId"));
        s.put("tenantId", "hcn.chaoyang");
        s.put("packages", new JSONArray(new ArrayList<Object>(packs)));
        s.put("operateTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
    }

    private void setState(JSONObject s, String state) {
        s.put("signState", state);
        s.put("signStateText", stateText(state));
        s.put("signBigState", bigState(state));
    }

    static String bigState(String state) {
        return SIGNED.equals(state) || UNSIGN_WAIT.equals(state) ? "2" : WAIT.equals(state) ? "1" : "0";
    }

    static String stateText(String state) {
        switch (state) {
            case WAIT:
                return "待审核";
            case CANCEL:
                return "已取消";
            case SIGNED:
                return "已签约";
            case REFUSED:
                return "已拒绝";
            case UNSIGN_WAIT:
                return "解约待审核";
            case UNSIGNED:
                return "已解约";
            default:
                return "已过期";
        }
    }

    /** A family member as FamilyMemberVo: the person with the state of their current application. */
    private JSONObject member(Store.Account a, JSONObject p) {
        JSONObject m = copy(p);
        String mpiId = p.getString("mpiId");
        m.put("isSelf", mpiId.equals(a.person.getString("mpiId")));
        m.put("tel", p.getString("phoneNo"));
        m.put("age", age(p.getString("dob")));
        JSONObject cert = p.getJSONObject("certificate");
        if (cert != null) {
            m.put("idCard", cert.getString("certificateNo"));
            m.put("idCardType", cert.getString("certificateType"));
            m.put("idCardTypeText", "身份证");
        }
        JSONObject s = current(mpiId);
        if (s != null) {
            for (String k : new String[]{"signState", "signBigState", "signId", "teamId", "orgId", "signApplyTime"}) {
                m.put(k, s.get(k));
            }
            m.put("orgFullName", s.getString("orgName"));
            m.put("signFlag", SIGNED.equals(s.getString("signState")));
        }
        return m;
    }

    /** The resident's application in force (waiting, signed or being terminated), or null. */
    JSONObject current(String mpiId) {
        for (int i = signs.size() - 1; i >= 0; i--) {
            JSONObject s = signs.get(i);
            String st = s.getString("signState");
            if (s.getString("mpiId").equals(mpiId) && (WAIT.equals(st) || SIGNED.equals(st) || UNSIGN_WAIT.equals(st))) {
                return s;
            }
        }
        return null;
    }

    JSONObject byId(int signId) {
        for (JSONObject s : signs) {
            if (s.getIntValue("signId") == signId) {
                return s;
            }
        }
        return null;
    }

    private JSONObject mine(Store.Account a, int signId) throws Fail {
        synchronized (this) {
            JSONObject s = byId(signId);
            if (s == null || a.member(s.getString("mpiId")) == null) {
                throw new Fail(500, "签约记录不存在");
            }
            return s;
        }
    }

    private JSONArray signServices(JSONObject s, JSONObject pack) {
        Map<Integer, JSONObject> bySvc = new LinkedHashMap<>();
        for (JSONObject p : plans) {
            if (p.getIntValue("signId") == s.getIntValue("signId") && p.getIntValue("signPackId") == pack.getIntValue("signPackId")) {
                JSONObject r = bySvc.get(p.getIntValue("signServiceId"));
                if (r == null) {
                    JSONObject svc = service(p.getIntValue("spServiceId"));
                    r = new JSONObject(new LinkedHashMap<String, Object>());
                    r.put("signServiceId", p.getString("signServiceId"));
                    r.put("spServiceId", p.getString("spServiceId"));
                    r.put("serviceName", p.getString("serviceName"));
                    r.put("serviceDesc", svc == null ? "" : svc.getString("serviceDesc"));
                    r.put("helpDoc", svc == null ? "" : svc.getString("helpDoc"));
                    r.put("appointmentFlag", svc == null ? "0" : svc.getString("appointmentFlag"));
                    r.put("tel", s.getString("telNo"));
                    r.put("times", 0);
                    r.put("remainTimes", 0);
                    bySvc.put(p.getIntValue("signServiceId"), r);
                }
                r.put("times", r.getIntValue("times") + 1);
                if ("0".equals(p.getString("execFlag"))) {
                    r.put("remainTimes", r.getIntValue("remainTimes") + 1);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject r : bySvc.values()) {
            r.put("finishFlag", r.getIntValue("remainTimes") == 0 ? 1 : 0);
            out.add(r);
        }
        return out;
    }

    JSONObject plan(int execPlanId) {
        for (JSONObject p : plans) {
            if (p.getIntValue("execPlanId") == execPlanId) {
                return p;
            }
        }
        return null;
    }

    JSONObject appt(String apptId) {
        for (JSONObject a : appts) {
            if (a.getString("apptId").equals(apptId)) {
                return a;
            }
        }
        return null;
    }

    private boolean openAppt(String apptId) {
        JSONObject a = appt(apptId);
        return a != null && ("01".equals(a.getString("apptStatus")) || "03".equals(a.getString("apptStatus")));
    }

    JSONObject consult(String id) {
        for (JSONObject x : consults) {
            if (x.getString("consultServiceRecordId").equals(id)) {
                return x;
            }
        }
        return null;
    }

    private List<JSONObject> cat(String name) {
        JSONArray a = cat.getJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(copy(a.getJSONObject(i)));
            }
        }
        return out;
    }

    private JSONObject team(int teamId) {
        for (JSONObject t : cat("teams")) {
            if (t.getIntValue("teamId") == teamId) {
                return t;
            }
        }
        return null;
    }

    private JSONObject org(String orgId) {
        for (JSONObject o : cat("orgs")) {
            if (o.getString("orgId").equals(orgId)) {
                return o;
            }
        }
        return null;
    }

    private JSONObject doctor(String key) {
        if (key == null) {
            return null;
        }
        for (JSONObject d : cat("doctors")) {
            if (key.equals(d.getString("memberObjId")) || key.equals(d.getString("qrCode")) || key.equals(d.getString("teamDocId"))) {
                return d;
            }
        }
        return null;
    }

    private JSONArray doctorsOf(int teamId) {
        JSONArray out = new JSONArray();
        for (JSONObject d : cat("doctors")) {
            if (d.getIntValue("teamId") == teamId) {
                out.add(d);
            }
        }
        return out;
    }

    private List<JSONObject> packagesOf(int teamId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : cat("packages")) {
            if (p.getJSONArray("teams") != null && p.getJSONArray("teams").contains(teamId)) {
                out.add(p);
            }
        }
        return out;
    }

    private JSONObject pack(int spPackId) {
        for (JSONObject p : cat("packages")) {
            if (p.getIntValue("spPackId") == spPackId) {
                return p;
            }
        }
        return null;
    }

    private List<JSONObject> services(int spPackId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : cat("services")) {
            if (s.getIntValue("spPackId") == spPackId) {
                out.add(s);
            }
        }
        return out;
    }

    private JSONObject service(int spServiceId) {
        for (JSONObject s : cat("services")) {
            if (s.getIntValue("spServiceId") == spServiceId) {
                return s;
            }
        }
        return null;
    }

    private List<JSONObject> discounts(int packId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : cat("discounts")) {
            if (d.getIntValue("packId") == packId) {
                out.add(d);
            }
        }
        return out;
    }

    /** type "1" doctors, "2" teams, "3" organisations whose name holds the key. */
    private JSONArray search(String type, String key, int pageNo, int pageSize) {
        String list = "1".equals(type) ? "doctors" : "2".equals(type) ? "teams" : "orgs";
        String field = "1".equals(type) ? "memberName" : "2".equals(type) ? "teamName" : "orgFullName";
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : cat(list)) {
            if (blank(key) || String.valueOf(o.getString(field)).contains(key.trim())) {
                found.add(o);
            }
        }
        return page(found, pageNo, pageSize);
    }

    private int next() {
        return b.store.next();
    }

    private static JSONArray page(List<JSONObject> all, int pageNo, int pageSize) {
        JSONArray out = new JSONArray();
        int from = (Math.max(1, pageNo) - 1) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static List<JSONObject> list(JSONObject o, String name) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.getJSONArray(name);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /** Full years since the date of birth (0 when none is known). */
    private static int age(String dob) {
        if (blank(dob)) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(parseDate(dob, null));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    private static long parseDate(String s, Long def) {
        if (s != null) {
            for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(p, Locale.CHINA).parse(s).getTime();
                } catch (Exception ignored) {
                    // the next pattern
                }
            }
        }
        return def == null ? System.currentTimeMillis() : def;
    }
}
