/*
 * Registers handlers on the Backend that answer hospital booking, bill, payment, queue, ticket and
 * check-up calls from the "appoint" section of its data, with one State per registration keeping
 * everything the calls write. Schedules and slots are rebuilt on every call from the bookings
 * list: a slot counts as taken while a booking with status "2" holds its timeId, and cancelling
 * sets status "5", which frees it. Paying goes in two calls, preCalculate or
 * getTicketPrecalculatedFee storing a pre-settlement and then createPaymentOrder turning it into a
 * trade. Only a trade whose total is 0 or less is settled; settling marks its bills paid or its
 * ticket taken, and later bill and ticket lists drop or flag those.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the back-end stand-in (see Backend): booking appointments (cas.registrationService, with the
 * organisations and departments it offers), clinic bills (cas.diagnosisPayTradeService), payments
 * (cas.payService, and the HPay gateway "hpay/gateway" that PayUtil's payment sdk posts to), queues
 * (cas.queueService, cas.deptService), sign take-number (cas.taketicketService) and elder check-ups
 * (cas.examinationService, cas.familyListService).
 * <p>
 * Organisations, departments, doctors, bills and queues are read-only (data.json "appoint"); schedules are
 * made from the doctors' weekdays for the 7 days after today. What the app writes is kept per server:
 * bookings (a slot once booked is gone until cancelled), pre-settlements, trades, paid bills, taken tickets and
 * check-up bookings. An account registered with a phone of data.json "visits" also finds those past bookings, visited
 * (clinicFlag "1") and not yet evaluated; a booking that the user evaluated (cas.evaluationService.addEvaluation, kept
 * by FindDoctor, business type "001" with the booking's id) shows as evaluated. The payment service is not rebuilt:
 * a trade that asks for money stays unpaid (status "2", order placed) and the gateway answers that it was not paid;
 * a trade of 0 is settled at once.
 */
final class Appoint {

    private Appoint() {
    }

    private static final String DAY = "yyyy-MM-dd";

    /** What the app wrote, per server. */
    private static final class State {
        final List<JSONObject> bookings = new ArrayList<>();
        final Map<String, JSONObject> precals = new LinkedHashMap<>();
        final Map<String, JSONObject> trades = new LinkedHashMap<>();
        /** Paid bills (fee numbers) by patient: "mpiId|feeNo". */
        final Set<String> paidFees = new HashSet<>();
        final List<JSONObject> paidRecords = new ArrayList<>();
        /** Taken tickets: "mpiId|regRecordId". */
        final Set<String> taken = new HashSet<>();
        final List<JSONObject> exams = new ArrayList<>();
        /** Accounts whose past visits (data.json "visits") are in bookings. */
        final Set<String> visited = new HashSet<>();
    }

