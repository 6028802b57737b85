package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the back-end stand-in (see Backend): the signed-in holder's reports (cas.reportService, in the
 * fields of ReportListVo / ReportVo / ReportExplainVo), health records (cas.healthRecordsService: clinic,
 * in-hospital and physical-exam records by year, their details, the personal document), the resident
 * document and its change requests (cas.phrResidentsService), and the fever clinics (cas.orgService
 * findFeverOrg / findFeverDoct). Read-only data is data.json's "records"; what the app writes (read
 * reports, batch queries, document changes) is kept per account for this server instance.
 */
final class Records {

    /** Records answered per year before "show more". */
    static final int YEAR_PREVIEW = 3;

    private Records() {
    }

    static void register(final Backend b) {
        final JSONObject d = b.data.getJSONObject("records");
        final Set<String> read = new HashSet<>();
        final Map<String, List<JSONObject>> batchQueries = new HashMap<>();
        final Map<String, List<JSONObject>> docChanges = new HashMap<>();
        final Map<String, String> docState = new HashMap<>();

        // ------------------------------------------------------------ reports
        b.on("cas.reportService.queryList", c -> {
            Store.Account a = c.user();
            JSONObject q = c.obj(0);
            if (q == null) {
                throw Fail.bad("查询条件不能为空");
            }
            String mpiId = q.getString("mpiId");
            if (a.member(mpiId) == null) {
                throw new Fail(500, "就诊人不存在");
            }
            long begin = day(q.getString("beginDate"), 0L);
            long end = day(q.getString("endDate"), Long.MAX_VALUE - 86400000L) + 86400000L - 1;
            String source = q.getString("reportSource");
            String key = q.getString("keyWords");
            List<JSONObject> hits = new ArrayList<>();
            if (mpiId.equals(a.person.getString("mpiId"))) {
                for (JSONObject r : reports(d)) {
                    long dt = r.getLongValue("reportDt");
                    if (dt < begin || dt > end) {
                        continue;
                    }
                    if (source != null && !source.isEmpty() && !source.equals(r.getString("reportSource"))) {
                        continue;
                    }
                    if (key != null && !key.trim().isEmpty() && !r.getString("itemName").contains(key.trim())
                            && !r.getString("orgName").contains(key.trim())) {
                        continue;
                    }
                    hits.add(listVo(r, read.contains(a.userId + "/" + r.getString("odsId"))));
                }
            }
            return page(hits, q.getIntValue("pageNo"), q.getIntValue("pageSize"));
        });
        b.on("cas.reportService.getLabReport", c -> detail(c, d, read));
        b.on("cas.reportService.getExamReport", c -> detail(c, d, read));
        b.on("cas.reportService.directQueryReport", c -> {
            Store.Account a = c.user();
            String orgId = c.need(0, "机构");
            // Two forms: (orgId, "1", patient name, report id) from a health card, and
            // (orgId, visit serial, report number, examine date) from a clinic record.
            boolean card = "1".equals(c.str(1));
            String reportId = card ? c.str(3) : c.str(2);
            if (card && !a.person.getString("personName").equals(c.str(2))) {
                return null;
            }
            for (JSONObject r : reports(d)) {
                if (orgId.equals(r.getString("localOrgId")) && r.getString("reportId").equals(reportId)) {
                    read.add(a.userId + "/" + r.getString("odsId"));
                    return r.getJSONObject("detail");
                }
            }
            return null;
        });
        b.on("cas.reportService.directQueryReportList", c -> {
            Store.Account a = c.user();
            String orgId = c.need(0, "机构");
            String type = c.need(1, "报告类型");
            String name = c.need(2, "姓名");
            String barcode = c.need(3, "条码号");
            JSONArray out = new JSONArray();
            if (!name.equals(a.person.getString("personName"))) {
                return out;
            }
            for (JSONObject r : reports(d)) {
                if (orgId.equals(r.getString("localOrgId")) && type.equals(r.getString("reportSource"))
                        && barcode.equals(r.getString("barcode"))) {
                    out.add(listVo(r, read.contains(a.userId + "/" + r.getString("odsId"))));
                }
            }
            return out;
        });
        b.on("cas.reportService.queryOrgReportGuide", c -> {
            JSONArray g = d.getJSONObject("reportGuides").getJSONArray(c.need(0, "机构"));
            return g == null ? new JSONArray() : g;
        });
        b.on("cas.reportService.findOpenReportOrg", c -> orgs(b, d.getJSONArray("reportOrgs")));
        b.on("cas.reportService.findRemotePersonalSummarysByConditions", c -> {
            Store.Account a = c.user();
            String mpiId = c.need(0, "就诊人");
            if (a.member(mpiId) == null) {
                throw new Fail(500, "就诊人不存在");
            }
            String from = c.need(2, "开始时间");
            String to = c.need(3, "结束时间");
            if (from.compareTo(to) > 0) {
                throw Fail.bad("开始时间不能晚于结束时间");
            }
            JSONObject q = new JSONObject(new LinkedHashMap<String, Object>());
            q.put("mpiId", mpiId);
            q.put("orgId", c.str(1));
            q.put("beginTime", from);
            q.put("endTime", to);
            List<JSONObject> list = batchQueries.get(a.userId);
            if (list == null) {
                list = new ArrayList<>();
                batchQueries.put(a.userId, list);
            }
            list.add(q);
            return null;
        });

        // ------------------------------------------------------------ health records
        String[][] kinds = {{"queryClinicRecordsList", "queryClinicRecordsByYear", "queryClinicRecordsByYearAndPage", "clinic"},
                {"queryInHosList", "queryInHosRecordsByYear", "queryInHosRecordsByYearAndPage", "inHos"},
                {"queryPhyRecordsList", "queryPhyRecordsByYear", "queryPhyRecordsByYearAndPage", "phy"}};
        for (final String[] k : kinds) {
            final JSONArray all = d.getJSONArray(k[3]);
            b.on("cas.healthRecordsService." + k[0], c -> {
                Store.Account a = c.user();
                if (!holderCertificate(a, c.str(1))) {
                    return null;
                }
                String mpiId = a.person.getString("mpiId");
                TreeMap<String, List<JSONObject>> byYear = new TreeMap<>(java.util.Collections.reverseOrder());
                for (int i = 0; i < all.size(); i++) {
                    JSONObject r = all.getJSONObject(i);
                    List<JSONObject> y = byYear.get(r.getString("year"));
                    if (y == null) {
                        y = new ArrayList<>();
                        byYear.put(r.getString("year"), y);
                    }
                    y.add(record(r, mpiId));
                }
                JSONArray years = new JSONArray();
                for (Map.Entry<String, List<JSONObject>> e : byYear.entrySet()) {
                    years.add(year(e.getKey(), e.getValue(), 0, YEAR_PREVIEW));
                }
                JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
                out.put("mpiid", mpiId);
                out.put("yearData", years);
                return out;
            });
            b.on("cas.healthRecordsService." + k[1], c -> byYear(c, all, 1, YEAR_PREVIEW));
            b.on("cas.healthRecordsService." + k[2], c -> byYear(c, all, c.integer(2, 1), c.integer(3, 10)));
        }
        b.on("cas.healthRecordsService.clinicRecordDetail", c -> recordDetail(c, d.getJSONObject("clinicDetail"), 3, 4));
        b.on("cas.healthRecordsService.inHosRecordDetail", c -> recordDetail(c, d.getJSONObject("inHosDetail"), 2, 3));
        b.on("cas.healthRecordsService.phyRecordsDetail", c -> recordDetail(c, d.getJSONObject("phyDetail"), 2, 3));
        b.on("cas.healthRecordsService.personalHealthRecords", c -> {
            Store.Account a = c.user();
            if (!holderCertificate(a, c.str(0))) {
                return null;
            }
            JSONObject p = a.person;
            JSONObject doc = new JSONObject(new LinkedHashMap<String, Object>());
            doc.putAll(d.getJSONObject("healthdoc"));
            doc.remove("hide");
            doc.remove("phrId");
            doc.put("title", p.getString("personName"));
            doc.put("sex", p.getString("sex"));
            doc.put("dateOfBirth", p.get("dob"));
            doc.put("cardType", p.getJSONObject("certificate").getString("certificateType"));
            doc.put("idCard", p.getJSONObject("certificate").getString("certificateNo"));
            doc.put("mobile", p.getString("phoneNo"));
            doc.put("mpiId", p.getString("mpiId"));
            return doc;
        });

        // ------------------------------------------------------------ resident document
        b.on("cas.phrResidentsService.getPhrResidents", c -> {
            Store.Account a = c.user();
            JSONObject p = a.person;
            if (!p.getString("mpiId").equals(c.str(0)) || !holderCertificate(a, null)) {
                return null;
            }
            JSONObject base = d.getJSONObject("healthdoc");
            JSONObject record = new JSONObject(new LinkedHashMap<String, Object>());
            record.put("phrId", base.getString("phrId") + "-" + a.userId);
            String state = docState.get(a.userId);
            record.put("hide", state != null ? state : base.getString("hide"));
            JSONObject info = new JSONObject(new LinkedHashMap<String, Object>());
            info.put("empiId", "E" + p.getString("mpiId"));
            info.put("title", p.getString("personName"));
            info.put("sex", p.getString("sex"));
            info.put("mobile", p.getString("phoneNo"));
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("healthrecord", record);
            out.put("baseinfo", info);
            return out;
        });
        b.on("cas.phrResidentsService.savePhrResidents", c -> {
            Store.Account a = c.user();
            JSONObject in = c.obj(0);
            if (in == null || blank(in.getString("empiId")) || blank(in.getString("userId"))) {
                throw Fail.bad("档案标识不能为空");
            }
            if (!("E" + a.person.getString("mpiId")).equals(in.getString("empiId"))) {
                throw new Fail(500, "只能修改本人档案");
            }
            List<JSONObject> list = docChanges.get(a.userId);
            if (list == null) {
                list = new ArrayList<>();
                docChanges.put(a.userId, list);
            }
            list.add(in);
            // A change waits for the organisation's review: the document reads as unverified ("0").
            docState.put(a.userId, "0");
            return null;
        });
        b.on("loadBasicEHRInfo", c -> {
            Store.Account a = null;
            for (Store.Account x : b.store.byPhone.values()) {
                JSONObject cert = x.person.getJSONObject("certificate");
                if (cert != null && cert.getString("certificateNo") != null
                        && cert.getString("certificateNo").equals(c.form.get("certificateNo"))) {
                    a = x;
                }
            }
            if (a == null) {
                throw new Fail(500, "未查到健康档案");
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("personName", a.person.getString("personName"));
            out.put("healthdoc", d.getJSONObject("healthdoc"));
            return out;
        });

        // ------------------------------------------------------------ chronic disease documents and visits
        final JSONObject disease = d.getJSONObject("disease");
        b.on("cas.cyRecordService.getHypertensionRecord", c -> diseaseRecord(c, disease.getJSONObject("hypertension")));
        b.on("cas.cyRecordService.getDiabetesRecord", c -> diseaseRecord(c, disease.getJSONObject("diabetes")));
        b.on("cas.cyVisitService.queryNextVisitPlan", c -> {
            Store.Account a = c.user();
            JSONObject q = c.obj(0);
            if (q == null) {
                throw Fail.bad("查询条件不能为空");
            }
            // planType 1: hypertension, 2: diabetes.
            JSONObject kind = disease.getJSONObject(q.getIntValue("planType") == 1 ? "hypertension" : "diabetes");
            JSONArray plan = new JSONArray();
            String mpiId = q.getString("mpiId");
            if (mpiId != null && mpiId.equals(a.person.getString("mpiId"))) {
                JSONArray visits = kind.getJSONArray("visits");
                for (int i = 0; i < visits.size(); i++) {
                    JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
                    v.putAll(visits.getJSONObject(i));
                    v.remove("record");
                    v.put("mpiId", mpiId);
                    v.put("empiId", "E" + mpiId);
                    plan.add(v);
                }
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("plan", plan);
            return out;
        });
        b.on("cas.cyVisitService.getGxyVisitRecord", c -> visitRecord(c, disease.getJSONObject("hypertension")));
        b.on("cas.cyVisitService.getTnbVisitRecord", c -> visitRecord(c, disease.getJSONObject("diabetes")));

        // ------------------------------------------------------------ fever clinics
        b.on("cas.orgService.findFeverOrg", c -> orgs(b, d.getJSONArray("feverOrgs")));
        b.on("cas.orgService.findFeverDoct", c -> {
            JSONArray list = d.getJSONObject("feverDoctors").getJSONArray(c.need(0, "机构"));
            return list == null ? new JSONArray() : list;
        });
    }

    // ---------------------------------------------------------------- helpers

    private static List<JSONObject> reports(JSONObject d) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = d.getJSONArray("reports");
        long now = System.currentTimeMillis();
        for (int i = 0; i < all.size(); i++) {
            JSONObject r = all.getJSONObject(i).clone();
            // Report dates are kept as days before today, so the app's default range (the last
            // three months) always holds the recent ones.
            r.put("reportDt", now - r.getLongValue("daysAgo") * 86400000L);
            out.add(r);
        }
        out.sort((x, y) -> Long.compare(y.getLongValue("reportDt"), x.getLongValue("reportDt")));
        return out;
    }

    private static JSONObject listVo(JSONObject r, boolean isRead) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (String k : new String[]{"localOrgId", "odsId", "reportType", "reportSource", "reportViewType", "sourceId",
                "itemName", "orgName", "confirmFlag", "reportDt"}) {
            o.put(k, r.get(k));
        }
        o.put("readFlag", isRead ? "1" : "0");
        return o;
    }

