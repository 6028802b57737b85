package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the back-end stand-in (see Backend): the mall module's server (com.ralvomex.mall.net.HttpMall,
 * HttpReceiveAddress, HttpPay post forms to AIJKMallconfig's server URL, by default this server's "mall/").
 * Answers are {"code":0,"msg":"","data":..,"hasNext":..}. Goods, categories, regions, banners and the
 * goods' first evaluations are read-only (data.json "mall"; the goods' picture is goods.png beside this file, served
 * at mall/goods.png); the goods' evaluations are kept, and the cart,
 * receive addresses and orders are kept per mall user (the openUid of the request, else the one its "token" header
 * was given at user/autologin; with neither, one guest). Payment is a stand-in: the pay calls hand out order info,
 * no order gets paid. The shop's side is not part of the app: {@link #ship} plays the shop sending an order and
 * {@link #receive} the buyer receiving it; an order is evaluated only once received.
 */
public final class Mall {

    /** One mall user's cart, receive addresses and orders. */
    private static final class Account {
        final List<JSONObject> cart = new ArrayList<>();
        final List<JSONObject> addresses = new ArrayList<>();
        final List<JSONObject> orders = new ArrayList<>();
    }

    /** The mall users by openuid ("" the guest); the openuid of each outside user and of each token. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();

    private Mall() {
    }

    /** The mall state of a stand-in. */
    public static Mall of(Backend b) {
        return b.part(Mall.class);
    }

    /** The openuid that the mall gave this outside user (autologin's extUid), or null. */
    public synchronized String openUid(String extUid) {
        return users.get(extUid);
    }

    /** The shop sends the order (paid, as no payment completes here): it is shipped (30). */
    public synchronized void ship(long orderId) {
        JSONObject o = anyOrder(orderId);
        if (o.getIntValue("orderState") != 10 && o.getIntValue("orderState") != 20) {
            throw new IllegalStateException("order " + orderId + " is not waiting to be sent");
        }
        o.put("orderState", 30);
    }

    /** The buyer receives the shipped order (as the app's 确认收货 does): it is received (40). */
    public synchronized void receive(long orderId) {
        JSONObject o = anyOrder(orderId);
        if (o.getIntValue("orderState") != 30) {
            throw new IllegalStateException("order " + orderId + " is not shipped");
        }
        o.put("orderState", 40);
    }

    private JSONObject anyOrder(long orderId) {
        for (Account a : accounts.values()) {
            JSONObject o = find(a.orders, "orderId", String.valueOf(orderId));
            if (o != null) {
                return o;
            }
        }
        throw new IllegalStateException("no order " + orderId);
    }

    /** The mall user of a request: its openUid, else its token's, else the guest. */
    private synchronized Account account(Call c) {
        String uid = !blank(c.form.get("openUid")) ? c.form.get("openUid")
                : c.header("token") != null && tokens.containsKey(c.header("token")) ? tokens.get(c.header("token")) : "";
        if (!accounts.containsKey(uid)) {
            accounts.put(uid, new Account());
        }
        return accounts.get(uid);
    }

    /** One mall account per outside user; each sign-in a new token of it. */
    private synchronized JSONObject login(String who, Backend b) {
        if (!users.containsKey(who)) {
            users.put(who, String.valueOf(b.store.next()));
        }
        String token = "mall-" + users.get(who) + "-" + b.store.next();
        tokens.put(token, users.get(who));
        JSONObject out = wrap("openuid", users.get(who));
        out.put("token", token);
        return out;
    }

    static final String P = "mall/app/";
    /** Minutes an unpaid order is kept before it would be cancelled (surplusTime counts down to it). */
    private static final long PAY_MINUTES = 30;

    /** A page of a list: the data and whether more pages follow. */
    private static final class Page {
        final Object data;
        final boolean hasNext;

        Page(Object data, boolean hasNext) {
            this.data = data;
            this.hasNext = hasNext;
        }
    }

    static void register(final Backend b) {
        final JSONObject conf = b.object("mall") == null ? new JSONObject() : b.object("mall");
        final Mall m = b.keep(new Mall());
        final List<JSONObject> evaluations = new ArrayList<>();

        b.envelope("mall/", (result, failure) -> {
            JSONObject env = new JSONObject(new LinkedHashMap<String, Object>());
            env.put("code", failure == null ? 0 : failure.code);
            env.put("msg", failure == null ? "" : failure.getMessage());
            Object data = result instanceof Page ? ((Page) result).data : result;
            env.put("data", data);
            env.put("hasNext", result instanceof Page && ((Page) result).hasNext);
            return JSON.toJSONString(env);
        });

        // ------------------------------------------------------------ goods (read-only)

        b.on(P + "shop/goods/list", c -> {
            String gcId = c.form.get("gcId");
            String gcId1 = c.form.get("gcId1");
            String ucId = c.form.get("ucId");
            String word = c.form.get("keyWord");
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject g : goods(conf, c, b)) {
                if ((gcId == null || (gcId.equals(g.getString("gcId")) && gcId1.equals(g.getString("gcId1"))))
                        && (ucId == null || ucId.equals(g.getString("ucId")))
                        && (word == null || g.getString("goodsName").contains(word))) {
                    hits.add(summary(g));
                }
            }
            return page(hits, "goods", c);
        });
        b.on(P + "shop/goods/detail", c -> {
            JSONObject g = find(goods(conf, c, b), "goodsCommonid", c.form.get("goodsCommonid"));
            if (g == null) {
                throw new Fail(404, "商品不存在或已下架");
            }
            if ("1".equals(c.form.get("isEvaluation"))) {
                g.put("evaluationList", evaluationsOf(conf, evaluations, g.getString("goodsCommonid")));
            }
            return g;
        });
        b.on(P + "shop/goods/evaluationList", c ->
                page(evaluationsOf(conf, evaluations, c.form.get("goodsCommonid")), "evaluations", c));
        b.on(P + "shop/goods/class", c -> conf.getJSONArray("categories"));
        b.on(P + "shop/goods/company/class", c -> {
            JSONArray out = new JSONArray();
            for (Object o : conf.getJSONArray("categories")) {
                JSONObject cat = new JSONObject(new LinkedHashMap<String, Object>());
                cat.put("gcId", ((JSONObject) o).get("gcId"));
                cat.put("gcName", ((JSONObject) o).get("gcName"));
                out.add(cat);
            }
            return out;
        });
        b.on(P + "shop/goods/filter", c -> conf.getJSONArray("filters"));
        b.on(P + "shop/goods/common/hot", c -> {
            JSONArray hot = new JSONArray();
            for (JSONObject g : goods(conf, c, b)) {
                if (g.getBooleanValue("hot")) {
                    hot.add(summary(g));
                }
            }
            return wrap("list", hot);
        });
        // the goods a seller recommends (goodsCommonidList, openUid)
        b.on(P + "servant/shop/follow/search", c -> {
            JSONArray ids = JSON.parseArray(c.form.get("goodsCommonidList") == null ? "[]" : c.form.get("goodsCommonidList"));
            JSONArray out = new JSONArray();
            for (Object id : ids) {
                JSONObject g = find(goods(conf, c, b), "goodsCommonid", String.valueOf(id));
                if (g != null) {
                    JSONObject s = summary(g);
                    JSONObject spec = g.getJSONArray("goodsList").getJSONObject(0);
                    s.put("goodsId", spec.get("goodsId"));
                    s.put("goodsNum", 1);
                    s.put("goodsStatus", 1);
                    s.put("openUid", c.form.get("openUid"));
                    out.add(s);
                }
            }
            return wrap("list", out);
        });
        // goods of a class the user may need (follow, goodsClass, openUid)
        b.on(P + "servant/shop/follow/list", c -> {
            String cls = c.form.get("goodsClass");
            JSONArray out = new JSONArray();
            for (JSONObject g : goods(conf, c, b)) {
                if (cls == null || cls.equals(g.getString("gcName")) || cls.equals(g.getString("gcId"))) {
                    out.add(summary(g));
                }
            }
            return wrap("goods", out);
        });
        b.on(P + "banner/list", c -> wrap("banlist", conf.getJSONArray("banners")));
        b.on(P + "banner/get", c -> {
            JSONObject banner = find(list(conf, "banners"), "id", c.form.get("id"));
            if (banner == null) {
                throw new Fail(404, "内容不存在");
            }
            JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
            out.put("id", banner.get("id"));
            out.put("title", banner.get("title"));
            out.put("note", banner.get("note"));
            return out;
        });
        b.on(P + "hotline/get", c -> wrap("tel", conf.getString("hotline")));
        // a goods item's share link (category 1, key its goodsCommonid): its address at this mall server
        b.on(P + "qrcode/url", c -> {
            if (!"1".equals(c.form.get("category")) || find(goods(conf), "goodsCommonid", c.form.get("key")) == null) {
                throw new Fail(404, "商品不存在或已下架");
            }
            return wrap("content", "http://" + host(c, b) + "/mall/goods/" + c.form.get("key"));
        });
        // the goods' picture (data.json names it), a plain placeholder beside this file
        final byte[] picture = Backend.file("goods.png");
        b.on("mall/goods.png", c -> picture);

        // ------------------------------------------------------------ mall sign-in (kept)

        // one mall account per outside user (extUid, else mobile, else username; none: one guest account)
        b.on("mall/user/autologin", c -> m.login(!blank(c.form.get("extUid")) ? c.form.get("extUid")
                : !blank(c.form.get("mobile")) ? c.form.get("mobile") : String.valueOf(c.form.get("username")), b));

        // ------------------------------------------------------------ regions (read-only)

        b.on(P + "bas/region/province", c -> names(list(conf, "regions")));
        b.on(P + "bas/region/city", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : list(conf, "regions")) {
                if (c.form.get("id") == null || c.form.get("id").equals(p.getString("id"))) {
                    out.addAll(names(p.getJSONArray("cities").toJavaList(JSONObject.class)));
                }
            }
            return out;
        });
        b.on(P + "bas/region/district", c -> {
            for (JSONObject p : list(conf, "regions")) {
                for (JSONObject city : p.getJSONArray("cities").toJavaList(JSONObject.class)) {
                    if (city.getString("id").equals(c.form.get("id"))) {
                        return city.getJSONArray("districts");
                    }
                }
            }
            return new JSONArray();
        });

        // ------------------------------------------------------------ receive addresses (kept)

        b.on(P + "servant/delivery/address/get", c -> wrap("addressList", new JSONArray(new ArrayList<Object>(m.account(c).addresses))));
        b.on(P + "servant/delivery/address/modify", c -> {
            List<JSONObject> addresses = m.account(c).addresses;
            String id = c.form.get("id");
            JSONObject a = id == null ? null : find(addresses, "id", id);
            if (id != null && a == null) {
                throw new Fail(404, "地址不存在");
            }
            if (a == null) {
                a = new JSONObject(new LinkedHashMap<String, Object>());
                a.put("id", b.store.next());
                addresses.add(a);
            }
            for (String k : new String[]{"name", "mobile", "area", "address", "provinceId", "cityId"}) {
                a.put(k, c.form.get(k));
            }
            boolean isDefault = "1".equals(c.form.get("isDefault")) || addresses.size() == 1;
            if (isDefault) {
                for (JSONObject other : addresses) {
                    other.put("isDefault", 0);
                }
            }
            a.put("isDefault", isDefault ? 1 : 0);
            return null;
        });
        b.on(P + "servant/delivery/address/delete", c -> {
            List<JSONObject> addresses = m.account(c).addresses;
            if (!addresses.remove(find(addresses, "id", c.form.get("id")))) {
                throw new Fail(404, "地址不存在");
            }
            return null;
        });

        // ------------------------------------------------------------ cart (kept)

        b.on(P + "shopCart/list", c -> wrap("list", new JSONArray(new ArrayList<Object>(m.account(c).cart))));
        b.on(P + "shopCart/goodsCount", c -> {
            int count = 0;
            for (JSONObject row : m.account(c).cart) {
                count += row.getIntValue("buyNum");
            }
            return wrap("cartCount", count);
        });
        b.on(P + "shopCart/save", c -> {
            List<JSONObject> cart = m.account(c).cart;
            JSONArray carts = JSON.parseArray(c.form.get("carts") == null ? "[]" : c.form.get("carts"));
            List<JSONObject> goods = goods(conf, c, b);
            for (int i = 0; i < carts.size(); i++) {
                JSONObject in = carts.getJSONObject(i);
                JSONObject g = find(goods, "goodsCommonid", in.getString("goodsCommonid"));
                JSONObject spec = g == null ? null : find(g.getJSONArray("goodsList").toJavaList(JSONObject.class), "goodsId", in.getString("goodsId"));
                if (spec == null) {
                    throw new Fail(404, "商品不存在或已下架");
                }
                JSONObject row = find(cart, "goodsId", in.getString("goodsId"));
                if (row == null) {
                    row = summary(g);
                    row.put("cartId", b.store.next());
                    row.put("goodsId", spec.get("goodsId"));
                    row.put("goodsSpecName", spec.get("goodsSpecName"));
                    row.put("goodsPrice", spec.get("goodsPrice"));
                    row.put("goodsMarketprice", spec.get("goodsMarketprice"));
                    row.put("goodsStorage", spec.get("goodsStorage"));
                    row.put("specModel", spec);
                    row.put("goodsStatus", 1);
                    row.put("buyNum", 0);
                    row.put("openUid", c.form.get("openUid"));
                    cart.add(row);
                }
                row.put("buyNum", row.getIntValue("buyNum") + Math.max(1, in.getIntValue("buyNum")));
            }
            return null;
        });
        b.on(P + "shopCart/update", c -> {
            JSONObject row = find(m.account(c).cart, "cartId", c.form.get("cartId"));
            int num = parse(c.form.get("buyNum"));
            if (row == null) {
                throw new Fail(404, "购物车中没有该商品");
            }
            if (num < 1 || num > row.getIntValue("goodsStorage")) {
                throw new Fail(400, "库存不足");
            }
            row.put("buyNum", num);
            return null;
        });
        b.on(P + "shopCart/delete", c -> {
            List<JSONObject> cart = m.account(c).cart;
            if ("true".equals(c.form.get("clean"))) {
                cart.clear();
            } else if (c.form.get("cartIdList") != null) {
                for (Object id : JSON.parseArray(c.form.get("cartIdList"))) {
                    cart.remove(find(cart, "cartId", String.valueOf(id)));
                }
            }
            return null;
        });

        // ------------------------------------------------------------ orders (kept; payment stays unpaid)

        b.on(P + "shopOrder/save", c -> {
            List<JSONObject> cart = m.account(c).cart;
            List<JSONObject> orders = m.account(c).orders;
            JSONArray in = JSON.parseArray(c.form.get("orders") == null ? "[]" : c.form.get("orders"));
            if (in.isEmpty() || blank(c.form.get("reciverName")) || blank(c.form.get("address"))) {
                throw new Fail(400, "请选择收货地址");
            }
            List<String> ids = new ArrayList<>();
            List<String> sns = new ArrayList<>();
            List<String> names = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            List<JSONObject> goods = goods(conf, c, b);
            for (int i = 0; i < in.size(); i++) {
                JSONObject o = in.getJSONObject(i);
                JSONObject order = new JSONObject(new LinkedHashMap<String, Object>());
                int id = b.store.next();
                order.put("orderId", id);
                order.put("orderSn", "SN" + id);
                order.put("orderState", 10);
                order.put("evaluationState", 0);
                order.put("addTime", now);
                order.put("created", System.currentTimeMillis());
                JSONArray items = new JSONArray();
                BigDecimal amount = BigDecimal.ZERO;
                for (Object x : o.getJSONArray("goods")) {
                    JSONObject line = (JSONObject) x;
                    JSONObject[] found = spec(goods, line.getString("goodsId"));
                    if (found == null) {
                        throw new Fail(404, "商品不存在或已下架");
                    }
                    int num = Math.max(1, line.getIntValue("num"));
                    JSONObject item = summary(found[0]);
                    item.put("goodsId", found[1].get("goodsId"));
                    item.put("goodsSpecName", found[1].get("goodsSpecName"));
                    item.put("goodsPrice", found[1].get("goodsPrice"));
                    item.put("goodsNum", num);
                    items.add(item);
                    names.add(found[0].getString("goodsName"));
                    amount = amount.add(new BigDecimal(found[1].getString("goodsPrice")).multiply(BigDecimal.valueOf(num)));
                    order.put("sellerUid", found[0].get("sellerUid"));
                    order.put("sellerName", found[0].get("sellerName"));
                    if (line.containsKey("cartId")) {
                        cart.remove(find(cart, "cartId", line.getString("cartId")));
                    }
                }
                order.put("goods", items);
                order.put("orderAmount", amount.toPlainString());
                JSONObject common = new JSONObject(new LinkedHashMap<String, Object>());
                common.put("reciverName", c.form.get("reciverName"));
                common.put("reciverInfo", c.form.get("reciverInfo"));
                common.put("mobPhone", c.form.get("mobPhone"));
                common.put("address", c.form.get("address"));
                common.put("goodsVat", o.getIntValue("goodsVat"));
                common.put("invoiceInfo", o.getString("invoiceInfo"));
                common.put("orderMessage", o.getString("orderMessage"));
                order.put("common", common);
                orders.add(0, order);
                ids.add(String.valueOf(id));
                sns.add(order.getString("orderSn"));
                total = total.add(amount);
            }
            JSONObject created = new JSONObject(new LinkedHashMap<String, Object>());
            created.put("orderIds", String.join(",", ids));
            created.put("orderSns", String.join(",", sns));
            created.put("totalFees", total.toPlainString());
            created.put("goodsNames", String.join(",", names));
            created.put("surplusTimes", PAY_MINUTES * 60000);
            return created;
        });
        b.on(P + "shopOrder/list", c -> {
            String state = c.form.get("orderState");
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject o : m.account(c).orders) {
                if (state == null || state.equals(o.getString("orderState"))) {
                    hits.add(shown(o));
                }
            }
            return page(hits, "orders", c);
        });
        b.on(P + "shopOrder/detail", c -> shown(order(m.account(c).orders, c)));
        b.on(P + "shopOrder/cancel", c -> {
            JSONObject o = order(m.account(c).orders, c);
            if (o.getIntValue("orderState") != 10) {
                throw new Fail(400, "只能取消未付款的订单");
            }
            o.put("orderState", 0);
            o.put("cancel", true);
            return null;
        });
        b.on(P + "shopOrder/delete", c -> {
            JSONObject o = order(m.account(c).orders, c);
            if (o.getIntValue("orderState") != 0 && o.getIntValue("orderState") != 40) {
                throw new Fail(400, "订单未完成，不能删除");
            }
            m.account(c).orders.remove(o);
            return null;
        });
        b.on(P + "shopOrder/succ", c -> {
            JSONObject o = order(m.account(c).orders, c);
            if (o.getIntValue("orderState") != 30) {
                throw new Fail(400, "订单未发货");
            }
            o.put("orderState", 40);
            return null;
        });
        b.on(P + "shopOrder/goodsEvaluation", c -> {
            JSONObject e = new JSONObject();
            e.putAll(c.form);
            evaluate(m.account(c).orders, evaluations, conf, e);
            return null;
        });
        b.on(P + "shopOrder/goodsEvaluations", c -> {
            JSONArray list = JSON.parseArray(c.form.get("evaluationList") == null ? "[]" : c.form.get("evaluationList"));
            if (list.isEmpty()) {
                throw new Fail(400, "请填写评价");
            }
            for (int i = 0; i < list.size(); i++) {
                evaluate(m.account(c).orders, evaluations, conf, list.getJSONObject(i));
            }
            return null;
        });
        Backend.Handler pay = c -> {
            String ids = c.form.get("outTradeNos");
            BigDecimal total = BigDecimal.ZERO;
            for (String id : (ids == null ? "" : ids).split(",")) {
                JSONObject o = find(m.account(c).orders, "orderId", id.trim());
                if (o == null || o.getIntValue("orderState") != 10) {
                    throw new Fail(400, "订单不存在或不是待付款");
                }
                total = total.add(new BigDecimal(o.getString("orderAmount")));
            }
            // Unlike a real payment server's order info, the Alipay string has no app id or
            // signature, and the WeChat string carries fixed texts for appid, partnerid and sign,
            // with prepayid being the comma-joined order ids, so a real payment SDK would reject
            // either. The orders stay in state 10, so the same ids can be sent to pay again and
            // again.
            String info = c.path.endsWith("alipay/pay")
                    ? "out_trade_no=" + ids + "&total_fee=" + total.toPlainString() + "&subject=mall"
                    : "appid=stand-in&partnerid=stand-in&prepayid=" + ids + "&noncestr=" + b.store.next()
                    + "&timestamp=" + System.currentTimeMillis() / 1000 + "&sign=stand-in";
            return wrap("orderInfo", info);
        };
        b.on(P + "alipay/pay", pay);
        b.on(P + "wx/pay", pay);
    }

    // ---------------------------------------------------------------- helpers

    private static void evaluate(List<JSONObject> orders, List<JSONObject> evaluations, JSONObject conf, JSONObject in)
            throws Fail {
        JSONObject o = find(orders, "orderId", in.getString("orderId"));
        JSONObject[] found = spec(goods(conf), in.getString("goodsId"));
        if (o == null || found == null) {
            throw new Fail(404, "订单不存在");
        }
        if (o.getIntValue("orderState") != 40) {
            throw new Fail(400, "订单未收货，不能评价");
        }
        JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
        e.put("goodsCommonid", found[0].get("goodsCommonid"));
        e.put("buyerName", o.getJSONObject("common").getString("reciverName"));
        e.put("evaluationLevel", Math.round(in.getFloatValue("evaluationLevel")));
        e.put("evaluationInfo", in.getString("evaluationInfo"));
        e.put("evaluationTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        evaluations.add(0, e);
        o.put("evaluationState", 1);
    }

    private static JSONArray evaluationsOf(JSONObject conf, List<JSONObject> kept, String goodsCommonid) {
        JSONArray out = new JSONArray();
        for (JSONObject e : kept) {
            if (e.getString("goodsCommonid").equals(goodsCommonid)) {
                out.add(e);
            }
        }
        for (JSONObject e : list(conf, "evaluations")) {
            if (e.getString("goodsCommonid").equals(goodsCommonid)) {
                out.add(e);
            }
        }
        return out;
    }

    /** An order as the app reads it: surplusTime, the milliseconds left to pay an unpaid order. */
    private static JSONObject shown(JSONObject o) {
        JSONObject copy = JSON.parseObject(o.toJSONString());
        long left = PAY_MINUTES * 60000 - (System.currentTimeMillis() - o.getLongValue("created"));
        copy.put("surplusTime", o.getIntValue("orderState") == 10 ? Math.max(0, left) : 0);
        return copy;
    }

    private static JSONObject order(List<JSONObject> orders, Call c) throws Fail {
        JSONObject o = find(orders, "orderId", c.form.get("orderId"));
        if (o == null) {
            throw new Fail(404, "订单不存在");
        }
        return o;
    }

    /** The goods and its specification of a goodsId, or null. */
    private static JSONObject[] spec(List<JSONObject> goods, String goodsId) {
        for (JSONObject g : goods) {
            JSONObject s = find(g.getJSONArray("goodsList").toJavaList(JSONObject.class), "goodsId", goodsId);
            if (s != null) {
                return new JSONObject[]{g, s};
            }
        }
        return null;
    }

    /** A goods item as the lists show it (without its specifications and images). */
    private static JSONObject summary(JSONObject g) {
        JSONObject s = new JSONObject(new LinkedHashMap<String, Object>());
        for (Map.Entry<String, Object> e : g.entrySet()) {
            if (!"goodsList".equals(e.getKey()) && !"goodsImageList".equals(e.getKey())) {
                s.put(e.getKey(), e.getValue());
            }
        }
        return s;
    }

    private static Page page(List<?> all, String key, Call c) {
        int size = Math.max(1, parse(c.form.get("pagesize")) > 0 ? parse(c.form.get("pagesize")) : 10);
        int num = Math.max(1, parse(c.form.get("pagenum")));
        JSONArray rows = new JSONArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            rows.add(all.get(i));
        }
        return new Page(wrap(key, rows), all.size() > num * size);
    }

    private static JSONObject wrap(String key, Object value) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put(key, value);
        return o;
    }

    private static JSONArray names(List<JSONObject> regions) {
        JSONArray out = new JSONArray();
        for (JSONObject r : regions) {
            out.add(wrap("id", r.get("id")));
            ((JSONObject) out.get(out.size() - 1)).put("title", r.get("title"));
        }
        return out;
    }

    private static List<JSONObject> goods(JSONObject conf) {
        return list(conf, "goods");
    }

    /** The goods as a request gets them: their pictures (data.json names the file) at this mall server's address. */
    private static List<JSONObject> goods(JSONObject conf, Call c, Backend b) {
        String at = "http://" + host(c, b) + "/mall/";
        List<JSONObject> goods = goods(conf);
        for (JSONObject g : goods) {
            g.put("goodsImage", at + g.getString("goodsImage"));
            for (Object image : g.getJSONArray("goodsImageList")) {
                ((JSONObject) image).put("goodsImage", at + ((JSONObject) image).getString("goodsImage"));
            }
        }
        return goods;
    }

    /** This server's address as the request reached it. */
    private static String host(Call c, Backend b) {
        return c.header("Host") == null ? "127.0.0.1:" + b.port() : c.header("Host");
    }

    /** Fresh copies of a list of data.json "mall". */
    private static List<JSONObject> list(JSONObject conf, String name) {
        JSONArray a = conf.getJSONArray(name);
        return a == null ? new ArrayList<JSONObject>() : JSON.parseArray(a.toJSONString(), JSONObject.class);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (Iterator<JSONObject> it = list.iterator(); value != null && it.hasNext(); ) {
            JSONObject o = it.next();
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
