package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the back-end stand-in (see Backend): the app start and the home pages. Start banner, banners,
 * modules (menus), doctor message groups, news tags, the update check and the product text come from
 * data.json; the person's own info, the devices and the home reminder cards come from what the user wrote
 * (the index with the signing state is Signing's).
 */
public final class Home {

    /** The start banner that the product's operators published on each server (none: data.json's "0101" banners). */
    private static final Map<Backend, JSONObject> START = new java.util.WeakHashMap<>();

    private Home() {
    }

    /** The product's operators publish a start banner (in BannerVo's fields): the app's start shows it from now on. */
    public static void publishStartBanner(Backend b, JSONObject banner) {
        synchronized (START) {
            START.put(b, banner);
        }
    }

    static void register(final Backend b) {
        // The pages' colour (BaseActivity.initChange: "pale" turns every page grey), at the envelope's top level.
        b.on("discolour", c -> new Backend.Top(b.object("discolour")));
        b.on("cas.productService.getStartBanner", c -> {
            synchronized (START) {
                if (START.containsKey(b)) {
                    return START.get(b);
                }
            }
            JSONArray start = banners(b, "0101");
            return start.isEmpty() ? null : start.get(0);
        });
        b.on("cas.productService.findBanners", c -> banners(b, c.str(3)));
        b.on("cas.productService.listProductbanner", c -> banners(b, "0102"));
        b.on("cas.productService.menuList", c -> b.list("modules"));
        b.on("cas.productService.getProductDesByProduct", c -> b.data.getString("productDescription"));
        b.on("cas.doctorMessageService.listGroup", c -> page(b.list("doctorMessageGroups"), c.integer(0, 1), c.integer(1, 10)));
        b.on("cas.healthNewService.listTags", c -> b.list("newsTags"));
        b.on("cas.healthNewService.listNews", c -> {
            String tag = c.str(0);
            JSONArray news = new JSONArray();
            for (Object o : b.list("news")) {
                if (tag == null || tag.isEmpty() || "0".equals(tag) || tag.equals(((JSONObject) o).getString("tagCode"))) {
                    news.add(o);
                }
            }
            return page(news, c.integer(1, 1), c.integer(2, 10));
        });
        // The latest version's download address ("url", a path in data.json) is on this server, as the app's download URL setting.
        b.on("cas.versionService.getLatestVersion", c -> {
            JSONObject v = b.object("latestVersion");
            v.put("url", b.url() + v.getString("url"));
            return v;
        });
        b.on("cas.versionService.findVersions", c -> b.list("versions"));


        // The IM sign-in token of the person (IMKit.register), for the IM stand-in.
        b.on("cas.imService.register", c -> {
            Store.Account a = c.user();
            String mpiId = c.need(0, "mpiId");
            if (a.member(mpiId) == null) {
                throw new Fail(500, "用户不存在");
            }
            JSONObject r = new JSONObject();
            r.put("token", io.rong.imlib.IMServer.issueToken(mpiId));
            return r;
        });

        b.on("cas.personService.saveSelfInfo", c -> {
            Store.Account a = c.user();
            JSONObject in = c.obj(0);
            if (in == null) {
                throw Fail.bad("个人信息不能为空");
            }
            String name = in.getString("personName");
            if (name == null || name.trim().isEmpty()) {
                throw Fail.bad("姓名不能为空");
            }
            for (Map.Entry<String, Object> e : in.entrySet()) {
                if (!"mpiId".equals(e.getKey()) && e.getValue() != null) {
                    a.person.put(e.getKey(), e.getValue());
                }
            }
            return a.person;
        });

        b.on("cas.deviceService.submitDevice", c -> {
            Store.Account a = c.user();
            JSONObject d = c.obj(0);
            if (d != null) {
                a.devices.add(d);
            }
            return null;
        });
        b.on("cas.deviceService.getAppInfoByDevice", c -> {
            Store.Account a = c.user();
            JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
            if (!a.devices.isEmpty()) {
                r.putAll(a.devices.get(a.devices.size() - 1));
            }
            r.put("user", a.person);
            JSONArray cards = new JSONArray();
            if (a.cards.containsKey(a.person.getString("mpiId"))) {
                cards.addAll(a.cards.get(a.person.getString("mpiId")));
            }
            r.put("cards", cards);
            return r;
        });

        // Nothing the app writes makes a reminder card yet: the answers are empty (the home index and the
        // signings are Signing's; the message tab's notifications are Messages').
        b.on("cas.remindService.remindIgnoreResidentCard", c -> {
            c.user();
            return new JSONArray();
        });
        b.on("cas.remindService.addIgnoreRemindCard", c -> {
            c.user();
            return new JSONArray();
        });
    }

    /** The banners at a position ("0101" start, "0102" home, "0103" discovery); all for a blank one. */
    private static JSONArray banners(Backend b, String position) {
        JSONArray out = new JSONArray();
        for (Object o : b.list("banners")) {
            JSONObject banner = (JSONObject) o;
            if (position == null || position.isEmpty() || position.equals(banner.getString("position"))) {
                out.add(banner);
            }
        }
        return out;
    }

    static JSONArray page(JSONArray all, int pageNo, int pageSize) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
