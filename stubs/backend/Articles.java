/*
 * Answers two JSON APIs from in-memory maps created inside register and registerService: articles,
 * hot words, comments and dictionaries come read-only from the loaded configuration, while
 * readers, members, marks, counts and written records live only as long as the process. The health
 * information handlers are wrapped as {"header":..,"data":..} and the health service handlers as
 * {"head":..,"data":..}. On the health service, every call other than the token sign-in looks up
 * the session through the ACL token, and request data must be encrypted with the secret that
 * sign-in returned.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the back-end stand-in (see Backend): the health articles module's two servers, both at
 * Constants.HttpSelsaLorUrl.
 * <ul>
 * <li>Health information ("hinfo/view/...", com.selsalor.archer.healthinformation through
 * FateRetrofitClient: GET query fields or a JSON body), answering {"header":{"errcode":0,"errmsg":..},"data":..}.
 * Columns, articles, hot words and comments are read-only (data.json "hinfo"); each reader's id (usract/init),
 * columns, likes, collections, shares, reads, subscriptions and "not like" choices are kept.</li>
 * <li>Health service ("v1/...", com.selsalor.excalibur through LSeaBasisClient), answering
 * {"head":{"errcode":"0","errmsg":..},"data":..}: sign-in by the host's user parameters (v1/usr/{userid}/token,
 * data encrypted with the access partner's secret of data.json "excalibur"), then each call carries the
 * session's ACL (query "acl", URL-encoded JSON) and sends {"data":<AES with the session's secret>}.
 * Kept: the user's real-name certification (photos, SMS code, data; it stays "under review"; data.json
 * "excalibur" members holds users reviewed before), and the user's close contacts (data.json "excalibur"
 * friends) with their state after an authorisation request and the data that the user changes; the medical
 * records, symptoms, indicator readings and feedback the user writes (the dictionaries of hospitals,
 * departments, body parts and indicators from data.json "excalibur").</li>
 * </ul>
 */
final class Articles {

    private Articles() {
    }

    static final String H = "hinfo/view/";

    /** One reader of the health information pages. */
    private static final class Reader {
        final String idUsr;
        JSONObject columns;
        final Set<String> liked = new HashSet<>();
        final List<String> collected = new ArrayList<>();
        final Set<String> notLiked = new HashSet<>();

        Reader(String idUsr) {
            this.idUsr = idUsr;
        }
    }

    /** One signed-in user of the health service. */
    private static final class Member {
        final String userid;
        final String idUsr;
        final String token;
        final String secret;
        final String appKey;
        int fgIdtstatus;
        JSONObject certification;
        final List<JSONObject> friends = new ArrayList<>();
        /** what the user wrote, by kind: "note/trtmtrcd", "note/smp", "hrcd", "feedback" */
        final Map<String, List<JSONObject>> written = new HashMap<>();

        Member(String userid, String idUsr, String appKey) {
            this.userid = userid;
            this.idUsr = idUsr;
            this.appKey = appKey;
            this.token = UUID.randomUUID().toString().replace("-", "");
            this.secret = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
    }