    static void register(final Backend b) {
        final State st = new State();
        final JSONObject d = b.data.getJSONObject("appoint");

        // ------------------------------------------------------------ organisations and departments
        b.on("cas.registrationService.findAreaOrgCY", c -> {
            c.user();
            return orgs(d);
        });
        b.on("cas.registrationService.queryRegDeptList", c -> {
            c.user();
            String orgId = c.need(0, "医院");
            JSONArray out = new JSONArray();
            for (JSONObject dept : list(d, "depts")) {
                if (orgId.equals(dept.getString("orgId"))) {
                    JSONObject p = parentDept(dept);
                    p.put("deptRegVoList", subDepts(dept));
                    int code = 0;
                    for (JSONObject r : list2(subDepts(dept))) {
                        code = Math.max(code, r.getIntValue("codeStatus"));
                    }
                    p.put("codeStatus", code);
                    out.add(p);
                }
            }
            return out;
        });
        b.on("cas.deptService.findParentDept", c -> {
            c.user();
            String orgId = c.need(0, "医院");
            JSONArray out = new JSONArray();
            for (JSONObject dept : list(d, "depts")) {
                if (orgId.equals(dept.getString("orgId"))) {
                    out.add(parentDept(dept));
                }
            }
            return out;
        });
        b.on("cas.queueService.queryDeptList", c -> {
            c.user();
            String orgId = c.need(0, "医院");
            String deptId = c.need(1, "科室");
            for (JSONObject dept : list(d, "depts")) {
                if (orgId.equals(dept.getString("orgId")) && deptId.equals(dept.getString("deptId"))) {
                    return subDepts(dept);
                }
            }
            return new JSONArray();
        });
        b.on("cas.registrationService.getRegRule", c -> d.getString("rule"));

        // ------------------------------------------------------------ schedules and slots
        b.on("cas.registrationService.queryDoctorPlanListByDateCY", c -> {
            c.user();
            String orgId = c.need(0, "医院");
            String regDeptId = c.need(1, "科室");
            String day = c.str(2);
            String name = c.str(3);
            if (day != null && day.length() > 10) {
                day = day.substring(0, 10);
            }
            JSONArray docs = new JSONArray();
            for (JSONObject doc : list(d, "doctors")) {
                if (!orgId.equals(doc.getString("orgId")) || !regDeptId.equals(doc.getString("regDeptId"))) {
                    continue;
                }
                if (name != null && !name.isEmpty() && !doc.getString("doctorName").contains(name)) {
                    continue;
                }
                List<JSONObject> plans = docPlans(d, st, doc);
                boolean onDay = day == null || day.isEmpty();
                int free = 0;
                for (JSONObject p : plans) {
                    if (!onDay && day.equals(fmt(DAY, p.getLongValue("workDate")))) {
                        onDay = true;
                    }
                    if (day == null || day.isEmpty() || day.equals(fmt(DAY, p.getLongValue("workDate")))) {
                        free += p.getIntValue("availableCount");
                    }
                }
                if (!onDay || plans.isEmpty()) {
                    continue;
                }
                JSONObject vo = docBase(d, doc);
                vo.put("planType", "2");
                vo.put("status", free > 0 ? "1" : "2");
                docs.add(vo);
            }
            if (name == null || name.isEmpty()) {
                JSONObject sub = subDept(d, orgId, regDeptId);
                if (sub != null && sub.getIntValue("codeStatus") == 1) {
                    JSONObject vo = new JSONObject(new LinkedHashMap<String, Object>());
                    vo.put("planType", "1");
                    vo.put("status", "1");
                    vo.put("orgId", orgId);
                    vo.put("orgFullName", orgName(d, orgId));
                    vo.put("regDeptId", regDeptId);
                    vo.put("regDeptName", sub.getString("regDeptName"));
                    vo.put("doctorName", sub.getString("regDeptName") + "(普通号)");
                    docs.add(vo);
                }
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("startDate", fmt(DAY, dayStart(1)));
            out.put("endDate", fmt(DAY, dayStart(7)));
            out.put("regPlanInfoBeanList", docs);
            return out;
        });
        b.on("cas.registrationService.queryDocPlanDetail", c -> {
            // the signed-in user's collection of the doctor, which the doctor's page cancels by its id
            JSONObject out = (JSONObject) docPlanDetail(d, st, c);
            out.put("collectionId", FindDoctor.of(b).collectionOf(c.user().userId, c.need(3, "医生")));
            return out;
        });
        b.on("cas.touristService.queryDocPlanDetail", c -> docPlanDetail(d, st, c));
        b.on("cas.registrationService.queryDocSourceDetail", c -> {
            c.user();
            return slots(d, st, c.need(4, "号源"));
        });
        b.on("cas.registrationService.queryRegPlanDetail", c -> {
            c.user();
            String orgId = c.need(0, "医院");
            String regDeptId = c.need(1, "科室");
            JSONObject sub = subDept(d, orgId, regDeptId);
            JSONArray out = new JSONArray();
            if (sub != null && sub.getIntValue("codeStatus") == 1) {
                for (int day = 1; day <= 7; day++) {
                    out.add(plan(d, st, orgId, regDeptId, null, day, "1", d.getDoubleValue("deptCharge"),
                            sub.getString("deptAddress")));
                }
            }
            return out;
        });
        b.on("cas.registrationService.queryRegSourceDetail", c -> {
            c.user();
            JSONArray a = c.args();
            return slots(d, st, a.getString(a.size() - 1));
        });

        // ------------------------------------------------------------ booking, history, cancel
        b.on("cas.registrationService.doRegistrationSync", c -> {
            Store.Account acc = c.user();
            JSONObject in = c.obj(0);
            if (in == null) {
                throw Fail.bad("预约信息不能为空");
            }
            JSONObject person = acc.member(in.getString("mpiId"));
            if (person == null) {
                throw new Fail(500, "就诊人不存在");
            }
            String seqId = in.getString("seqId");
            String timeId = in.getString("timeId");
            if (blank(seqId) || blank(timeId)) {
                throw Fail.bad("请选择号源");
            }
            JSONObject slot = null;
            for (JSONObject s : list2(slots(d, st, seqId))) {
                if (timeId.equals(s.getString("timeId"))) {
                    slot = s;
                }
            }
            if (slot == null) {
                throw new Fail(500, "号源不存在");
            }
            for (JSONObject bk : st.bookings) {
                if (live(bk) && seqId.equals(bk.getString("seqId")) && person.getString("mpiId").equals(bk.getString("mpiId"))) {
                    throw new Fail(500, "预约失败#该就诊人已预约此时段，请勿重复预约");
                }
            }
            if (slot.getIntValue("availableCount") <= 0) {
                throw new Fail(500, "预约失败#该号源已被预约，请选择其他时段");
            }
            JSONObject bk = new JSONObject(new LinkedHashMap<String, Object>());
            bk.put("id", b.store.next());
            bk.put("owner", acc.userId);
            bk.put("mpiId", person.getString("mpiId"));
            bk.put("regName", person.getString("personName"));
            bk.put("regSex", person.getString("sex"));
            bk.put("orgId", in.getString("orgId"));
            bk.put("orgFullName", orgName(d, in.getString("orgId")));
            bk.put("regDeptId", in.getString("regDeptId"));
            JSONObject sub = subDept(d, in.getString("orgId"), in.getString("regDeptId"));
            bk.put("regDeptName", sub == null ? "" : sub.getString("regDeptName"));
            JSONObject doc = doctor(d, in.getString("doctorId"));
            if (doc != null) {
                bk.put("doctorId", doc.getString("doctorId"));
                bk.put("doctorName", doc.getString("doctorName"));
                bk.put("doctorLevelText", doc.getString("doctorLevelText"));
            }
            bk.put("seqId", seqId);
            bk.put("workId", timeId);
            bk.put("workDate", in.getString("workDate"));
            bk.put("planTime", in.getString("planTime"));
            bk.put("startTime", in.getString("startTime"));
            bk.put("endTime", in.getString("endTime"));
            bk.put("reviewFlag", in.getString("reviewFlag"));
            bk.put("cardNo", in.getString("cardNo"));
            bk.put("cardType", in.getString("cardType"));
            bk.put("source", in.getString("source"));
            bk.put("status", "2");
            bk.put("clinicFlag", "0");
            bk.put("failFlag", "0");
            bk.put("evaluationFlag", "0");
            bk.put("addEvaluationFlag", "0");
            bk.put("isHisRecord", "1");
            bk.put("tenantId", "hcn.chaoyang");
            bk.put("regDt", fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            bk.put("regDtX", System.currentTimeMillis());
            st.bookings.add(bk);
            return null;
        });
        b.on("cas.registrationService.getHistoryRegprepare", c -> {
            Store.Account acc = c.user();
            int type = c.integer(0, 1);
            int pageNo = Math.max(1, c.integer(1, 1));
            int pageSize = Math.max(1, c.integer(2, 20));
            visits(b, d, st, acc);
            List<JSONObject> mine = new ArrayList<>();
            for (int i = st.bookings.size() - 1; i >= 0; i--) {
                JSONObject bk = st.bookings.get(i);
                if (acc.userId.equals(bk.getString("owner")) && inTab(evaluation(b, bk), type)) {
                    mine.add(bk);
                }
            }
            JSONArray out = new JSONArray();
            for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
                out.add(record(mine.get(i)));
            }
            return out;
        });
        b.on("cas.registrationService.getRegistrationDetail", c -> {
            JSONObject bk = evaluation(b, booking(st, c.user(), c.need(1, "预约记录")));
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("containOrg", true);
            out.put("havePlan", true);
            JSONObject sub = subDept(d, bk.getString("orgId"), bk.getString("regDeptId"));
            out.put("address", sub == null ? "" : sub.getString("deptAddress"));
            JSONObject doc = doctor(d, bk.getString("doctorId"));
            out.put("charge", doc == null ? d.getDoubleValue("deptCharge") : doc.getDoubleValue("charge"));
            out.put("record", record(bk));
            return out;
        });
        b.on("cas.registrationService.cancelRegistration", c -> {
            JSONObject bk = booking(st, c.user(), c.need(1, "预约记录"));
            if (!live(bk)) {
                throw new Fail(500, "该预约不能取消");
            }
            bk.put("status", "5");
            return null;
        });

        // ------------------------------------------------------------ clinic bills
        b.on("cas.diagnosisPayTradeService.findOpenDiagnosisPayTradeOrg", c -> {
            c.user();
            return orgs(d);
        });
        b.on("cas.diagnosisPayTradeService.getUnpayedRecords", c -> {
            Store.Account acc = c.user();
            String orgId = c.need(0, "医院");
            String mpiId = patient(acc, c.need(1, "就诊人"));
            JSONArray out = new JSONArray();
            for (JSONObject visit : list(d, "unpayed")) {
                if (!orgId.equals(visit.getString("orgId"))) {
                    continue;
                }
                JSONObject v = copy(visit);
                v.put("patientId", mpiId);
                v.put("diagnosisDate", fmt(DAY, System.currentTimeMillis()));
                JSONArray groups = new JSONArray();
                for (JSONObject g : list2(visit.getJSONArray("feeRecords"))) {
                    JSONObject gg = copy(g);
                    JSONArray items = new JSONArray();
                    for (JSONObject it : list2(g.getJSONArray("feeDetails"))) {
                        if (!st.paidFees.contains(mpiId + "|" + it.getString("feeNo"))) {
                            JSONObject ii = copy(it);
                            ii.put("patientId", mpiId);
                            ii.put("diagnosisRecordId", visit.getString("diagnosisRecordId"));
                            ii.put("feeDate", fmt(DAY, System.currentTimeMillis()));
                            items.add(ii);
                        }
                    }
                    if (!items.isEmpty()) {
                        gg.put("feeDetails", items);
                        groups.add(gg);
                    }
                }
                if (!groups.isEmpty()) {
                    v.put("feeRecords", groups);
                    out.add(v);
                }
            }
            return out;
        });
        b.on("cas.diagnosisPayTradeService.preCalculate", c -> {
            Store.Account acc = c.user();
            String orgId = c.need(0, "医院");
            String mpiId = patient(acc, c.need(1, "就诊人"));
            String recordId = c.need(2, "就诊记录");
            JSONArray groups = c.args().getJSONArray(3);
            List<JSONObject> items = new ArrayList<>();
            List<String> duplicated = new ArrayList<>();
            double total = 0;
            for (JSONObject g : list2(groups)) {
                for (JSONObject it : list2(g.getJSONArray("feeDetails"))) {
                    JSONObject known = unpaidItem(d, orgId, recordId, it.getString("feeNo"));
                    if (known == null) {
                        throw new Fail(500, "费用不存在: " + it.getString("feeNo"));
                    }
                    if (st.paidFees.contains(mpiId + "|" + known.getString("feeNo"))) {
                        duplicated.add(known.getString("feeNo"));
                    }
                    items.add(known);
                    total += known.getDoubleValue("totalFee");
                }
            }
            if (items.isEmpty()) {
                throw Fail.bad("请选择需要缴费的项目");
            }
            return precal(b, st, orgId, mpiId, recordId, items, total, duplicated);
        });
        b.on("cas.diagnosisPayTradeService.createPaymentOrder", c -> trade(b, d, st, c, c.user(), c.obj(0)));
        b.on("cas.diagnosisPayTradeService.findPayedRecords", c -> {
            Store.Account acc = c.user();
            String mpiId = patient(acc, c.need(0, "就诊人"));
            String orgId = c.need(1, "医院");
            long from = parseDay(c.str(2), 0);
            long to = parseDay(c.str(3), Long.MAX_VALUE - 86400000L) + 86400000L;
            JSONArray out = new JSONArray();
            for (JSONObject r : paidRecords(d, st, mpiId, orgId)) {
                long t = r.getLongValue("feeDate");
                if (t >= from && t < to) {
                    out.add(r);
                }
            }
            return out;
        });
        b.on("cas.diagnosisPayTradeService.filterPayedRecords", c -> {
            Store.Account acc = c.user();
            String mpiId = patient(acc, c.need(0, "就诊人"));
            String orgId = c.need(1, "医院");
            String flag = c.str(2);
            JSONArray out = new JSONArray();
            for (JSONObject r : paidRecords(d, st, mpiId, orgId)) {
                if (flag == null || flag.equals(r.getString("executeFlag"))) {
                    out.add(r);
                }
            }
            return out;
        });
        b.on("cas.diagnosisPayTradeService.getFeeDetail", c -> {
            c.user();
            String feeTypeCode = c.str(2);
            String feeNo = c.need(3, "单据号");
            JSONArray details = d.getJSONObject("feeDetails").getJSONArray(feeTypeCode);
            if (details == null) {
                details = d.getJSONObject("feeDetails").getJSONArray("other");
            }
            double total = 0;
            for (JSONObject it : list2(details)) {
                total += Double.parseDouble(it.getString("totalFee"));
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("feeNo", feeNo);
            out.put("feeTypeCode", feeTypeCode);
            out.put("feeType", "23".equals(feeTypeCode) ? "中草药费" : "21".equals(feeTypeCode) ? "西药费" : "费用");
            out.put("feeName", "23".equals(feeTypeCode) ? "中药处方" : "21".equals(feeTypeCode) ? "西药处方" : "费用明细");
            out.put("deptName", "全科门诊");
            out.put("doctorName", "王明");
            out.put("totalFee", String.format(Locale.US, "%.2f", total));
            out.put("quantity", 1);
            out.put("usage", "水煎服，每日一剂");
            out.put("details", details);
            return out;
        });

        // ------------------------------------------------------------ payment service
        b.on("cas.payService.getPayTypes", c -> {
            c.user();
            String orgId = c.str(0);
            JSONArray out = new JSONArray();
            for (JSONObject t : list(d, "payTypes")) {
                JSONObject tt = copy(t);
                tt.put("orgId", orgId);
                out.add(tt);
            }
            return out;
        });
        b.on("cas.payService.queryTradeStatus", c -> {
            c.user();
            JSONObject t = st.trades.get(c.need(0, "交易单号"));
            if (t == null) {
                throw new Fail(500, "交易不存在");
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("status", t.getString("status"));
            out.put("stateMsg", t.getString("stateMsg"));
            return out;
        });
        // The gateway of the payment sdk (com.quadedex.payment.hpaysdk): the payment is never made here.
        b.on("hpay/gateway", c -> {
            JSONObject top = new JSONObject(new LinkedHashMap<String, Object>());
            top.put("RetCode", "2001");
            top.put("RetMsg", "订单未支付");
            return new Backend.Top(top);
        });

        // ------------------------------------------------------------ queues
        b.on("cas.queueService.queryPatientQueues", c -> {
            Store.Account acc = c.user();
            String orgId = c.need(0, "医院");
            JSONArray out = new JSONArray();
            for (JSONObject q : list(d, "queues")) {
                if (orgId.equals(q.getString("orgId"))) {
                    JSONObject qq = copy(q);
                    qq.put("name", acc.person.getString("personName"));
                    qq.put("orgFullname", orgName(d, orgId));
                    qq.put("workDate", dayStart(0));
                    out.add(qq);
                }
            }
            return out;
        });
        b.on("cas.queueService.queryDeptQueues", c -> {
            c.user();
            String orgId = c.need(0, "医院");
            String regDeptId = c.need(1, "科室");
            JSONArray out = new JSONArray();
            for (JSONObject q : list(d, "deptQueues")) {
                if (orgId.equals(q.getString("orgId")) && regDeptId.equals(q.getString("localRegDeptId"))) {
                    JSONObject qq = copy(q);
                    qq.put("workDate", dayStart(0));
                    out.add(qq);
                }
            }
            return out;
        });

        // ------------------------------------------------------------ sign take-number
        b.on("cas.taketicketService.findOpenTakeTicketOrg", c -> {
            c.user();
            return orgs(d);
        });
        b.on("cas.taketicketService.regRecordList", c -> {
            Store.Account acc = c.user();
            String orgId = c.need(0, "医院");
            String mpiId = patient(acc, c.need(1, "就诊人"));
            JSONObject person = acc.member(mpiId);
            JSONArray out = new JSONArray();
            for (JSONObject t : list(d, "takeTickets")) {
                if (orgId.equals(t.getString("orgId"))) {
                    out.add(ticket(st, t, person));
                }
            }
            return out;
        });
        // Scanning the hospital's code signs the account's people in there: their registrations are taken.
        b.on("cas.taketicketService.validateQrCode", c -> {
            Store.Account acc = c.user();
            String code = c.need(0, "二维码");
            for (JSONObject o : list(d, "orgs")) {
                if (code.equals(o.getString("qrCode"))) {
                    for (JSONObject t : list(d, "takeTickets")) {
                        if (o.getString("orgId").equals(t.getString("orgId"))) {
                            for (JSONObject p : acc.everyone()) {
                                st.taken.add(p.getString("mpiId") + "|" + t.getString("regRecordId"));
                            }
                        }
                    }
                    return o.getString("orgId");
                }
            }
            throw new Fail(500, "二维码无效，请扫描医院的取号二维码");
        });
        b.on("cas.taketicketService.getTicketPrecalculatedFee", c -> {
            Store.Account acc = c.user();
            JSONObject in = c.obj(0);
            if (in == null) {
                throw Fail.bad("费用信息不能为空");
            }
            String mpiId = patient(acc, in.getString("patientId"));
            for (JSONObject t : list(d, "takeTickets")) {
                if (t.getString("feeNo").equals(in.getString("feeNo")) && t.getString("orgId").equals(in.getString("orgId"))) {
                    List<JSONObject> items = new ArrayList<>();
                    JSONObject it = new JSONObject(new LinkedHashMap<String, Object>());
                    it.put("feeNo", t.getString("feeNo"));
                    it.put("regRecordId", t.getString("regRecordId"));
                    it.put("totalFee", Double.parseDouble(t.getString("totalFee")));
                    items.add(it);
                    JSONObject pre = precal(b, st, t.getString("orgId"), mpiId, t.getString("regRecordId"), items,
                            Double.parseDouble(t.getString("totalFee")), new ArrayList<String>());
                    JSONArray lines = new JSONArray();
                    lines.add(line("挂号费", Double.parseDouble(t.getString("regFee"))));
                    lines.add(line("诊查费", Double.parseDouble(t.getString("diagoniseFee"))));
                    lines.add(line("专家费", Double.parseDouble(t.getString("expertFee"))));
                    pre.put("itemList", lines);
                    return pre;
                }
            }
            JSONObject none = new JSONObject(new LinkedHashMap<String, Object>());
            none.put("resultCode", "1");
            none.put("resultMessage", "未找到该挂号的费用");
            return none;
        });
        b.on("cas.taketicketService.createPaymentOrder", c -> trade(b, d, st, c, c.user(), c.obj(0)));
        b.on("cas.taketicketService.getRegDetail", c -> {
            Store.Account acc = c.user();
            String orgId = c.need(0, "医院");
            String regId = c.str(c.args().size() - 1);
            for (JSONObject t : list(d, "takeTickets")) {
                if (orgId.equals(t.getString("orgId")) && t.getString("regRecordId").equals(regId)) {
                    JSONObject out = ticket(st, t, acc.person);
                    out.put("regId", regId);
                    out.put("clinicNo", t.getString("clinicNo"));
                    out.put("queueNo", t.getString("queueNo"));
                    out.put("expertFlag", String.valueOf(t.getIntValue("expertFlag")));
                    out.put("points", d.getJSONArray("takePoints"));
                    return out;
                }
            }
            throw new Fail(500, "挂号记录不存在");
        });

        // ------------------------------------------------------------ elder check-ups
        b.on("cas.familyListService.findOldFamilyList", c -> {
            Store.Account acc = c.user();
            JSONObject org = d.getJSONObject("examOrg");
            JSONArray signed = new JSONArray();
            JSONArray unsigned = new JSONArray();
            for (JSONObject p : acc.everyone()) {
                int age = age(p.get("dob"));
                if (age < d.getIntValue("examAge")) {
                    continue;
                }
                JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
                m.put("mpiId", p.getString("mpiId"));
                m.put("personName", p.getString("personName"));
                m.put("sex", p.getString("sex"));
                m.put("age", age);
                m.put("relation", p.getString("relation"));
                m.put("personHeader", p.getString("avatar"));
                m.put("signFlag", true);
                m.put("orgId", org.getString("orgId"));
                m.put("orgFullName", org.getString("orgFullName"));
                signed.add(m);
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("familyListSigned", signed);
            out.put("familyListUnSign", unsigned);
            return out;
        });
        b.on("cas.examinationService.examinationAppoint", c -> {
            Store.Account acc = c.user();
            String mpiId = patient(acc, c.need(0, "居民"));
            String orgId = c.need(1, "机构");
            String day = c.need(2, "日期");
            if (parseDay(day, 0) < dayStart(1)) {
                throw new Fail(500, "请选择明天及以后的日期");
            }
            for (JSONObject e : st.exams) {
                if (mpiId.equals(e.getString("mpiId")) && day.equals(e.getString("day"))) {
                    throw new Fail(500, "该居民当天已预约体检");
                }
            }
            JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
            e.put("mpiId", mpiId);
            e.put("owner", acc.userId);
            e.put("day", day);
            e.put("regDt", fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            e.put("regUserName", acc.person.getString("personName"));
            e.put("regName", acc.member(mpiId).getString("personName"));
            e.put("startDt", day + " 08:00:00");
            e.put("orgFullName", orgName(d, orgId));
            e.put("isPersonal", "1");
            e.put("charge", "0");
            e.put("evaluationFlag", "0");
            e.put("status", "1");
            st.exams.add(e);
            return d.getJSONArray("examGroups");
        });
        b.on("cas.examinationService.examinationRecords", c -> {
            Store.Account acc = c.user();
            JSONArray out = new JSONArray();
            for (int i = st.exams.size() - 1; i >= 0; i--) {
                if (acc.userId.equals(st.exams.get(i).getString("owner"))) {
                    out.add(st.exams.get(i));
                }
            }
            return out;
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JSONArray orgs(JSONObject d) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list(d, "orgs")) {
            JSONObject oo = copy(o);
            oo.remove("qrCode");
            out.add(oo);
        }
        return out;
    }

    private static String orgName(JSONObject d, String orgId) {
        for (JSONObject o : list(d, "orgs")) {
            if (o.getString("orgId").equals(orgId)) {
                return o.getString("orgFullName");
            }
        }
        return "";
    }

    private static JSONObject parentDept(JSONObject dept) {
        JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
        p.put("deptId", dept.getString("deptId"));
        p.put("deptName", dept.getString("deptName"));
        p.put("orgId", dept.getString("orgId"));
        return p;
    }

    private static JSONArray subDepts(JSONObject dept) {
        JSONArray out = new JSONArray();
        for (JSONObject r : list2(dept.getJSONArray("regs"))) {
            JSONObject rr = copy(r);
            rr.put("deptId", dept.getString("deptId"));
            rr.put("orgId", dept.getString("orgId"));
            rr.put("status", "1");
            out.add(rr);
        }
        return out;
    }

    private static JSONObject subDept(JSONObject d, String orgId, String regDeptId) {
        for (JSONObject dept : list(d, "depts")) {
            if (dept.getString("orgId").equals(orgId)) {
                for (JSONObject r : list2(subDepts(dept))) {
                    if (r.getString("regDeptId").equals(regDeptId)) {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject doctor(JSONObject d, String doctorId) {
        for (JSONObject doc : list(d, "doctors")) {
            if (doc.getString("doctorId").equals(doctorId)) {
                return doc;
            }
        }
        return null;
    }

    private static JSONObject docBase(JSONObject d, JSONObject doc) {
        JSONObject vo = new JSONObject(new LinkedHashMap<String, Object>());
        for (String k : new String[]{"doctorId", "doctorName", "orgId", "regDeptId", "sex", "sexText", "doctorLevel",
                "doctorLevelText", "diseaseName"}) {
            vo.put(k, doc.get(k));
        }
        vo.put("orgFullName", orgName(d, doc.getString("orgId")));
        JSONObject sub = subDept(d, doc.getString("orgId"), doc.getString("regDeptId"));
        vo.put("regDeptName", sub == null ? "" : sub.getString("regDeptName"));
        return vo;
    }

    /** Midnight of today plus days. */
    private static long dayStart(int days) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, days);
        return cal.getTimeInMillis();
    }

    private static String seqId(String orgId, String regDeptId, String doctorId, int day, String planTime) {
        return orgId + "-" + regDeptId + "-" + (doctorId == null ? "DEPT" : doctorId) + "-" + fmt("yyyyMMdd", dayStart(day))
                + "-" + planTime;
    }

    /** One half-day plan; its free count is its slots less the live bookings on it. */
    private static JSONObject plan(JSONObject d, State st, String orgId, String regDeptId, String doctorId, int day,
                                   String planTime, double charge, String address) {
        String seq = seqId(orgId, regDeptId, doctorId, day, planTime);
        JSONArray slots = d.getJSONArray("1".equals(planTime) ? "slots" : "pmSlots");
        int booked = 0;
        for (JSONObject bk : st.bookings) {
            if (live(bk) && seq.equals(bk.getString("seqId"))) {
                booked++;
            }
        }
        JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
        p.put("orgId", orgId);
        p.put("seqId", seq);
        p.put("workDate", dayStart(day));
        p.put("planTime", planTime);
        p.put("totalCount", slots.size());
        p.put("availableCount", Math.max(0, slots.size() - booked));
        p.put("charge", charge);
        p.put("address", address);
        return p;
    }

    private static List<JSONObject> docPlans(JSONObject d, State st, JSONObject doc) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject sub = subDept(d, doc.getString("orgId"), doc.getString("regDeptId"));
        String address = sub == null ? "" : sub.getString("deptAddress");
        for (int day = 1; day <= 7; day++) {
            if (doc.getJSONArray("amDays").contains(day)) {
                out.add(plan(d, st, doc.getString("orgId"), doc.getString("regDeptId"), doc.getString("doctorId"), day, "1",
                        doc.getDoubleValue("charge"), address));
            }
            if (doc.getJSONArray("pmDays").contains(day)) {
                out.add(plan(d, st, doc.getString("orgId"), doc.getString("regDeptId"), doc.getString("doctorId"), day, "2",
                        doc.getDoubleValue("charge"), address));
            }
        }
        return out;
    }

    private static Object docPlanDetail(JSONObject d, State st, Call c) throws Fail {
        String doctorId = c.need(3, "医生");
        JSONObject doc = doctor(d, doctorId);
        if (doc == null) {
            throw new Fail(500, "医生不存在");
        }
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        JSONObject model = docBase(d, doc);
        model.put("deptId", doc.getString("regDeptId"));
        model.put("deptName", model.getString("regDeptName"));
        model.put("introduce", doc.getString("introduce"));
        model.put("avglevel", doc.getFloatValue("avglevel"));
        out.put("doctorModel", model);
        out.put("regPlans", docPlans(d, st, doc));
        JSONObject reg = new JSONObject(new LinkedHashMap<String, Object>());
        reg.put("doctorId", doctorId);
        reg.put("doctorName", doc.getString("doctorName"));
        reg.put("orgId", doc.getString("orgId"));
        reg.put("orgFullName", orgName(d, doc.getString("orgId")));
        reg.put("regDeptId", doc.getString("regDeptId"));
        reg.put("regDeptName", model.getString("regDeptName"));
        out.put("mainOrgRegDoc", reg);
        JSONArray regs = new JSONArray();
        regs.add(reg);
        out.put("orgRegDocs", regs);
        out.put("collectionId", 0);
        return out;
    }

    /** The time slots of a plan ("seqId" names org, department, doctor, day and half-day). */
    private static JSONArray slots(JSONObject d, State st, String seqId) throws Fail {
        String[] parts = seqId == null ? new String[0] : seqId.split("-");
        if (parts.length != 5) {
            throw new Fail(500, "号源不存在");
        }
        JSONArray times = d.getJSONArray("1".equals(parts[4]) ? "slots" : "pmSlots");
        JSONArray out = new JSONArray();
        for (int i = 0; i < times.size(); i++) {
            String timeId = seqId + "-" + i;
            boolean booked = false;
            for (JSONObject bk : st.bookings) {
                if (live(bk) && timeId.equals(bk.getString("workId"))) {
                    booked = true;
                }
            }
            JSONObject s = new JSONObject(new LinkedHashMap<String, Object>());
            s.put("timeId", timeId);
            s.put("startTime", times.getJSONArray(i).getString(0));
            s.put("endTime", times.getJSONArray(i).getString(1));
            s.put("totalCount", 1);
            s.put("availableCount", booked ? 0 : 1);
            out.add(s);
        }
        return out;
    }

    /** A booking still holding its slot. */
    private static boolean live(JSONObject bk) {
        return "2".equals(bk.getString("status"));
    }

    /** Tabs of the history: 1 all, 2 to visit, 3 to evaluate, 4 finished. */
    private static boolean inTab(JSONObject bk, int type) {
        boolean visited = "1".equals(bk.getString("clinicFlag"));
        switch (type) {
            case 2:
                return live(bk) && !visited;
            case 3:
                return visited && "0".equals(bk.getString("evaluationFlag"));
            case 4:
                return !live(bk) || visited;
            default:
                return true;
        }
    }

    /** Puts the account's past visits of data.json "visits" (those of its phone) before its bookings, once. */
    private static void visits(Backend b, JSONObject d, State st, Store.Account acc) {
        if (!st.visited.add(acc.userId)) {
            return;
        }
        int at = 0;
        for (JSONObject v : list(d, "visits")) {
            if (!acc.phoneNo.equals(v.getString("phoneNo"))) {
                continue;
            }
            JSONObject bk = copy(v);
            bk.remove("phoneNo");
            bk.remove("daysAgo");
            int day = -v.getIntValue("daysAgo");
            bk.put("id", b.store.next());
            bk.put("owner", acc.userId);
            bk.put("mpiId", acc.person.getString("mpiId"));
            bk.put("regName", acc.person.getString("personName"));
            bk.put("regSex", acc.person.getString("sex"));
            bk.put("seqId", seqId(v.getString("orgId"), v.getString("regDeptId"), v.getString("doctorId"), day, v.getString("planTime")));
            bk.put("workId", bk.getString("seqId") + "-0");
            bk.put("workDate", fmt(DAY, dayStart(day)));
            bk.put("clinicDt", dayStart(day) + 9 * 3600000L);
            bk.put("regDt", fmt("yyyy-MM-dd HH:mm:ss", dayStart(day - 2) + 10 * 3600000L));
            bk.put("regDtX", dayStart(day - 2) + 10 * 3600000L);
            st.bookings.add(at++, bk);
        }
    }

    /** The booking, evaluated ("1", with addEvaluationFlag "1") or appended too ("2") as the user's evaluations of it say. */
    private static JSONObject evaluation(Backend b, JSONObject bk) {
        int n = 0;
        List<JSONObject> all = FindDoctor.of(b).evaluations;
        synchronized (all) {
            for (JSONObject v : all) {
                if (bk.getString("owner").equals(v.getString("userId")) && "001".equals(v.getString("businessType"))
                        && bk.getString("id").equals(v.getString("businessId"))) {
                    n++;
                }
            }
        }
        if (n > 0) {
            bk.put("evaluationFlag", n > 1 ? "2" : "1");
            bk.put("addEvaluationFlag", n > 1 ? "0" : "1");
        }
        return bk;
    }

    private static JSONObject record(JSONObject bk) {
        JSONObject r = copy(bk);
        r.remove("owner");
        return r;
    }

    private static JSONObject booking(State st, Store.Account acc, String id) throws Fail {
        for (JSONObject bk : st.bookings) {
            if (id.equals(bk.getString("id")) && acc.userId.equals(bk.getString("owner"))) {
                return bk;
            }
        }
        throw new Fail(500, "预约记录不存在");
    }

    /** The mpiId of one of the signed-in account's people. */
    private static String patient(Store.Account acc, String mpiId) throws Fail {
        if (acc.member(mpiId) == null) {
            throw new Fail(500, "就诊人不存在");
        }
        return mpiId;
    }

    private static JSONObject unpaidItem(JSONObject d, String orgId, String recordId, String feeNo) {
        for (JSONObject visit : list(d, "unpayed")) {
            if (!orgId.equals(visit.getString("orgId")) || !recordId.equals(visit.getString("diagnosisRecordId"))) {
                continue;
            }
            for (JSONObject g : list2(visit.getJSONArray("feeRecords"))) {
                for (JSONObject it : list2(g.getJSONArray("feeDetails"))) {
                    if (it.getString("feeNo").equals(feeNo)) {
                        JSONObject ii = copy(it);
                        ii.put("deptName", visit.getString("deptName"));
                        return ii;
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject line(String name, double value) {
        JSONObject l = new JSONObject(new LinkedHashMap<String, Object>());
        l.put("displayName", name);
        l.put("value", value);
        return l;
    }

    /** A pre-settlement of these items: all self-paid (no insurance settles here). */
    private static JSONObject precal(Backend b, State st, String orgId, String mpiId, String recordId,
                                     List<JSONObject> items, double total, List<String> duplicated) {
        String id = "PRE" + b.store.next();
        JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
        p.put("orgId", orgId);
        p.put("mpiId", mpiId);
        p.put("recordId", recordId);
        p.put("items", items);
        p.put("total", total);
        st.precals.put(id, p);
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        out.put("resultCode", "0");
        out.put("precalId", id);
        out.put("totalFee", total);
        out.put("selfPay", total);
        out.put("insuranceType", "01");
        out.put("fphm", "FP" + id.substring(3));
        JSONArray lines = new JSONArray();
        lines.add(line("医保统筹支付", 0));
        out.put("itemList", lines);
        out.put("duplicated", duplicated);
        return out;
    }

    /**
     * Places an order for a pre-settlement. An order of 0 is settled at once (its bills paid, its ticket taken);
     * any other stays unpaid, with the sdk's payment parameters pointing at this server's gateway.
     */
    private static JSONObject trade(Backend b, JSONObject d, State st, Call c, Store.Account acc, JSONObject in)
            throws Fail {
        if (in == null) {
            throw Fail.bad("订单信息不能为空");
        }
        JSONObject pre = st.precals.get(in.getString("precalId"));
        if (pre == null || acc.member(pre.getString("mpiId")) == null) {
            throw new Fail(500, "预结算已失效，请重新结算");
        }
        String tradeNo = "T" + b.store.next();
        JSONObject t = new JSONObject(new LinkedHashMap<String, Object>());
        t.put("tradeNo", tradeNo);
        t.put("precalId", in.getString("precalId"));
        double total = pre.getDoubleValue("total");
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        out.put("tradeNo", tradeNo);
        if (total <= 0) {
            t.put("status", "3");
            t.put("stateMsg", "交易成功");
            settle(d, st, pre);
        } else {
            t.put("status", "2");
            t.put("stateMsg", "订单未支付");
            JSONObject hb = new JSONObject(new LinkedHashMap<String, Object>());
            hb.put("merchantId", "M" + pre.getString("orgId"));
            hb.put("wxAppId", "");
            hb.put("payType", "2".equals(in.getString("payType")) ? "2" : "3");
            hb.put("orderInfo", tradeNo);
            hb.put("sign", Integer.toHexString(tradeNo.hashCode()));
            String host = c.header("Host");
            hb.put("url", "http://" + (host == null ? "127.0.0.1" : host) + "/hpay/gateway");
            out.put("tradeInfo", JSON.toJSONString(hb));
        }
        st.trades.put(tradeNo, t);
        return out;
    }

    private static void settle(JSONObject d, State st, JSONObject pre) {
        String mpiId = pre.getString("mpiId");
        for (JSONObject it : list2(pre.getJSONArray("items"))) {
            if (it.getString("regRecordId") != null) {
                st.taken.add(mpiId + "|" + it.getString("regRecordId"));
                continue;
            }
            if (st.paidFees.add(mpiId + "|" + it.getString("feeNo"))) {
                JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                r.put("orgId", pre.getString("orgId"));
                r.put("patientId", mpiId);
                r.put("feeNo", it.getString("feeNo"));
                r.put("invoiceNo", "INV" + it.getString("feeNo"));
                r.put("feeType", it.getString("feeType"));
                r.put("feeTypeCode", it.getString("feeTypeCode"));
                r.put("feeDesc", it.getString("feeDesc"));
                r.put("feeDate", System.currentTimeMillis());
                r.put("payedDate", fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
                r.put("totalFee", it.getDoubleValue("totalFee"));
                r.put("insuranceFee", 0);
                r.put("executeFlag", "2");
                r.put("executeDesc", "未执行");
                r.put("diagnosisRecordId", pre.getString("recordId"));
                r.put("tollCollectorName", "手机支付");
                st.paidRecords.add(r);
            }
        }
    }

    private static List<JSONObject> paidRecords(JSONObject d, State st, String mpiId, String orgId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : list(d, "payedHistory")) {
            if (orgId.equals(r.getString("orgId"))) {
                JSONObject rr = copy(r);
                rr.put("patientId", mpiId);
                rr.put("feeDate", dayStart(-r.getIntValue("daysAgo")) + 9 * 3600000L);
                rr.put("payedDate", fmt("yyyy-MM-dd HH:mm:ss", rr.getLongValue("feeDate")));
                rr.remove("daysAgo");
                out.add(rr);
            }
        }
        for (JSONObject r : st.paidRecords) {
            if (mpiId.equals(r.getString("patientId")) && orgId.equals(r.getString("orgId"))) {
                out.add(copy(r));
            }
        }
        return out;
    }

    private static JSONObject ticket(State st, JSONObject t, JSONObject person) {
        JSONObject out = copy(t);
        out.remove("startHour");
        out.remove("endHour");
        String mpiId = person == null ? "" : person.getString("mpiId");
        out.put("patientId", mpiId);
        out.put("personName", person == null ? "" : person.getString("personName"));
        out.put("sex", person == null ? "" : person.getString("sex"));
        out.put("age", person == null ? "" : String.valueOf(age(person.get("dob"))));
        long today = dayStart(0);
        out.put("workDate", today);
        out.put("regDate", today);
        out.put("startDt", today + t.getIntValue("startHour") * 3600000L);
        out.put("endDt", today + t.getIntValue("endHour") * 3600000L);
        boolean taken = st.taken.contains(mpiId + "|" + t.getString("regRecordId"));
        out.put("pickFlag", taken ? 1 : 0);
        if (taken) {
            out.put("pickDt", System.currentTimeMillis());
        }
        return out;
    }

    /** Age in years from a birth date (a date, its milliseconds or its "yyyy-MM-dd" text); 0 when unknown. */
    private static int age(Object dob) {
        long t = dob instanceof Date ? ((Date) dob).getTime() : dob instanceof Number ? ((Number) dob).longValue()
                : parseDay(dob == null ? null : dob.toString(), Long.MIN_VALUE);
        if (t == Long.MIN_VALUE) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(t);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    private static long parseDay(String s, long def) {
        if (s == null || s.length() < 10) {
            return def;
        }
        try {
            return new SimpleDateFormat(DAY, Locale.CHINA).parse(s.substring(0, 10)).getTime();
        } catch (Exception e) {
            return def;
        }
    }

    private static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
        c.putAll(JSON.parseObject(o.toJSONString()));
        return c;
    }

    private static List<JSONObject> list(JSONObject d, String key) {
        return list2(d.getJSONArray(key));
    }

    private static List<JSONObject> list2(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }
}
