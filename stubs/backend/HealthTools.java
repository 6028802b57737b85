package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the back-end stand-in (see Backend): the service tab's own services.
 * <ul>
 * <li>cas.healthMonitorService: readings that the user enters (blood pressure, sugar, weight, steps, in the fields of
 * MonBaseDataVo with jsondata as MonDataVo), the day windows and month lists built from them, and the user's targets
 * (MonTarget; until the user saves some, the defaults of data.json "monitorTarget").</li>
 * <li>cas.drugRemindService: medicine reminders (DrugNameVo), grouped per person (TodyRemindVo); a hidden reminder
 * stays in the records but leaves today's list.</li>
 * <li>cas.appService.serviceIndex: the service tab's newest news item and last reading of each kind.</li>
 * <li>cas.chineseMedicineService: the constitution questionnaire (data.json "tcmQuestions") and its scoring by the
 * usual rule: each constitution's converted score is (sum - n) / (4n) * 100; a biased constitution is "yes" (1) from
 * 40, "leaning" (2) from 30, else "no" (3); the balanced one (fileId 10) is "yes" at 60 or more when every other is
 * under 30, "basically yes" (2) when every other is under 40. A result sent with a person's mpiId is kept in that
 * person's history.</li>
 * </ul>
 */
final class HealthTools {

    static final int BALANCED = 10;

    private final Backend b;
    /** Readings and targets by userId. */
    private final Map<String, List<JSONObject>> readings = new LinkedHashMap<>();
    private final Map<String, JSONObject> targets = new LinkedHashMap<>();
    /** Reminders by userId. */
    private final Map<String, List<JSONObject>> reminders = new LinkedHashMap<>();
    /** Constitution records by mpiId, newest last; each with "results". */
    private final Map<String, List<JSONObject>> tcmRecords = new LinkedHashMap<>();
    private final Map<String, JSONObject> tcmById = new LinkedHashMap<>();

    private HealthTools(Backend b) {
        this.b = b;
    }

    static HealthTools of(Backend b) {
        synchronized (HealthTools.class) {
            HealthTools t = b.part(HealthTools.class);
            return t != null ? t : b.keep(new HealthTools(b));
        }
    }

    static void register(final Backend b) {
        final HealthTools t = of(b);
        b.on("cas.healthMonitorService.addMonitorIndex", t::addReading);
        b.on("cas.healthMonitorService.staticMonitorIndexByDay", t::byDay);
        b.on("cas.healthMonitorService.queryMonitorIndexByYear", t::byYear);
        b.on("cas.healthMonitorService.queryMonitorIndexByYearAndMonth", t::byMonth);
        b.on("cas.healthMonitorService.saveMonitorTarget", t::saveTarget);
        b.on("cas.healthMonitorService.findLastGroupByType", t::lastByType);
        // the service tab's own index: the newest news item and the last reading of each kind
        b.on("cas.appService.serviceIndex", c -> {
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            JSONObject newest = null;
            for (Object o : b.list("news")) {
                JSONObject n = (JSONObject) o;
                if (newest == null || n.getLongValue("created") > newest.getLongValue("created")) {
                    newest = n;
                }
            }
            r.put("healthNews", newest);
            r.put("monitors", t.lastByType(c));
            return r;
        });

        b.on("cas.drugRemindService.saveDrugRemind", t::saveReminder);
        b.on("cas.drugRemindService.queryToDayDrugRemind", c -> t.reminderGroups(c, true));
        b.on("cas.drugRemindService.findHistoryDrugRemindTime", c -> t.reminderGroups(c, false));
        b.on("cas.drugRemindService.showDrugRemind", c -> t.showReminder(c, "1"));
        b.on("cas.drugRemindService.hideDrugRemind", c -> t.showReminder(c, "0"));
        b.on("cas.drugRemindService.deleteDrugRemind", t::deleteReminder);

        b.on("cas.chineseMedicineService.getLocalTcmQuestions", c -> b.list("tcmQuestions"));
        b.on("cas.chineseMedicineService.getTcmResultsDoctor", t::tcmResult);
        b.on("cas.chineseMedicineService.getPhysiqueHistoryListByMpiId", t::tcmHistory);
        b.on("cas.chineseMedicineService.getPhysiqueHistoryResult", t::tcmRecord);
    }