    static void register(final Backend b) {
        final JSONObject conf = b.object("hinfo") == null ? new JSONObject() : b.object("hinfo");
        final Map<String, Reader> readers = new HashMap<>();
        final Map<String, String> readerByAccount = new HashMap<>();
        final Map<String, Integer> counts = new HashMap<>();
        final Map<String, Set<String>> subscribers = new HashMap<>();

        b.envelope("hinfo/", (result, failure) -> {
            JSONObject head = new JSONObject(new LinkedHashMap<String, Object>());
            head.put("errcode", failure == null ? 0 : failure.code);
            head.put("errmsg", failure == null ? "" : failure.getMessage());
            JSONObject env = new JSONObject(new LinkedHashMap<String, Object>());
            env.put("header", head);
            if (result != null) {
                env.put("data", result);
            }
            return JSON.toJSONString(env);
        });

        b.on(H + "usract/init", c -> {
            JSONObject in = c.object();
            String account = in.getString("idAccount");
            if (blank(account)) {
                throw new Fail(400, "idAccount不能为空");
            }
            String id = readerByAccount.get(account);
            if (id == null) {
                id = String.valueOf(b.store.next());
                readerByAccount.put(account, id);
                readers.put(id, new Reader(id));
            }
            return id;
        });
        Backend.Handler columns = c -> {
            Reader r = reader(readers, c.form.get("idUsr"));
            return r.columns != null ? r.columns : conf.getJSONObject("columns");
        };
        b.on(H + "usract/finddefcol", columns);
        b.on(H + "usract/findAllcol", columns);
        b.on(H + "usract/updatecol", c -> {
            JSONObject in = c.object();
            Reader r = reader(readers, in.getString("idUsr"));
            JSONObject cols = JSON.parseObject(in.getString("userHinfoType"));
            if (cols == null || cols.getJSONArray("col_default") == null || cols.getJSONArray("col_default").isEmpty()) {
                throw new Fail(400, "至少保留一个栏目");
            }
            r.columns = cols;
            return "保存成功";
        });
        b.on(H + "usract/findHotWord", c -> conf.getJSONArray("hotWords"));

        // a column's articles, newest first: a refresh gives the newest page (or those newer than maxTime),
        // a pull those older than minTime; page.min / page.max are the times of the oldest and newest given
        b.on(H + "infobase/list/find", c -> {
            Reader r = reader(readers, c.form.get("idUsr"));
            String column = c.form.get("cdType");
            boolean pull = "pull".equals(c.form.get("actionType"));
            Long min = number(c.form.get("minTime"));
            Long max = number(c.form.get("maxTime"));
            JSONArray list = new JSONArray();
            for (JSONObject a : articles(conf, counts)) {
                long t = a.getLongValue("timestamp");
                if (!r.notLiked.contains(a.getString("idHinfo")) && a.getJSONArray("columns").contains(column)
                        && (pull ? min == null || t < min : max == null || t > max) && list.size() < 10) {
                    list.add(a);
                }
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            if (!list.isEmpty()) {
                JSONObject page = new JSONObject(new LinkedHashMap<String, Object>());
                page.put("min", list.getJSONObject(list.size() - 1).getLongValue("timestamp"));
                page.put("max", list.getJSONObject(0).getLongValue("timestamp"));
                out.put("page", page);
            }
            out.put("list", list);
            out.put("state", min == null && max == null ? "changeAll" : pull ? "changeMin" : "changeMax");
            return out;
        });
        b.on(H + "infobase/find/search", c -> {
            JSONObject in = c.object();
            String word = in.getString("keywords");
            if (blank(word)) {
                throw new Fail(400, "请输入关键字");
            }
            JSONArray list = new JSONArray();
            for (JSONObject a : articles(conf, counts)) {
                if (text(a, "hinfoTitle").contains(word) || text(a, "hinfoSumm").contains(word) || text(a, "keywords").contains(word)) {
                    list.add(a);
                }
            }
            return list;
        });
        // the article's counts and the reader's marks, with the other articles of its columns as recommends
        b.on(H + "infobase/content/find", c -> {
            Reader r = reader(readers, c.form.get("idUsr"));
            String id = c.form.get("idHinfo");
            JSONObject article = null;
            JSONArray recommends = new JSONArray();
            List<JSONObject> all = articles(conf, counts);
            for (JSONObject a : all) {
                if (a.getString("idHinfo").equals(id)) {
                    article = a;
                }
            }
            if (article == null) {
                throw new Fail(404, "资讯不存在");
            }
            for (JSONObject a : all) {
                if (!a.getString("idHinfo").equals(id) && !r.notLiked.contains(a.getString("idHinfo"))
                        && !java.util.Collections.disjoint(a.getJSONArray("columns"), article.getJSONArray("columns"))) {
                    recommends.add(a);
                }
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("recommends", recommends);
            out.put("liked", r.liked.contains(id) ? "1" : "0");
            out.put("collected", r.collected.contains(id) ? "1" : "0");
            out.put("comments", article.getString("commPeo"));
            out.put("keywords", article.getString("keywords") == null ? new JSONArray()
                    : Arrays.asList(article.getString("keywords").split("[,，]")));
            out.put("displayColQua", article.getIntValue("displayColQua"));
            out.put("likePeo", article.getIntValue("likePeo"));
            out.put("sharePeo", article.getIntValue("sharePeo"));
            return out;
        });
        String[][] dyn = {{"read/add", "clickPeo"}, {"like/add", "likePeo"}, {"like/delete", "likePeo"},
                {"collect/add", "displayColQua"}, {"collect/delete", "displayColQua"}, {"share/add", "sharePeo"}};
        for (final String[] d : dyn) {
            b.on(H + "dyn/" + d[0], c -> {
                JSONObject in = c.object();
                Reader r = reader(readers, in.getString("idUsr"));
                String id = in.getString("idHinfo");
                if (find(articles(conf, counts), id) == null) {
                    throw new Fail(404, "资讯不存在");
                }
                boolean changed = true;
                if (d[0].startsWith("like/")) {
                    changed = d[0].endsWith("add") ? r.liked.add(id) : r.liked.remove(id);
                } else if (d[0].startsWith("collect/")) {
                    changed = d[0].endsWith("add") ? !r.collected.contains(id) && r.collected.add(id) : r.collected.remove(id);
                }
                if (changed) {
                    String key = id + "." + d[1];
                    counts.put(key, (counts.containsKey(key) ? counts.get(key) : 0) + (d[0].endsWith("delete") ? -1 : 1));
                }
                return "ok";
            });
        }
        b.on(H + "dyn/collect/find/page", c -> {
            Reader r = reader(readers, c.form.get("idUsr"));
            int size = Math.max(1, (int) (long) orElse(number(c.form.get("pageSize")), 10L));
            int page = Math.max(1, (int) (long) orElse(number(c.form.get("pageNumber")), 1L));
            List<JSONObject> all = articles(conf, counts);
            JSONArray list = new JSONArray();
            for (int i = r.collected.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
                list.add(find(all, r.collected.get(i)));
            }
            return list;
        });
        b.on(H + "usract/update/notLike", c -> {
            JSONObject in = c.object();
            Reader r = reader(readers, in.getString("idUsr"));
            if (in.getString("idHinfo") != null && !"0".equals(in.getString("idHinfo"))) {
                r.notLiked.add(in.getString("idHinfo"));
            }
            return "ok";
        });
        b.on(H + "usract/findsubscribe", c -> {
            Set<String> s = subscribers.get(c.object().getString("column"));
            return String.valueOf(s == null ? 0 : s.size());
        });
        b.on(H + "usract/add/subscribe", c -> {
            JSONObject in = c.object();
            reader(readers, in.getString("idUsr"));
            if (blank(in.getString("column"))) {
                throw new Fail(400, "栏目不能为空");
            }
            subscribers.computeIfAbsent(in.getString("column"), k -> new HashSet<String>()).add(in.getString("idUsr"));
            return "ok";
        });
        b.on(H + "comm/find/findPageListComm", c -> {
            JSONObject in = c.object();
            JSONArray rows = new JSONArray();
            JSONArray all = conf.getJSONArray("comments");
            for (int i = 0; all != null && i < all.size(); i++) {
                if (all.getJSONObject(i).getString("idHinfo").equals(in.getString("idHinfo"))) {
                    rows.add(all.getJSONObject(i));
                }
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("idHinfo", in.getString("idHinfo"));
            out.put("idUsr", in.getString("idUsr"));
            out.put("rows", rows);
            out.put("total", rows.size());
            out.put("pageNumber", in.getString("pageNumber"));
            out.put("pageSize", in.getIntValue("pageSize"));
            return out;
        });

        registerService(b);
    }

    // ---------------------------------------------------------------- the health service (v1/...)

    private static final Pattern USR = Pattern.compile("v1/(usr|usrmne|eharchiv)/([^/]+)/(.*)");

    private static void registerService(final Backend b) {
        final JSONObject conf = b.object("excalibur") == null ? new JSONObject() : b.object("excalibur");
        final Map<String, Member> byUser = new HashMap<>();
        final Map<String, Member> byToken = new HashMap<>();
        final Set<String> uploaded = new HashSet<>();

        b.envelope("v1/", (result, failure) -> {
            JSONObject head = new JSONObject(new LinkedHashMap<String, Object>());
            head.put("errcode", failure == null ? "0" : String.valueOf(failure.code));
            head.put("errmsg", failure == null ? "" : failure.getMessage());
            JSONObject env = new JSONObject(new LinkedHashMap<String, Object>());
            env.put("head", head);
            if (result != null) {
                env.put("data", result);
            }
            return JSON.toJSONString(env);
        });
        b.on("v1/usrmne/currenttime/info", c -> System.currentTimeMillis());
        b.on("v1/usr/upload", c -> {
            session(byToken, c);
            String uuid = c.form.get("uuid");
            if (blank(uuid) || c.files.isEmpty()) {
                throw new Fail(200005, "文件上传失败");
            }
            // Only the uuid is kept and the uploaded file bodies are discarded, so a later call
            // can confirm that a photo was sent but never read it back, unlike a real file service
            // that stores the content.
            uploaded.add(uuid);
            return uuid;
        });
        for (final String[] dictionary : new String[][]{{"hosptal", "hospitals"}, {"trtmtroom", "departments"}, {"bodypart", "bodyParts"}}) {
            b.on("v1/medical/" + dictionary[0], c -> {
                session(byToken, c);
                return orElse(conf.getJSONArray(dictionary[1]), new JSONArray());
            });
        }
        b.onPrefix("v1/", c -> {
            Matcher m = USR.matcher(c.path);
            if (!m.matches()) {
                throw new Fail(404, "服务不存在: " + c.path);
            }
            String what = m.group(3);
            if ("usr".equals(m.group(1)) && "token".equals(what)) {
                return signIn(b, conf, byUser, byToken, m.group(2), c);
            }
            Member me = session(byToken, c);
            if (!me.idUsr.equals(m.group(2))) {
                throw new Fail(100003, "无权访问该用户");
            }
            if (me.friends.isEmpty() && conf.getJSONArray("friends") != null) {
                me.friends.addAll(JSON.parseArray(conf.getJSONArray("friends").toJSONString(), JSONObject.class));
            }
            switch (m.group(1) + " " + what) {
                case "usr auth/status": {
                    JSONObject out = new JSONObject();
                    out.put("fgIdtstatus", me.fgIdtstatus);
                    return out;
                }
                case "usr idtinfo/photo": {
                    if (me.certification == null) {
                        throw new Fail(200004, "尚未提交认证资料");
                    }
                    JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
                    out.put("figureUuid", strip(me.certification.getString("figurepic")));
                    out.put("nationalUuid", strip(me.certification.getString("nationalpic")));
                    out.put("faceUuid", strip(me.certification.getString("facepic")));
                    return out;
                }
                case "usr sms": {
                    String mobile = data(c, me).getString("mobile");
                    if (blank(mobile) || !mobile.matches("1\\d{10}")) {
                        throw new Fail(200001, "手机号码不正确");
                    }
                    // The six-digit code is only kept in the store under the mobile number and is
                    // never delivered to the phone; the client has to obtain it from the store to
                    // pass the "usr idt" check.
                    b.store.smsCodes.put(mobile, String.format("%06d", new java.util.Random().nextInt(1000000)));
                    return "ok";
                }
                case "usr idt": {
                    JSONObject in = data(c, me);
                    String code = b.store.smsCodes.get(in.getString("mobileRg"));
                    if (code == null || !code.equals(in.getString("code"))) {
                        throw new Fail(601, "验证码错误");
                    }
                    for (String pic : new String[]{"figurepic", "nationalpic", "facepic"}) {
                        if (!uploaded.contains(strip(in.getString(pic)))) {
                            throw new Fail(200005, "请上传证件照片");
                        }
                    }
                    b.store.smsCodes.remove(in.getString("mobileRg"));
                    me.certification = in;
                    me.fgIdtstatus = 1;
                    return "ok";
                }
                case "usrmne relfre": {
                    JSONArray out = new JSONArray();
                    for (JSONObject f : me.friends) {
                        JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
                        for (String k : new String[]{"nmPern", "nmPernlkrole", "sdPernlkrole", "idPern", "idPernrl", "fgIdtstatus"}) {
                            row.put(k, f.get(k));
                        }
                        out.add(row);
                    }
                    return out;
                }
                case "usrmne addRelfreApply": {
                    JSONObject f = friend(me, data(c, me).getString("idPernrl"));
                    f.put("fgIdtstatus", 1);
                    return "";
                }
                case "usrmne relfre/": {
                    // the contact's own data, changed by the user (LSeaModifyInfoVo: idPernRl names the contact)
                    if (!"PATCH".equals(c.httpMethod) && !"PUT".equals(c.httpMethod)) {
                        throw new Fail(404, "服务不存在: " + c.path);
                    }
                    JSONObject in = data(c, me);
                    JSONObject f = null;
                    for (JSONObject o : me.friends) {
                        if (o.getString("idPern").equals(in.getString("idPernRl"))) {
                            f = o;
                        }
                    }
                    if (f == null) {
                        throw new Fail(300001, "对方不存在");
                    }
                    for (String k : new String[]{"sdCountry", "nmCountry", "sdSex", "nmSex", "comTele", "sdPernlkrole", "nmPernlkrole"}) {
                        if (in.getString(k) != null) {
                            f.put(k, in.getString(k));
                        }
                    }
                    if (in.getString("bod") != null) {
                        f.put("bodformate", in.getString("bod"));
                    }
                    return "";
                }
                case "usrmne relfrePic/": {
                    JSONObject in = data(c, me);
                    JSONObject f = friend(me, in.getString("idPernrl"));
                    f.put("fgIdtstatus", 1);
                    f.put("pictures", in);
                    return "";
                }
                case "usr note/trtmtrcd":
                case "usr note/smp":
                case "usr feedback":
                case "eharchiv hrcd": {
                    List<JSONObject> kept = me.written.computeIfAbsent(what, k -> new ArrayList<>());
                    JSONArray indicators = orElse(conf.getJSONArray("indicators"), new JSONArray());
                    if ("GET".equals(c.httpMethod) && "hrcd".equals(what)) {
                        // the life indicators, each with the user's last reading
                        JSONArray out = JSON.parseArray(indicators.toJSONString());
                        for (int i = 0; i < out.size(); i++) {
                            for (JSONObject r : kept) {
                                if (r.getString("hrcdIdx").equals(out.getJSONObject(i).getString("hrcdIdx"))) {
                                    out.getJSONObject(i).put("value", r.getString("value"));
                                }
                            }
                        }
                        return out;
                    }
                    JSONObject in = data(c, me);
                    boolean known = !"hrcd".equals(what);
                    for (int i = 0; i < indicators.size(); i++) {
                        known |= indicators.getJSONObject(i).getString("hrcdIdx").equals(in.getString("hrcdIdx"));
                    }
                    if (!known) {
                        throw new Fail(200001, "指标不存在");
                    }
                    in.put("id", String.valueOf(b.store.next()));
                    kept.add(in);
                    return in.getString("id");
                }
                default:
                    if ("usrmne".equals(m.group(1)) && what.startsWith("relfre/") && "GET".equals(c.httpMethod)) {
                        JSONObject f = friend(me, what.substring("relfre/".length()));
                        JSONObject out = JSON.parseObject(f.toJSONString());
                        out.put("nmPern", mask(f.getString("nmPern"), 1, 0));
                        out.put("idCert", mask(f.getString("idCert"), 4, 4));
                        out.put("comTele", mask(f.getString("comTele"), 3, 4));
                        out.put("nmPernSect", encrypt(f.getString("nmPern"), me.secret));
                        out.put("idCertSect", encrypt(f.getString("idCert"), me.secret));
                        out.put("comTeleSect", encrypt(f.getString("comTele"), me.secret));
                        return out;
                    }
                    throw new Fail(404, "服务不存在: " + c.path);
            }
        });
    }

    /** v1/usr/{userid}/token?data=<the host's user parameters, encrypted with the partner's secret>&appKey= */
    private static Object signIn(Backend b, JSONObject conf, Map<String, Member> byUser, Map<String, Member> byToken,
                                 String userid, Call c) throws Fail {
        String appKey = c.form.get("appKey");
        String partnerSecret = null;
        JSONArray apps = conf.getJSONArray("apps");
        for (int i = 0; apps != null && i < apps.size(); i++) {
            if (apps.getJSONObject(i).getString("appKey").equals(appKey)) {
                partnerSecret = apps.getJSONObject(i).getString("secret");
            }
        }
        if (partnerSecret == null) {
            throw new Fail(100001, "接入方未授权");
        }
        String plain = decrypt(c.form.get("data"), partnerSecret);
        JSONObject sdk = plain == null ? null : JSON.parseObject(plain);
        if (sdk == null || !userid.equals(sdk.getString("userid"))) {
            throw new Fail(100002, "用户不存在");
        }
        Member old = byUser.get(userid);
        Member me = new Member(userid, old == null ? String.valueOf(b.store.next()) : old.idUsr, appKey);
        JSONArray earlier = conf.getJSONArray("members");
        for (int i = 0; old == null && earlier != null && i < earlier.size(); i++) {
            // a user whose certification was reviewed before (data.json "excalibur" members)
            JSONObject m = earlier.getJSONObject(i);
            if (userid.equals(m.getString("userid"))) {
                me.fgIdtstatus = m.getIntValue("fgIdtstatus");
                me.certification = m.getJSONObject("certification");
            }
        }
        if (old != null) {
            byToken.remove(old.token);
            me.fgIdtstatus = old.fgIdtstatus;
            me.certification = old.certification;
            me.friends.addAll(old.friends);
            me.written.putAll(old.written);
        }
        byUser.put(userid, me);
        byToken.put(me.token, me);
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        out.put("idUser", me.idUsr);
        out.put("token", me.token);
        out.put("secret", me.secret);
        out.put("appKey", appKey);
        out.put("idUsr", me.idUsr);
        out.put("idPern", "p" + me.idUsr);
        return out;
    }

    private static Member session(Map<String, Member> byToken, Call c) throws Fail {
        String acl = c.form.get("acl");
        JSONObject vo = null;
        try {
            vo = acl == null ? null : JSON.parseObject(acl.startsWith("{") ? acl : java.net.URLDecoder.decode(acl, "UTF-8"));
        } catch (Exception e) {
            vo = null;
        }
        Member me = vo == null ? null : byToken.get(vo.getString("token"));
        if (me == null) {
            throw new Fail(100003, "登录已失效，请重新进入");
        }
        return me;
    }

    /** The request's {"data": cipher text} decrypted with the session's secret. */
    private static JSONObject data(Call c, Member me) throws Fail {
        String text = c.object().getString("data");
        if (text != null && text.contains("%")) {
            // sent URL-encoded (LSeaModifyFActivity)
            try {
                text = java.net.URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                throw new Fail(200002, "数据解密失败");
            }
        }
        String plain = text == null ? null : decrypt(text, me.secret);
        if (plain == null) {
            throw new Fail(200002, "数据解密失败");
        }
        return JSON.parseObject(plain);
    }

    private static JSONObject friend(Member me, String idPernrl) throws Fail {
        for (JSONObject f : me.friends) {
            if (f.getString("idPernrl").equals(idPernrl)) {
                return f;
            }
        }
        throw new Fail(300001, "对方不存在");
    }

    private static SecretKeySpec key(String secret) {
        return new SecretKeySpec(Arrays.copyOf(secret.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    static String encrypt(String plain, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(secret));
            return Base64.getEncoder().encodeToString(cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(secret));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Reader reader(Map<String, Reader> readers, String idUsr) throws Fail {
        Reader r = idUsr == null ? null : readers.get(idUsr);
        if (r == null) {
            throw new Fail(401, "用户不存在，请重新进入");
        }
        return r;
    }

    /** Copies of the articles, newest first, with the counts the readers added. */
    private static List<JSONObject> articles(JSONObject conf, Map<String, Integer> counts) {
        JSONArray a = conf.getJSONArray("articles");
        List<JSONObject> all = a == null ? new ArrayList<JSONObject>() : JSON.parseArray(a.toJSONString(), JSONObject.class);
        for (JSONObject o : all) {
            for (String k : new String[]{"clickPeo", "likePeo", "displayColQua", "sharePeo"}) {
                Integer add = counts.get(o.getString("idHinfo") + "." + k);
                o.put(k, o.getIntValue(k) + (add == null ? 0 : add));
            }
            o.put("disRedQua", o.getIntValue("clickPeo"));
        }
        all.sort((x, y) -> Long.compare(y.getLongValue("timestamp"), x.getLongValue("timestamp")));
        return all;
    }

    private static JSONObject find(List<JSONObject> all, String id) {
        for (JSONObject o : all) {
            if (o.getString("idHinfo").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static String text(JSONObject o, String k) {
        return o.getString(k) == null ? "" : o.getString(k);
    }

    private static Long number(String s) {
        try {
            return s == null || "null".equals(s) ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static <T> T orElse(T v, T def) {
        return v == null ? def : v;
    }

    /** "a.jpg" -> "a" */
    private static String strip(String pic) {
        return pic == null ? null : pic.replaceFirst("\\.jpg$", "");
    }

    private static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            out.append('*');
        }
        return out.append(s.substring(s.length() - tail)).toString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
