package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * Part of the back-end stand-in (see Backend): the calls of the app's pages that no other part answers.
 * The fever clinic's consultation record (cas.imService.saveFeverRecord, FeverConsultActivity), kept among the
 * consultations of Signing so that the chat pages read it back (getAllImRecords, getStatusByRecordId); its
 * doctor is one of the fever clinics' doctors (read-only "records" / "feverDoctors" of data.json).
 */
final class Services {

    private Services() {
    }

    static void register(final Backend b) {
        b.on("cas.imService.saveFeverRecord", c -> {
            Store.Account a = c.user();
            JSONObject in = c.obj(0);
            String recordId = in == null ? null : in.getString("recordId");
            if (recordId == null || recordId.trim().isEmpty()) {
                throw Fail.bad("咨询记录不能为空");
            }
            // the record id is the fever doctor's id and the patient's mpiId: "doctorId+mpiId"
            String[] parts = recordId.split("\\+");
            String mpiId = parts.length > 1 ? parts[1] : a.person.getString("mpiId");
            JSONObject person = a.member(mpiId);
            if (person == null) {
                throw new Fail(500, "用户不存在");
            }
            JSONObject doctor = feverDoctor(b, parts[0]);
            if (doctor == null) {
                throw new Fail(500, "医生不存在");
            }
            Signing g = Signing.of(b);
            synchronized (g) {
                JSONObject x = g.consult(recordId);
                if (x == null) {
                    x = new JSONObject(new LinkedHashMap<String, Object>());
                    x.put("consultServiceRecordId", recordId);
                    x.put("mpiId", mpiId);
                    x.put("personName", person.getString("personName"));
                    x.put("doctorId", doctor.getString("doctorId"));
                    x.put("doctorName", doctor.getString("doctorName"));
                    x.put("startTime", System.currentTimeMillis());
                    x.put("consultState", "01");
                    x.put("messages", new JSONArray());
                    g.consults.add(x);
                }
                x.put("status", in.getString("status"));
                x.put("addTime", in.getString("addTime"));
            }
            return 1;
        });
    }

    /** The fever clinics' doctor of this id (data.json "records" / "feverDoctors", by hospital), or null. */
    private static JSONObject feverDoctor(Backend b, String doctorId) {
        JSONObject byOrg = b.object("records").getJSONObject("feverDoctors");
        for (String org : byOrg.keySet()) {
            for (Object o : byOrg.getJSONArray(org)) {
                if (doctorId.equals(((JSONObject) o).getString("doctorId"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }
}