    private static Object detail(Call c, JSONObject d, Set<String> read) throws Fail {
        Store.Account a = c.user();
        JSONObject q = c.obj(0);
        if (q == null || blank(q.getString("odsId"))) {
            throw Fail.bad("报告标识不能为空");
        }
        for (JSONObject r : reports(d)) {
            if (q.getString("odsId").equals(r.getString("odsId"))
                    && (q.getString("localOrgId") == null || q.getString("localOrgId").equals(r.getString("localOrgId")))) {
                read.add(a.userId + "/" + r.getString("odsId"));
                return r.getJSONObject("detail");
            }
        }
        return null;
    }

    private static JSONArray page(List<JSONObject> all, int pageNo, int pageSize) {
        JSONArray out = new JSONArray();
        int size = pageSize <= 0 ? all.size() : pageSize;
        int from = (Math.max(pageNo, 1) - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static long day(String text, long def) {
        if (text == null || text.trim().isEmpty()) {
            return def;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return def;
        }
    }

    private static JSONArray orgs(Backend b, JSONArray ids) {
        JSONArray all = b.data.getJSONObject("appoint").getJSONArray("orgs");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            if (ids.contains(all.getJSONObject(i).getString("orgId"))) {
                out.add(all.getJSONObject(i));
            }
        }
        return out;
    }

    /** Whether the holder has a certificate, and (when given) it is the one asked about. */
    private static boolean holderCertificate(Store.Account a, String certificateNo) {
        JSONObject cert = a.person.getJSONObject("certificate");
        if (cert == null || blank(cert.getString("certificateNo"))) {
            return false;
        }
        return certificateNo == null || cert.getString("certificateNo").equalsIgnoreCase(certificateNo.trim());
    }

    private static JSONObject record(JSONObject r, String mpiId) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.putAll(r);
        o.remove("year");
        o.put("mpiid", mpiId);
        return o;
    }

