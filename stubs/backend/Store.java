package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in (see Backend): what the app writes, kept in memory for one server instance:
 * accounts and sessions, issued SMS codes, each user's person, family members and cards, uploaded files and
 * the recorder's actions.
 */
final class Store {

    /** One registered user. */
    static final class Account {
        final String userId;
        final String phoneNo;
        /** The password as the app sends it (MD5 text); compared without regard to case. */
        String pwd;
        /** The account holder's person, in the fields of UserInfoVo. */
        final JSONObject person;
        /** Family members other than the holder, in the fields of FamilyVo. */
        final List<JSONObject> family = new ArrayList<>();
        /** Cards by the mpiId of the person that they belong to, in the fields of CardVo. */
        final Map<String, List<JSONObject>> cards = new LinkedHashMap<>();
        /** Devices that the app registered (submitDevice), newest last. */
        final List<JSONObject> devices = new ArrayList<>();

        Account(String userId, String phoneNo, String pwd, JSONObject person) {
            this.userId = userId;
            this.phoneNo = phoneNo;
            this.pwd = pwd;
            this.person = person;
        }

        boolean passwordIs(String md5) {
            return md5 != null && pwd != null && pwd.equalsIgnoreCase(md5.trim());
        }

        /** Copies of the holder (relation "0") and of the family members. */
        List<JSONObject> everyone() {
            List<JSONObject> all = new ArrayList<>();
            JSONObject self = copy(person);
            self.put("relation", "0");
            self.put("registered", true);
            all.add(self);
            for (JSONObject m : family) {
                all.add(copy(m));
            }
            return all;
        }

        private static JSONObject copy(JSONObject o) {
            JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
            c.putAll(o);
            return c;
        }

        JSONObject member(String mpiId) {
            for (JSONObject p : everyone()) {
                if (mpiId != null && mpiId.equals(p.getString("mpiId"))) {
                    return p;
                }
            }
            return null;
        }
    }

    final Map<String, Account> byPhone = new LinkedHashMap<>();
    final Map<String, Account> byToken = new HashMap<>();
    /** The last SMS code issued to each phone. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Phones whose SMS code was checked (validateCode) and not yet used for a password reset. */
    final Map<String, Boolean> validated = new HashMap<>();
    /** Uploaded files by id. */
    final Map<Integer, Call.Upload> uploads = new LinkedHashMap<>();
    /** What the recorder uploaded: each action with "service" (the X-Service-Id it came under). */
    final List<JSONObject> actions = new ArrayList<>();

    /** Video meetings (cloudVideo/create) by meetingId, in the fields of MeetingVo. */
    final Map<String, JSONObject> meetings = new LinkedHashMap<>();

    private int seq = 1000;

    synchronized int next() {
        return ++seq;
    }

    Account byMpiId(String mpiId) {
        for (Account a : byPhone.values()) {
            if (a.member(mpiId) != null) {
                return a;
            }
        }
        return null;
    }
}
