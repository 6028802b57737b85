package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the back-end stand-in (see Backend): the health monitoring module's measurement service
 * (com.selverio.healthy.api.DetectApi posts "*.jsonRequest" with X-Service-Id restMdcDataService, the
 * arguments as a JSON array). This module takes code "1" as success: answers are {"code":"1","msg":..,"body":..}.
 * The item types, their normal ranges and the suggestions come from data.json ("detect"); the measurements
 * that the app uploads are kept, one record per uploaded device, and read back by kind and date range
 * (getDataByClassify, newest first) or by day (selectHealthyDataByOneDay). A reading sent without its judgement
 * (measureTip) is judged by its range.
 */
final class Detect {

    private Detect() {
    }

    static final String SERVICE = "restMdcDataService";

    static void register(final Backend b) {
        final JSONObject conf = b.object("detect") == null ? new JSONObject() : b.object("detect");
        final List<JSONObject> records = new ArrayList<>();

        b.envelope(SERVICE + ".", (result, failure) -> {
            JSONObject env = new JSONObject(new LinkedHashMap<String, Object>());
            env.put("code", failure == null ? "1" : String.valueOf(failure.code));
            env.put("msg", failure == null ? "ok" : failure.getMessage());
            if (result != null) {
                env.put("body", result);
            }
            return JSON.toJSONString(env);
        });

        b.on(SERVICE + ".getItemTypeList", c -> conf.getJSONArray("itemTypes"));

        b.on(SERVICE + ".uploadMeasureData", c -> {
            JSONObject arg = c.obj(0);
            JSONObject data = arg == null ? null : arg.getJSONObject("data");
            if (data == null || blank(data.getString("cardNo"))) {
                throw new Fail(500, "cardNo 不能为空");
            }
            JSONArray devices = data.getJSONArray("devices");
            if (devices == null || devices.isEmpty()) {
                throw new Fail(500, "没有测量数据");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            for (int i = 0; i < devices.size(); i++) {
                JSONObject device = devices.getJSONObject(i);
                JSONArray items = device.getJSONArray("items");
                if (items == null || items.isEmpty()) {
                    continue;
                }
                String date = first(device.getString("measureDate"), data.getString("measureDate"), now);
                JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
                r.put("id", String.valueOf(b.store.next()));
                r.put("card_no", data.getString("cardNo"));
                r.put("card_type", data.getString("cardType"));
                r.put("name", data.getString("name"));
                r.put("mobile", data.getString("mobile"));
                r.put("measure_sn", r.getString("id"));
                r.put("device_sn", device.getString("deviceSn"));
                r.put("device_model", device.getString("deviceModel"));
                r.put("device_title", device.getString("deviceTitle"));
                r.put("inputer", device.getString("inputer"));
                r.put("measure_date", date);
                r.put("classify_sn", classifyOf(conf, items.getJSONObject(0).getString("itemSn")));
                JSONObject map = new JSONObject(new LinkedHashMap<String, Object>());
                for (int k = 0; k < items.size(); k++) {
                    JSONObject item = items.getJSONObject(k);
                    JSONObject type = type(conf, item.getString("itemSn"));
                    JSONObject range = range(conf, item.getString("itemSn"));
                    JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
                    v.put("title", first(item.getString("itemTitle"), type == null ? null : type.getString("title"), ""));
                    v.put("value", item.getString("measureValue"));
                    v.put("units", first(item.getString("measureUnits"), type == null ? null : type.getString("units"), ""));
                    v.put("lower", first(bound(item.getString("lower")), range.getString("lower"), ""));
                    v.put("upper", first(bound(item.getString("upper")), range.getString("upper"), ""));
                    v.put("tip", first(item.getString("measureTip"), judge(v), ""));
                    map.put(item.getString("itemSn"), v);
                }
                r.put("dataMap", map);
                records.add(r);
            }
            return "保存成功";
        });

        // classifySn, cardNo, cardType, startDate, endDate, page (from 1), size, dataId
        b.on(SERVICE + ".getDataByClassify", c -> {
            String classify = c.str(0);
            String start = c.str(3);
            String end = c.str(4);
            int page = Math.max(1, c.integer(5, 1));
            int size = Math.max(1, c.integer(6, 20));
            List<JSONObject> hits = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                JSONObject r = records.get(i);
                String day = r.getString("measure_date").substring(0, 10);
                if (samePerson(r, c.str(1), c.str(2)) && (blank(classify) || classify.equals(r.getString("classify_sn")))
                        && (blank(start) || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                        && (blank(end) || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
                    hits.add(r);
                }
            }
            // newest first by measure time, as a real record list pages (of equal times, the later saved first)
            hits.sort((x, y) -> y.getString("measure_date").compareTo(x.getString("measure_date")));
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
                rows.add(hits.get(i));
            }
            JSONObject body = new JSONObject(new LinkedHashMap<String, Object>());
            body.put("list", rows);
            body.put("hasMore", hits.size() > page * size);
            return body;
        });

        // cardNo, cardType, dataId, date: one entry a kind, the day's latest value of each item
        b.on(SERVICE + ".selectHealthyDataByOneDay", c -> {
            String date = blank(c.str(3)) ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) : c.str(3);
            Map<String, JSONObject> kinds = new LinkedHashMap<>();
            Map<String, Map<String, JSONObject>> items = new LinkedHashMap<>();
            for (JSONObject r : records) {
                if (!samePerson(r, c.str(0), c.str(1)) || !r.getString("measure_date").startsWith(date)) {
                    continue;
                }
                String sn = r.getString("classify_sn");
                if (!kinds.containsKey(sn)) {
                    JSONObject kind = new JSONObject(new LinkedHashMap<String, Object>());
                    kind.put("classifySn", sn);
                    JSONObject titles = conf.getJSONObject("classifies");
                    kind.put("classifyTitle", titles == null ? null : titles.getString(sn));
                    kinds.put(sn, kind);
                    items.put(sn, new LinkedHashMap<String, JSONObject>());
                }
                JSONObject map = r.getJSONObject("dataMap");
                for (String itemSn : map.keySet()) {
                    JSONObject v = map.getJSONObject(itemSn);
                    JSONObject item = new JSONObject(new LinkedHashMap<String, Object>());
                    item.put("itemSn", itemSn);
                    item.put("itemTitle", v.getString("title"));
                    item.put("deviceSn", r.getString("device_sn"));
                    item.put("measureValue", v.getString("value"));
                    item.put("measureUnits", v.getString("units"));
                    item.put("measureTip", v.getString("tip"));
                    item.put("measureDate", r.getString("measure_date"));
                    item.put("lower", v.getString("lower"));
                    item.put("upper", v.getString("upper"));
                    items.get(sn).put(itemSn, item);
                }
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, JSONObject> e : kinds.entrySet()) {
                e.getValue().put("items", new JSONArray(new ArrayList<Object>(items.get(e.getKey()).values())));
                out.add(e.getValue());
            }
            return out;
        });

        b.on(SERVICE + ".deleteData", c -> {
            String id = c.need(0, "记录");
            for (Iterator<JSONObject> it = records.iterator(); it.hasNext(); ) {
                if (id.equals(it.next().getString("id"))) {
                    it.remove();
                    return "删除成功";
                }
            }
            throw new Fail(404, "记录不存在");
        });

        // classifySn, the reading's judgement (normal / high / low)
        b.on(SERVICE + ".getSuggestInfo", c -> {
            JSONArray all = conf.getJSONArray("suggestions");
            for (int i = 0; all != null && i < all.size(); i++) {
                JSONObject s = all.getJSONObject(i);
                if (s.getString("classifySn").equals(c.str(0)) && s.getString("prop").equals(c.str(1))) {
                    return s;
                }
            }
            return null;
        });
    }