    private static JSONObject year(String year, List<JSONObject> records, int from, int size) {
        JSONObject y = new JSONObject(new LinkedHashMap<String, Object>());
        y.put("year", year);
        JSONArray list = new JSONArray();
        for (int i = from; i < records.size() && i < from + size; i++) {
            list.add(records.get(i));
        }
        y.put("hasmore", records.size() > from + size);
        y.put("recordList", list);
        return y;
    }

    private static Object byYear(Call c, JSONArray all, int pageNo, int pageSize) throws Fail {
        Store.Account a = c.user();
        String mpiId = c.need(0, "档案");
        String year = c.need(1, "年份");
        if (!mpiId.equals(a.person.getString("mpiId"))) {
            return null;
        }
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (year.equals(all.getJSONObject(i).getString("year"))) {
                records.add(record(all.getJSONObject(i), mpiId));
            }
        }
        JSONArray years = new JSONArray();
        years.add(year(year, records, (Math.max(pageNo, 1) - 1) * pageSize, pageSize));
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        out.put("mpiid", mpiId);
        out.put("yearData", years);
        return out;
    }

    private static Object recordDetail(Call c, JSONObject details, int orgIdAt, int orgNameAt) throws Fail {
        Store.Account a = c.user();
        String dicd = c.need(0, "记录");
        String mpiId = c.need(1, "档案");
        if (!mpiId.equals(a.person.getString("mpiId")) || details.getJSONObject(dicd) == null) {
            return null;
        }
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.putAll(details.getJSONObject(dicd));
        o.put("mpiid", mpiId);
        o.put("localOrgId", c.str(orgIdAt));
        o.put("orgCode", c.str(orgIdAt));
        o.put("orgName", c.str(orgNameAt));
        return o;
    }

    private static Object diseaseRecord(Call c, JSONObject kind) throws Fail {
        Store.Account a = c.user();
        JSONObject p = a.person;
        if (!p.getString("mpiId").equals(c.str(1))) {
            return null;
        }
        JSONObject out = kind.getJSONObject("record").clone();
        out.put("empiId", "E" + p.getString("mpiId"));
        out.put("phrId", "PHR-" + a.userId);
        JSONObject basis = new JSONObject(new LinkedHashMap<String, Object>());
        basis.putAll(kind.getJSONObject("record").getJSONObject("basisInformation"));
        basis.put("username", p.getString("personName"));
        basis.put("sex", p.getString("sex"));
        basis.put("dateDirth", p.get("dob"));
        JSONObject cert = p.getJSONObject("certificate");
        if (cert != null) {
            basis.put("cardType", cert.getString("certificateType"));
            basis.put("cardNo", cert.getString("certificateNo"));
        }
        out.put("basisInformation", basis);
        return out;
    }

    private static Object visitRecord(Call c, JSONObject kind) throws Fail {
        Store.Account a = c.user();
        JSONObject q = c.obj(0);
        if (q == null || blank(q.getString("visitId"))) {
            throw Fail.bad("随访标识不能为空");
        }
        if (!("E" + a.person.getString("mpiId")).equals(q.getString("empiId"))) {
            return null;
        }
        JSONArray visits = kind.getJSONArray("visits");
        for (int i = 0; i < visits.size(); i++) {
            JSONObject v = visits.getJSONObject(i);
            if (q.getString("visitId").equals(v.getString("visitId")) && v.getJSONObject("record") != null) {
                JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
                out.putAll(v.getJSONObject("record"));
                out.put("visitId", v.getString("visitId"));
                out.put("empiId", q.getString("empiId"));
                out.put("actionId", q.getString("actionId"));
                return out;
            }
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