    // ---------------------------------------------------------------- health monitor

    private synchronized List<JSONObject> readingsOf(Store.Account a) {
        List<JSONObject> l = readings.get(a.userId);
        if (l == null) {
            l = new ArrayList<>();
            readings.put(a.userId, l);
        }
        return l;
    }

    private synchronized JSONObject targetOf(Store.Account a) {
        JSONObject t = targets.get(a.userId);
        if (t == null) {
            t = b.object("monitorTarget");
            if (t == null) {
                t = new JSONObject();
            }
            t.put("uid", uid(a));
        }
        return t;
    }

    /** The user's number (the app reads uid as a number; user ids are "u" and a number). */
    private static long uid(Store.Account a) {
        String digits = a.userId.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** The readings of one type, oldest first. */
    private List<JSONObject> readings(Store.Account a, int type) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (this) {
            for (JSONObject r : readingsOf(a)) {
                if (r.getIntValue("monitortype") == type) {
                    out.add(r);
                }
            }
        }
        Collections.sort(out, Comparator.comparingLong(r -> r.getLongValue("adddate")));
        return out;
    }

    private static int type(Call c, int i) throws Fail {
        int type = c.integer(i, 0);
        if (type < 1 || type > 4) {
            throw Fail.bad("监测类型有误");
        }
        return type;
    }

    private Object addReading(Call c) throws Exception {
        Store.Account a = c.user();
        JSONObject in = c.obj(0);
        if (in == null) {
            throw Fail.bad("监测数据不能为空");
        }
        int type = in.getIntValue("monitortype");
        if (type < 1 || type > 4) {
            throw Fail.bad("监测类型有误");
        }
        long added;
        try {
            added = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(in.getString("adddate")).getTime();
        } catch (ParseException | NullPointerException e) {
            throw Fail.bad("测量时间有误");
        }
        if (added > System.currentTimeMillis()) {
            throw Fail.bad("时间不能大于当前时间");
        }
        JSONObject data = JSONObject.parseObject(in.getString("jsondata"));
        if (data == null) {
            throw Fail.bad("监测数据不能为空");
        }
        data.put("monitortype", type);
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
        r.put("id", b.store.next());
        r.put("uid", uid(a));
        r.put("createdate", System.currentTimeMillis());
        r.put("monitortype", type);
        r.put("adddate", added);
        r.put("jsondata", data.toJSONString());
        synchronized (this) {
            readingsOf(a).add(r);
        }
        return null;
    }

    private Object byDay(Call c) throws Exception {
        Store.Account a = c.user();
        int type = type(c, 0);
        List<JSONObject> all = readings(a, type);
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
        r.put("mytarget", targetOf(a));
        long now = System.currentTimeMillis();
        for (int days : new int[]{1, 7, 14, 30, 365}) {
            JSONArray window = new JSONArray();
            for (JSONObject o : all) {
                if (o.getLongValue("adddate") >= now - days * 24L * 3600 * 1000) {
                    window.add(o);
                }
            }
            r.put("day_" + days, window);
        }
        r.put("last", all.isEmpty() ? null : all.get(all.size() - 1));
        return r;
    }

    private static Calendar cal(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    private Object byYear(Call c) throws Exception {
        Store.Account a = c.user();
        int type = type(c, 1);
        List<JSONObject> all = readings(a, type);
        TreeSet<Integer> years = new TreeSet<>();
        for (JSONObject o : all) {
            years.add(cal(o.getLongValue("adddate")).get(Calendar.YEAR));
        }
        String y = c.str(0);
        int year = y != null && !y.trim().isEmpty() ? Integer.parseInt(y.trim())
                : years.isEmpty() ? Calendar.getInstance().get(Calendar.YEAR) : years.last();
        // month -> [count, latest reading]
        Map<Integer, Object[]> months = new LinkedHashMap<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Calendar d = cal(all.get(i).getLongValue("adddate"));
            if (d.get(Calendar.YEAR) != year) {
                continue;
            }
            int m = d.get(Calendar.MONTH) + 1;
            Object[] e = months.get(m);
            if (e == null) {
                months.put(m, new Object[]{1, d});
            } else {
                e[0] = (Integer) e[0] + 1;
            }
        }
        JSONArray monthList = new JSONArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (Map.Entry<Integer, Object[]> e : months.entrySet()) {
            JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
            m.put("monthday", day.format(((Calendar) e.getValue()[1]).getTime()));
            m.put("total", e.getValue()[0]);
            m.put("month", e.getKey());
            monthList.add(m);
        }
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
        r.put("year", new JSONArray(new ArrayList<Object>(years)));
        r.put("monthlist", monthList);
        r.put("target", targetOf(a));
        return r;
    }