    private static boolean samePerson(JSONObject r, String cardNo, String cardType) {
        return cardNo != null && cardNo.equals(r.getString("card_no"))
                && (blank(cardType) || cardType.equals(r.getString("card_type")));
    }

    private static JSONObject type(JSONObject conf, String itemSn) {
        JSONArray types = conf.getJSONArray("itemTypes");
        for (int i = 0; types != null && i < types.size(); i++) {
            if (types.getJSONObject(i).getString("sn").equals(itemSn)) {
                return types.getJSONObject(i);
            }
        }
        return null;
    }

    private static String classifyOf(JSONObject conf, String itemSn) {
        JSONObject t = type(conf, itemSn);
        return t == null ? "" : t.getString("classifySn");
    }

    private static JSONObject range(JSONObject conf, String itemSn) {
        JSONObject ranges = conf.getJSONObject("ranges");
        JSONObject r = ranges == null ? null : ranges.getJSONObject(itemSn);
        return r == null ? new JSONObject() : r;
    }

    private static String first(String... values) {
        for (String v : values) {
            if (!blank(v)) {
                return v;
            }
        }
        return values[values.length - 1];
    }

    /** The judgement of a reading the app sent without one: low / high / normal by its range, "" without one. */
    private static String judge(JSONObject v) {
        try {
            float value = Float.parseFloat(v.getString("value"));
            if (!blank(v.getString("lower")) && value < Float.parseFloat(v.getString("lower"))) {
                return "low";
            }
            if (!blank(v.getString("upper")) && value > Float.parseFloat(v.getString("upper"))) {
                return "high";
            }
            return blank(v.getString("lower")) && blank(v.getString("upper")) ? "" : "normal";
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /** A bound that the reading carries; the app sends 0 for a bound it has not set. */
    private static String bound(String s) {
        try {
            return s == null || Float.parseFloat(s) == 0f ? null : s;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
