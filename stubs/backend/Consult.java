package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * Part of the back-end stand-in (see Backend): the family doctor's side of a consultation, which is not part of
 * the app. The consultations themselves (cas.imService.saveImRecord, cas.appConsultService, file/consultMsg) are
 * Signing's; here the doctor answers one, as the resident's consult pages then read it (msgList, in the fields of
 * ConsultDetailSubVo; the record's consultState "02", replied).
 */
public final class Consult {

    private Consult() {
    }

    /** The doctor of the consultation answers it with this text; the message, or null when there is no such consultation. */
    public static JSONObject reply(Backend b, String consultServiceRecordId, String text) {
        Signing g = Signing.of(b);
        synchronized (g) {
            JSONObject x = g.consult(consultServiceRecordId);
            if (x == null) {
                return null;
            }
            JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
            m.put("consultServiceRecordId", consultServiceRecordId);
            m.put("operateTime", System.currentTimeMillis());
            m.put("operateUser", x.getString("doctorId"));
            m.put("operateUserName", x.getString("doctorName"));
            m.put("operaterType", "031");
            m.put("content", text);
            m.put("contentType", "01");
            x.getJSONArray("messages").add(m);
            x.put("consultState", "02");
            return m;
        }
    }
}