    private Object byMonth(Call c) throws Exception {
        Store.Account a = c.user();
        int year = c.integer(0, -1);
        int month = c.integer(1, -1);
        int type = type(c, 2);
        JSONArray out = new JSONArray();
        List<JSONObject> all = readings(a, type);
        for (int i = all.size() - 1; i >= 0; i--) {
            Calendar d = cal(all.get(i).getLongValue("adddate"));
            if (d.get(Calendar.YEAR) == year && d.get(Calendar.MONTH) + 1 == month) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    private Object saveTarget(Call c) throws Exception {
        Store.Account a = c.user();
        JSONObject in = c.obj(0);
        if (in == null) {
            throw Fail.bad("目标不能为空");
        }
        JSONObject t = JSONObject.parseObject(targetOf(a).toJSONString());
        try {
            for (String k : new String[]{"sbp", "dbp", "minsbp", "mindbp", "height", "step"}) {
                t.put(k, Integer.parseInt(in.getString(k).trim()));
            }
            for (String k : new String[]{"midsugar", "maxsugar", "minsugar", "weight"}) {
                t.put(k, Double.parseDouble(in.getString(k).trim()));
            }
        } catch (RuntimeException e) {
            throw Fail.bad("输入有误");
        }
        if (t.getIntValue("minsbp") > t.getIntValue("sbp") || t.getIntValue("mindbp") > t.getIntValue("dbp")
                || t.getDoubleValue("minsugar") > t.getDoubleValue("midsugar")) {
            throw Fail.bad("下限不能高于上限");
        }
        if (t.getLongValue("id") == 0) {
            t.put("id", b.store.next());
            t.put("createdate", System.currentTimeMillis());
        }
        t.put("updatedate", System.currentTimeMillis());
        synchronized (this) {
            targets.put(a.userId, t);
        }
        return null;
    }

    private Object lastByType(Call c) throws Exception {
        Store.Account a = c.user();
        JSONArray out = new JSONArray();
        for (int type = 1; type <= 4; type++) {
            List<JSONObject> l = readings(a, type);
            if (!l.isEmpty()) {
                out.add(l.get(l.size() - 1));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- medicine reminders

    private synchronized List<JSONObject> remindersOf(Store.Account a) {
        List<JSONObject> l = reminders.get(a.userId);
        if (l == null) {
            l = new ArrayList<>();
            reminders.put(a.userId, l);
        }
        return l;
    }

    private Object saveReminder(Call c) throws Exception {
        Store.Account a = c.user();
        JSONObject in = c.obj(0);
        if (in == null) {
            throw Fail.bad("用药提醒不能为空");
        }
        String name = in.getString("drugName");
        if (name == null || name.trim().isEmpty()) {
            throw Fail.bad("请输入药品名称");
        }
        JSONObject person = a.member(in.getString("mpiId"));
        if (person == null) {
            throw Fail.bad("用药人不存在");
        }
        JSONArray times = in.getJSONArray("drugremindTimesList");
        int frequency = in.getIntValue("everyDayFrequency");
        if (times == null || times.isEmpty() || times.size() != frequency) {
            throw Fail.bad("您还有用药时间没有选择");
        }
        synchronized (this) {
            List<JSONObject> list = remindersOf(a);
            JSONObject r = null;
            String id = in.getString("drugRemindId");
            for (JSONObject o : list) {
                if (id != null && id.equals(o.getString("drugRemindId"))) {
                    r = o;
                }
            }
            if (r == null) {
                r = new JSONObject(new LinkedHashMap<String, Object>());
                id = String.valueOf(b.store.next());
                r.put("drugRemindId", id);
                r.put("canSeeFlag", "1");
                r.put("status", "0");
                r.put("addUser", a.userId);
                r.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date()));
                list.add(r);
            }
            r.put("drugName", name.trim());
            r.put("productCode", in.getString("productCode"));
            r.put("mpiId", person.getString("mpiId"));
            r.put("personName", person.getString("personName"));
            r.put("everyDayFrequency", String.valueOf(frequency));
            r.put("everyDayFrequencyText", "每日" + frequency + "次");
            r.put("quantityEveryTime", in.getString("quantityEveryTime"));
            r.put("quantityUnitEveryTime", in.getString("quantityUnitEveryTime"));
            r.put("remindFlag", in.getString("remindFlag"));
            r.put("remindStyle", in.getString("remindStyle"));
            String advance = in.getString("remindAdvance");
            r.put("remindAdvance", advance);
            r.put("remindAdvanceText", advance == null ? null : "用药前" + advance + "分钟");
            JSONArray outTimes = new JSONArray();
            List<String> sorted = new ArrayList<>();
            for (int i = 0; i < times.size(); i++) {
                sorted.add(times.getJSONObject(i).getString("remindTime"));
            }
            Collections.sort(sorted);
            for (String time : sorted) {
                JSONObject t = new JSONObject(new LinkedHashMap<String, Object>());
                t.put("remindTimeDateId", String.valueOf(b.store.next()));
                t.put("drugRemindId", id);
                t.put("remindTime", time);
                outTimes.add(t);
            }
            r.put("drugremindTimesList", outTimes);
        }
        return null;
    }

    /** Reminders grouped per person; only those shown (canSeeFlag "1") when onlyShown. */
    private Object reminderGroups(Call c, boolean onlyShown) throws Exception {
        Store.Account a = c.user();
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        synchronized (this) {
            for (JSONObject r : remindersOf(a)) {
                if (onlyShown && !"1".equals(r.getString("canSeeFlag"))) {
                    continue;
                }
                JSONObject g = groups.get(r.getString("mpiId"));
                if (g == null) {
                    g = new JSONObject(new LinkedHashMap<String, Object>());
                    g.put("personName", r.getString("personName"));
                    g.put("mpiId", r.getString("mpiId"));
                    g.put("drugList", new JSONArray());
                    groups.put(r.getString("mpiId"), g);
                }
                g.getJSONArray("drugList").add(JSONObject.parseObject(r.toJSONString()));
            }
        }
        return new JSONArray(new ArrayList<Object>(groups.values()));
    }

    private JSONObject reminder(Store.Account a, String id) throws Fail {
        for (JSONObject r : remindersOf(a)) {
            if (r.getString("drugRemindId").equals(id)) {
                return r;
            }
        }
        throw Fail.bad("用药提醒不存在");
    }

    private Object showReminder(Call c, String flag) throws Exception {
        Store.Account a = c.user();
        synchronized (this) {
            reminder(a, c.need(0, "提醒ID")).put("canSeeFlag", flag);
        }
        return null;
    }

    private Object deleteReminder(Call c) throws Exception {
        Store.Account a = c.user();
        synchronized (this) {
            remindersOf(a).remove(reminder(a, c.need(0, "提醒ID")));
        }
        return null;
    }

    // ---------------------------------------------------------------- constitution test

    private Object tcmResult(Call c) throws Exception {
        JSONObject in = c.obj(0);
        JSONObject answers = in == null ? null : in.getJSONObject("num");
        if (answers == null || answers.isEmpty()) {
            throw Fail.bad("请先回答问题");
        }
        // fileId -> {sum, count}
        Map<Integer, int[]> sums = new LinkedHashMap<>();
        for (Object q : b.list("tcmQuestions")) {
            JSONObject question = (JSONObject) q;
            String optionId = answers.getString(question.getString("questionId"));
            if (optionId == null) {
                continue;
            }
            for (Object o : question.getJSONArray("options")) {
                JSONObject option = (JSONObject) o;
                if (optionId.equals(option.getString("optionId"))) {
                    int[] s = sums.computeIfAbsent(question.getIntValue("fileId"), k -> new int[2]);
                    s[0] += option.getIntValue("score");
                    s[1]++;
                }
            }
        }
        if (sums.isEmpty()) {
            throw Fail.bad("请先回答问题");
        }
        Map<Integer, Integer> scores = new LinkedHashMap<>();
        for (Map.Entry<Integer, int[]> e : sums.entrySet()) {
            int n = e.getValue()[1];
            scores.put(e.getKey(), (int) Math.round((e.getValue()[0] - n) * 100.0 / (4 * n)));
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : scores.entrySet()) {
            JSONObject s = new JSONObject(new LinkedHashMap<String, Object>());
            s.put("fileId", e.getKey());
            s.put("score", e.getValue());
            s.put("state", state(e.getKey(), scores));
            out.add(s);
        }
        Collections.sort(out, (x, y) -> x.getIntValue("state") != y.getIntValue("state")
                ? x.getIntValue("state") - y.getIntValue("state") : y.getIntValue("score") - x.getIntValue("score"));
        String mpiId = in.getString("mpiId");
        if (mpiId != null && b.store.byMpiId(mpiId) != null) {
            keepRecord(mpiId, out);
        }
        return out;
    }

    static int state(int fileId, Map<Integer, Integer> scores) {
        int score = scores.get(fileId);
        if (fileId != BALANCED) {
            return score >= 40 ? 1 : score >= 30 ? 2 : 3;
        }
        int maxOther = 0;
        for (Map.Entry<Integer, Integer> e : scores.entrySet()) {
            if (e.getKey() != BALANCED) {
                maxOther = Math.max(maxOther, e.getValue());
            }
        }
        if (score >= 60 && maxOther < 30) {
            return 1;
        }
        return score >= 60 && maxOther < 40 ? 2 : 3;
    }

    private synchronized void keepRecord(String mpiId, List<JSONObject> scores) {
        String recordId = String.valueOf(b.store.next());
        JSONArray results = new JSONArray();
        StringBuilder main = new StringBuilder();
        for (JSONObject s : scores) {
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            r.put("resultId", String.valueOf(b.store.next()));
            r.put("recordId", recordId);
            r.put("physiqueType", String.valueOf(s.getIntValue("fileId")));
            r.put("exchangeCore", s.getIntValue("score"));
            r.put("identifyResult", s.getIntValue("state"));
            results.add(r);
            if (s.getIntValue("state") != 3) {
                main.append(main.length() == 0 ? "" : ",").append(s.getIntValue("fileId"));
            }
        }
        JSONObject record = new JSONObject(new LinkedHashMap<String, Object>());
        record.put("recordId", recordId);
        record.put("recordDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date()));
        record.put("subordinatePhysique", main.toString());
        record.put("results", results);
        tcmRecords.computeIfAbsent(mpiId, k -> new ArrayList<>()).add(record);
        tcmById.put(recordId, record);
    }

    private Object tcmHistory(Call c) throws Exception {
        Store.Account a = c.user();
        String mpiId = c.need(0, "mpiId");
        if (a.member(mpiId) == null) {
            throw new Fail(500, "用户不存在");
        }
        JSONArray all = new JSONArray();
        synchronized (this) {
            List<JSONObject> l = tcmRecords.get(mpiId);
            if (l != null) {
                for (int i = l.size() - 1; i >= 0; i--) {
                    JSONObject r = JSONObject.parseObject(l.get(i).toJSONString());
                    r.remove("results");
                    all.add(r);
                }
            }
        }
        return Home.page(all, c.integer(2, 1), c.integer(3, 10));
    }

    private Object tcmRecord(Call c) throws Exception {
        Store.Account a = c.user();
        String id = c.need(0, "记录ID");
        synchronized (this) {
            JSONObject r = tcmById.get(id);
            if (r == null) {
                throw Fail.bad("记录不存在");
            }
            for (Map.Entry<String, List<JSONObject>> e : tcmRecords.entrySet()) {
                if (e.getValue().contains(r) && a.member(e.getKey()) == null) {
                    throw Fail.bad("记录不存在");
                }
            }
            return r.getJSONArray("results");
        }
    }
}
