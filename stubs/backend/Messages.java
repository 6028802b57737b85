package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Part of the back-end stand-in (see Backend): the message tab and the message detail page's notifications.
 * cas.messageService.getAllNotifications [businessType, pageNo, pageSize] pages the read-only "notifications"
 * of data.json (fields of MsgDetailVo) of that business type, newest first, and marks them read;
 * deleteNotification [[ids]] and deleteAllNotifications [businessType] remove them for the signed-in user
 * (deleted and read ones kept per user for this server instance). getAllNotificationCount [] answers one row
 * per business type (fields of MessageVo): its newest notification and the count of unread ones.
 */
final class Messages {

    private Messages() {
    }

    static void register(final Backend b) {
        final Map<String, Set<Integer>> deleted = new HashMap<>();
        final Map<String, Set<Integer>> read = new HashMap<>();
        b.on("cas.messageService.getAllNotificationCount", c -> {
            Set<Integer> gone = idsOf(deleted, c.user().userId);
            Set<Integer> seen = idsOf(read, c.user().userId);
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            for (Object o : b.list("notifications")) {
                JSONObject n = (JSONObject) o;
                if (gone.contains(n.getInteger("notificationId"))) {
                    continue;
                }
                JSONObject row = rows.get(n.getString("businessType"));
                int unread = (row == null ? 0 : row.getIntValue("count")) + (seen.contains(n.getInteger("notificationId")) ? 0 : 1);
                if (row == null || n.getLongValue("sendTime") > row.getLongValue("sendTime")) {
                    row = new JSONObject(new LinkedHashMap<String, Object>());
                    for (String f : new String[]{"businessType", "businessName", "title", "content", "sendTime"}) {
                        row.put(f, n.get(f));
                    }
                    rows.put(n.getString("businessType"), row);
                }
                row.put("count", unread);
            }
            return new JSONArray(new ArrayList<Object>(rows.values()));
        });
        b.on("cas.messageService.getAllNotifications", c -> {
            Set<Integer> gone = idsOf(deleted, c.user().userId);
            String type = c.str(0);
            JSONArray out = new JSONArray();
            for (Object o : b.list("notifications")) {
                JSONObject n = (JSONObject) o;
                if ((type == null || type.equals(n.getString("businessType"))) && !gone.contains(n.getInteger("notificationId"))) {
                    out.add(n);
                }
            }
            JSONArray shown = Home.page(out, c.integer(1, 1), c.integer(2, 10));
            for (Object o : shown) {
                idsOf(read, c.user().userId).add(((JSONObject) o).getInteger("notificationId"));
            }
            return shown;
        });
        b.on("cas.messageService.deleteNotification", c -> {
            Set<Integer> gone = idsOf(deleted, c.user().userId);
            JSONArray ids = c.args().getJSONArray(0);
            for (int i = 0; ids != null && i < ids.size(); i++) {
                gone.add(ids.getInteger(i));
            }
            return null;
        });
        b.on("cas.messageService.deleteAllNotifications", c -> {
            Set<Integer> gone = idsOf(deleted, c.user().userId);
            for (Object o : b.list("notifications")) {
                if (((JSONObject) o).getString("businessType").equals(c.str(0))) {
                    gone.add(((JSONObject) o).getInteger("notificationId"));
                }
            }
            return null;
        });
    }

    private static synchronized Set<Integer> idsOf(Map<String, Set<Integer>> byUser, String userId) {
        Set<Integer> s = byUser.get(userId);
        if (s == null) {
            s = new HashSet<>();
            byUser.put(userId, s);
        }
        return s;
    }
}
