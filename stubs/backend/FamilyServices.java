package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the family doctor's notices to residents and the doctor's carrying
 * out of the signed services. A notice record (cas.residentNoticeService.getNotificationRecord [notificationRecordId],
 * in the fields of InfoRecordVo) is what the team sends; no page of the app writes one, so they come from data.json
 * "familyNotices". The services, their plans and executions are Signing's.
 */
public final class FamilyServices {

    private FamilyServices() {
    }

    /**
     * The doctor's side: carries out the resident's next planned service of this name that is not yet done
     * (see Signing#execute); the executed plan, or null when none is left.
     */
    public static JSONObject serve(Backend b, String mpiId, String serviceName, String way, String desc) {
        Signing g = Signing.of(b);
        synchronized (g) {
            for (JSONObject p : g.plans) {
                if (mpiId.equals(p.getString("mpiId")) && serviceName.equals(p.getString("serviceName"))
                        && "0".equals(p.getString("execFlag"))) {
                    return g.execute(p.getIntValue("execPlanId"), way, desc);
                }
            }
        }
        return null;
    }

    static void register(final Backend b) {
        b.on("cas.residentNoticeService.getNotificationRecord", c -> {
            c.user();
            String id = c.need(0, "通知记录");
            for (Object o : b.list("familyNotices")) {
                JSONObject n = (JSONObject) o;
                if (id.equals(n.getString("notificationRecordId"))) {
                    return n;
                }
            }
            throw new Fail(500, "通知记录不存在");
        });
    }
}
