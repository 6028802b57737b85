package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the back-end stand-in (see Backend): the signed-in user's family members (cas.familyService, in the
 * fields of FamilyVo; relation "0" is the account holder) and the cards of each member (cas.cardService, in
 * the fields of CardVo), kept per account.
 */
final class Family {

    private Family() {
    }

    static void register(final Backend b) {
        final Store s = b.store;

        b.on("cas.familyService.getFamilyMemberList", c -> {
            Store.Account a = c.user();
            JSONArray out = new JSONArray();
            for (JSONObject p : a.everyone()) {
                if (c.bool(0, true) || !"0".equals(p.getString("relation"))) {
                    p.put("registered", s.byPhone.containsKey(p.getString("phoneNo")));
                    out.add(p);
                }
            }
            return out;
        });
        b.on("cas.familyService.getFamilyMember", c -> member(c.user(), c.need(0, "成员")));
        b.on("cas.familyService.checkFamilyMember", c -> {
            c.user();
            JSONObject cert = c.obj(0);
            String no = cert == null ? null : cert.getString("certificateNo");
            if (no == null || no.trim().isEmpty()) {
                throw Fail.bad("证件号码不能为空");
            }
            // A person known under this certificate (holder or member of any account) is offered for adding.
            for (Store.Account other : s.byPhone.values()) {
                for (JSONObject p : other.everyone()) {
                    if (sameCertificate(p, cert)) {
                        p.remove("relation");
                        p.put("registered", other.person.getString("mpiId").equals(p.getString("mpiId")));
                        return MineFamily.offered(p, cert);
                    }
                }
            }
            return MineFamily.offered(null, cert);
        });
        b.on("cas.familyService.saveFamilyMember", c -> {
            Store.Account a = c.user();
            JSONObject in = c.obj(0);
            if (in == null || blank(in.getString("personName"))) {
                throw Fail.bad("姓名不能为空");
            }
            String relation = c.str(1);
            String mpiId = in.getString("mpiId");
            JSONObject target = null;
            if (!blank(mpiId)) {
                if (mpiId.equals(a.person.getString("mpiId"))) {
                    target = a.person;
                } else {
                    for (JSONObject m : a.family) {
                        if (mpiId.equals(m.getString("mpiId"))) {
                            target = m;
                        }
                    }
                }
            }
            if (target == null) {
                JSONObject cert = in.getJSONObject("certificate");
                for (JSONObject p : a.everyone()) {
                    if (cert != null && sameCertificate(p, cert)) {
                        throw new Fail(500, "该成员已是您的家庭成员");
                    }
                }
                target = new JSONObject(new LinkedHashMap<String, Object>());
                target.put("mpiId", blank(mpiId) ? "mpi" + s.next() : mpiId);
                a.family.add(target);
            }
            for (Map.Entry<String, Object> e : in.entrySet()) {
                if (!"mpiId".equals(e.getKey()) && e.getValue() != null) {
                    target.put(e.getKey(), e.getValue());
                }
            }
            if (target != a.person && relation != null) {
                target.put("relation", relation);
            }
            return member(a, target.getString("mpiId"));
        });
        b.on("cas.familyService.deleteFamilyMember", c -> {
            Store.Account a = c.user();
            String mpiId = c.need(0, "成员");
            for (JSONObject m : new ArrayList<>(a.family)) {
                if (mpiId.equals(m.getString("mpiId"))) {
                    a.family.remove(m);
                    a.cards.remove(mpiId);
                    return null;
                }
            }
            throw new Fail(500, mpiId.equals(a.person.getString("mpiId")) ? "不能删除本人" : "家庭成员不存在");
        });

        b.on("cas.cardService.getCards", c -> {
            Store.Account a = c.user();
            String mpiId = c.need(0, "就诊人");
            member(a, mpiId);
            List<JSONObject> cards = a.cards.get(mpiId);
            JSONArray out = new JSONArray();
            if (cards != null) {
                out.addAll(cards);
            }
            return out;
        });
        b.on("cas.cardService.addCard", c -> {
            Store.Account a = c.user();
            String mpiId = c.need(0, "就诊人");
            member(a, mpiId);
            JSONObject in = c.obj(1);
            if (in == null || blank(in.getString("cardNo"))) {
                throw Fail.bad("卡号不能为空");
            }
            List<JSONObject> cards = a.cards.get(mpiId);
            if (cards == null) {
                cards = new ArrayList<>();
                a.cards.put(mpiId, cards);
            }
            for (JSONObject card : cards) {
                if (in.getString("cardNo").equals(card.getString("cardNo"))
                        && String.valueOf(in.getString("cardType")).equals(String.valueOf(card.getString("cardType")))
                        && String.valueOf(in.getString("source")).equals(String.valueOf(card.getString("source")))) {
                    throw new Fail(500, "该卡已添加");
                }
            }
            JSONObject card = new JSONObject(new LinkedHashMap<String, Object>());
            card.put("id", String.valueOf(s.next()));
            card.putAll(in);
            card.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            cards.add(card);
            return null;
        });
    }

    private static JSONObject member(Store.Account a, String mpiId) throws Fail {
        JSONObject p = a.member(mpiId);
        if (p == null) {
            throw new Fail(500, "家庭成员不存在");
        }
        return p;
    }

    private static boolean sameCertificate(JSONObject person, JSONObject cert) {
        JSONObject own = person.getJSONObject("certificate");
        return own != null && cert != null && !blank(own.getString("certificateNo"))
                && own.getString("certificateNo").equalsIgnoreCase(String.valueOf(cert.getString("certificateNo")).trim())
                && String.valueOf(own.getString("certificateType")).equals(String.valueOf(cert.getString("certificateType")));
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
