package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Part of the back-end stand-in (see Backend): the resident's evaluation of a service that the family doctor carried
 * out, as the record page of that execution shows it (cas.signOrderService.queryServiceExecedInfo, Signing). The
 * evaluations are those the app wrote through cas.evaluationService.addEvaluation (kept by FindDoctor) with business
 * type "005" and the exeId as business id: the first one and the appended one, in the fields of ServiceExeEvalutionVo.
 */
final class ServiceEvaluations {

    /** Business type of the evaluation of a family doctor's service. */
    private static final String SERVICE = "005";

    private ServiceEvaluations() {
    }

    /**
     * Puts the user's evaluation of this execution into an answer of queryServiceExecedInfo: "evalutionRecordlist"
     * and the evaluation state of its "serviceExecMsg" ("1" evaluated once, "2" appended too). Nothing while the
     * execution has no first evaluation.
     */
    static void answer(Backend b, Store.Account a, String exeId, JSONObject r) {
        JSONObject[] found = firstAndAppend(b, a, exeId);
        JSONObject first = found[0];
        JSONObject append = found[1];
        if (first == null) {
            return;
        }
        JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
        e.put("id", first.getIntValue("id"));
        for (String k : new String[]{"businessId", "businessType", "objectId", "objectType", "productCode", "content", "userId"}) {
            e.put(k, first.getString(k));
        }
        e.put("defineId", first.getIntValue("defineId"));
        e.put("userName", a.person.getString("personName"));
        e.put("addTime", first.getLongValue("addTime"));
        e.put("appendFlag", append == null ? 0 : 1);
        e.put("addEvaluationFlag", append == null ? 1 : 0);
        JSONArray list = items(first, 0);
        if (append != null) {
            e.put("appendContent", append.getString("content"));
            e.put("appendTime", append.getLongValue("addTime"));
            list.addAll(items(append, 1));
        }
        e.put("list", list);
        r.put("evalutionRecordlist", e);
        r.getJSONObject("serviceExecMsg").put("evaluationFlag", append == null ? "1" : "2");
    }

    /** How far the user evaluated this execution: 0 not yet, 1 once, 2 appended too. */
    static int state(Backend b, Store.Account a, String exeId) {
        JSONObject[] found = firstAndAppend(b, a, exeId);
        return found[0] == null ? 0 : found[1] == null ? 1 : 2;
    }

    /** The user's first evaluation of this execution and the one appended to it, each null while missing. */
    private static JSONObject[] firstAndAppend(Backend b, Store.Account a, String exeId) {
        JSONObject first = null;
        JSONObject append = null;
        List<JSONObject> all = FindDoctor.of(b).evaluations;
        synchronized (all) {
            for (JSONObject v : all) {
                if (a.userId.equals(v.getString("userId")) && SERVICE.equals(v.getString("businessType"))
                        && exeId.equals(v.getString("businessId"))) {
                    if (!"1".equals(v.getString("appendFlag"))) {
                        first = first == null ? v : first;
                    } else if (first != null && append == null) {
                        append = v;
                    }
                }
            }
        }
        return new JSONObject[]{first, append};
    }

    /** The scored items of one evaluation, in the fields of EvalutionItemVo. */
    private static JSONArray items(JSONObject v, int appendFlag) {
        JSONArray out = new JSONArray();
        JSONArray items = v.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
            e.put("appendFlag", appendFlag);
            e.put("content", it.getString("content"));
            e.put("itemId", it.getString("itemId"));
            e.put("level", String.valueOf(it.getFloatValue("level")));
            e.put("orderNum", String.valueOf(i));
            e.put("recordId", v.getString("id"));
            out.add(e);
        }
        return out;
    }
}
