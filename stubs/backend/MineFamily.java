package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Part of the back-end stand-in (see Backend): what the family and "my info" pages still need. The person that
 * the add page's certificate check (cas.familyService.checkFamilyMember, in Family) offers, in the fields that the
 * page reads, and the reviewing office's side of real-name verification (the applications that Mine keeps): no page
 * of the app reviews them, so a test or an operator does it here.
 */
public final class MineFamily {

    /** The fields that the add page shows for the offered person; a missing one comes back empty (to be filled in). */
    private static final String[] SHOWN = {"personName", "sex", "dob", "phoneNo"};

    private MineFamily() {
    }

    /**
     * The person offered for a certificate: the known one, or a new one on this certificate whose sex and birthday
     * are read from a resident identity card number (type 01, 18 characters).
     */
    static JSONObject offered(JSONObject known, JSONObject cert) {
        JSONObject p = known;
        if (p == null) {
            p = new JSONObject(new LinkedHashMap<String, Object>());
            p.put("certificate", cert);
            String no = cert.getString("certificateNo").trim();
            if ("01".equals(cert.getString("certificateType")) && no.length() == 18) {
                p.put("sex", (no.charAt(16) - '0') % 2 == 1 ? "1" : "2");
                p.put("dob", no.substring(6, 10) + "-" + no.substring(10, 12) + "-" + no.substring(12, 14));
            }
        }
        for (String k : SHOWN) {
            if (p.getString(k) == null) {
                p.put(k, "");
            }
        }
        return p;
    }

    /**
     * The reviewing office decides a member's pending application: passed (verifyState 1), or refused
     * (verifyState 2) for a reason: 1 the information does not match, 2 the organisation refused, 3 other.
     */
    public static void review(Backend b, String mpiId, boolean passed, String reasonId) throws Fail {
        Mine m = Mine.of(b);
        synchronized (m.verifies) {
            JSONObject v = m.verifies.get(mpiId);
            if (v == null || !"0".equals(v.getString("verifyState"))) {
                throw new Fail(500, "没有待审核的认证申请");
            }
            v.put("verifyState", passed ? "1" : "2");
            v.put("verifyStateText", passed ? "已认证" : "认证失败");
            v.put("verifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if (!passed) {
                v.put("verifyDescTypeId", reasonId);
                v.put("verifyDescType", "1".equals(reasonId) ? "资料信息不符" : "2".equals(reasonId) ? "机构审核未通过" : "其他");
            }
        }
    }
}
