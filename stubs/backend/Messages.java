package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the back-end stand-in (see Backend): the message detail page's notifications.
 * cas.messageService.getAllNotifications [businessType, pageNo, pageSize] pages the read-only "notifications"
 * of data.json (fields of MsgDetailVo) of that business type, newest first; deleteNotification [[ids]] removes
 * them for the signed-in user (kept per user for this server instance).
 */
final class Messages {

    private Messages() {
    }

    static void register(final Backend b) {
        final Map<String, Set<Integer>> deleted = new HashMap<>();
        b.on("cas.messageService.getAllNotifications", c -> {
            Set<Integer> gone = deletedOf(deleted, c.user().userId);
            String type = c.str(0);
            JSONArray out = new JSONArray();
            for (Object o : b.list("notifications")) {
                JSONObject n = (JSONObject) o;
                if ((type == null || type.equals(n.getString("businessType"))) && !gone.contains(n.getInteger("notificationId"))) {
                    out.add(n);
                }
            }
            return Home.page(out, c.integer(1, 1), c.integer(2, 10));
        });
        b.on("cas.messageService.deleteNotification", c -> {
            Set<Integer> gone = deletedOf(deleted, c.user().userId);
            JSONArray ids = c.args().getJSONArray(0);
            for (int i = 0; ids != null && i < ids.size(); i++) {
                gone.add(ids.getInteger(i));
            }
            return null;
        });
    }

    private static synchronized Set<Integer> deletedOf(Map<String, Set<Integer>> deleted, String userId) {
        Set<Integer> s = deleted.get(userId);
        if (s == null) {
            s = new HashSet<>();
            deleted.put(userId, s);
        }
        return s;
    }
}
