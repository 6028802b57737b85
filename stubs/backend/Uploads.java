package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Part of the back-end stand-in (see Backend): what the app uploads. The user action recorder's batches
 * ("*.jsonRequest" with cas.userActionService.uploadData and cas.functionModelService.addFunctionModelDetailList,
 * a list holding one list of actions), files (file/upload, file/header: multipart, answered with the new file's
 * id, which GET upload/&lt;id&gt; serves back) and the video SDK's start data (video/meeting/getInitSDKInfo,
 * from data.json) and the video meetings of a consultation (cloudVideo/create, updateStatus, stop), the last two
 * in the {"code","data"} envelope of the NetworkTask clients.
 */
final class Uploads {

    private Uploads() {
    }

    static void register(final Backend b) {
        final Store s = b.store;

        Backend.Handler actions = c -> {
            int n = 0;
            for (Object batch : c.args()) {
                if (batch instanceof JSONArray) {
                    for (Object action : (JSONArray) batch) {
                        if (action instanceof JSONObject) {
                            JSONObject a = (JSONObject) action;
                            a.put("service", c.service);
                            s.actions.add(a);
                            n++;
                        }
                    }
                }
            }
            if (n == 0) {
                throw Fail.bad("没有上传的操作记录");
            }
            return null;
        };
        b.on("cas.userActionService.uploadData", actions);
        b.on("cas.functionModelService.addFunctionModelDetailList", actions);

        b.on("file/upload", c -> store(s, c));
        b.on("file/header", c -> {
            Store.Account a = c.user();
            int id = store(s, c);
            a.person.put("avatar", String.valueOf(id));
            return id;
        });

        // Video meetings of a consultation (VideoMeetingHelper: form fields, {"code","data"} envelope).
        b.onData("cloudVideo/create", c -> {
            String consultId = c.form.get("consultId");
            if (consultId == null || consultId.isEmpty()) {
                throw Fail.bad("consultId不能为空");
            }
            int n = s.next();
            JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
            m.put("meetingId", String.valueOf(n));
            m.put("meetingNo", String.valueOf(n));
            m.put("roomCode", String.valueOf(n));
            m.put("topic", c.form.get("topic"));
            m.put("businessId", consultId);
            m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            m.put("isSponsor", true);
            m.put("connectStatus", 0);
            // the sponsor's user id and room signature, that TencentVideoService.startMeeting enters the room with
            m.put("startUserId", "sponsor-" + n);
            m.put("startToken", "sig-" + n);
            s.meetings.put(String.valueOf(n), m);
            return m;
        });
        Backend.Handler status = c -> {
            JSONObject m = s.meetings.get(c.form.get("meetingId"));
            if (m == null) {
                throw new Fail(500, "会议不存在");
            }
            m.put("connectStatus", c.form.get("connectStatus"));
            return m;
        };
        b.onData("cloudVideo/updateStatus", status);
        b.onData("cloudVideo/stop", status);

        b.onData("video/meeting/getInitSDKInfo", c -> {
            if (c.form.get("appId") == null && c.object().get("appId") == null) {
                throw Fail.bad("appId不能为空");
            }
            return b.object("videoSdk");
        });
    }

    /** Keeps the request's first file and gives its id. */
    private static int store(Store s, Call c) throws Fail {
        if (c.files.isEmpty()) {
            throw Fail.bad("没有上传的文件");
        }
        int id = s.next();
        s.uploads.put(id, c.files.get(0));
        return id;
    }
}
