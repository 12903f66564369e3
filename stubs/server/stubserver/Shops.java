/*
 * Stand-in backend for the app's tests and start: shops. Favourites of goods and shops (follow /
 * unfollow) and who holds them, view counts (clicks) of goods, shops and demands, and the shop
 * list of GET /v1/shop (registered seller shops plus the suppliers that goods name).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class Shops {

    private final StubServer s;
    /** "model|userId|targetId" -> time */
    private final Map<String, Long> favorites = new LinkedHashMap<>();
    /** "model|id" -> views */
    private final Map<String, Integer> clicks = new HashMap<>();
    /** supplier shops named by goods (id -> ShopBean) */
    private final Map<String, JsonObject> suppliers = new LinkedHashMap<>();

    Shops(StubServer s) {
        this.s = s;
        s.route("POST", "/v1/favorite", r -> collect(r, r.need("_model"), r.need("id")));
        s.route("DELETE", "/v1/favorite/{}", this::uncollect);
        s.route("GET", "/v1/favorite", this::favoriteList);
        s.route("POST", "/v1/click", r -> {
            String model = r.need("_model"), id = r.need("id");
            target(model, id);
            click(model, id, r.uid());
            return done("");
        });
        s.route("GET", "/v1/click", r -> {
            JsonObject answer = done("");
            String model = r.need("_model");
            int n = clicks("Cloth".equals(model) ? "Product" : model, r.need("id"));
            answer.addProperty("totalCount", n);
            answer.addProperty("obj", n);
            return answer;
        });
        s.route("GET", "/v1/shop", this::shopList);
    }

    // ---- favourites ----

    boolean isFavorite(String userId, String model, String id) {
        return userId != null && favorites.containsKey(model + "|" + userId + "|" + id);
    }

    /** Users holding a favourite of a target. */
    List<String> holders(String model, String id) {
        List<String> out = new ArrayList<>();
        for (String k : favorites.keySet()) {
            String[] p = k.split("\\|");
            if (p[0].equals(model) && p[2].equals(id)) {
                out.add(p[1]);
            }
        }
        return out;
    }

    /** The owner of a favourite/click target; fails for an unknown one. */
    private String target(String model, String id) {
        switch (model) {
            case "Product":
            case "Cloth":
                return str(s.goods.find(id), "sellerId");
            case "Seller":
            case "User": {
                JsonObject u = s.accounts.byId(id);
                if (u == null) {
                    throw new Fail("店铺不存在");
                }
                return id;
            }
            case "Buy":
                return str(s.demands.buy(id), "customerId");
            default:
                throw new Fail("未知类型 " + model);
        }
    }

    /** The app's older model names: Cloth for Product, User for Seller. */
    private static String canonical(String model) {
        return "Cloth".equals(model) ? "Product" : "User".equals(model) ? "Seller" : model;
    }

    private JsonObject collect(StubServer.Req r, String model, String id) {
        JsonObject user = r.user();
        model = canonical(model);
        if (!model.equals("Product") && !model.equals("Seller")) {
            throw new Fail("未知类型 " + model);
        }
        String owner = target(model, id);
        String uid = str(user, "id");
        if (uid.equals(owner)) {
            throw new Fail("Seller".equals(model) ? "不能关注自己的店铺" : "不能收藏自己的商品");
        }
        String key = model + "|" + uid + "|" + id;
        if (!favorites.containsKey(key)) {
            favorites.put(key, System.currentTimeMillis());
            s.messages.favorited(model, id, owner, user);
        }
        return done("Seller".equals(model) ? "关注成功" : "收藏成功");
    }

    private JsonObject uncollect(StubServer.Req r) {
        String uid = str(r.user(), "id");
        String model = r.get("_model");
        boolean removed = false;
        for (String m : new String[]{"Product", "Seller"}) {
            if (model == null || model.equals(m) || "Cloth".equals(model) && m.equals("Product")) {
                removed |= favorites.remove(m + "|" + uid + "|" + r.arg(0)) != null;
            }
        }
        if (!removed) {
            throw new Fail("没有收藏过");
        }
        return done("已取消");
    }

    /** Drops every favourite and view count of a deleted target. */
    void forget(String model, String id) {
        favorites.keySet().removeIf(k -> k.startsWith(model + "|") && k.endsWith("|" + id));
        clicks.remove(model + "|" + id);
    }

    /**
     * GET /v1/favorite: _model Product|Seller; _function my (what I hold, default) or fans (who
     * holds my shop or my goods, as {id, userId, userId2, user, type, createTime}).
     */
    private JsonObject favoriteList(StubServer.Req r) {
        String uid = str(r.user(), "id");
        String model = r.get("_model", "Product");
        boolean fansOf = "fans".equals(r.get("_function"));
        List<Map.Entry<String, Long>> hits = new ArrayList<>();
        for (Map.Entry<String, Long> e : favorites.entrySet()) {
            String[] p = e.getKey().split("\\|");
            if (!p[0].equals(model)) {
                continue;
            }
            boolean keep = fansOf
                    ? (model.equals("Seller") ? p[2].equals(uid) : uid.equals(str(s.goods.find(p[2]), "sellerId")))
                    : p[1].equals(uid);
            if (keep) {
                hits.add(e);
            }
        }
        hits.sort(Comparator.comparingLong((Map.Entry<String, Long> e) -> e.getValue()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : hits) {
            String[] p = e.getKey().split("\\|");
            if (fansOf) {
                JsonObject rel = new JsonObject();
                rel.addProperty("id", e.getKey());
                rel.addProperty("type", model);
                rel.addProperty("userId", p[1]);
                rel.addProperty("userId2", p[2]);
                rel.add("user", s.accounts.pub(s.accounts.byId(p[1]), uid));
                rel.addProperty("createTime", e.getValue());
                rel.addProperty("createTimeString", formatTime(e.getValue()));
                out.add(rel);
            } else if (model.equals("Product")) {
                out.add(s.goods.productView(s.goods.find(p[2]), uid));
            } else {
                out.add(s.accounts.pub(s.accounts.byId(p[2]), uid));
            }
        }
        return page(r, out);
    }

    // ---- views ----

    /** Counts a view; a user's views of their own things don't count. */
    void click(String model, String id, String viewerId) {
        model = canonical(model);
        String owner;
        try {
            owner = target(model, id);
        } catch (Fail f) {
            return;
        }
        if (viewerId == null || !viewerId.equals(owner)) {
            clicks.merge(model + "|" + id, 1, Integer::sum);
        }
    }

    int clicks(String model, String id) {
        return clicks.getOrDefault(model + "|" + id, 0);
    }

    // ---- shops ----

    /** A supplier shop for goods that name one without an id; the same company+tel reuses it. */
    String supplier(JsonObject goods) {
        String company = str(goods, "shopCompany");
        for (JsonObject sup : suppliers.values()) {
            if (company.equals(str(sup, "company")) && String.valueOf(str(goods, "shopTel")).equals(String.valueOf(str(sup, "tel")))) {
                return str(sup, "id");
            }
        }
        JsonObject sup = new JsonObject();
        String id = s.newId();
        sup.addProperty("id", id);
        sup.addProperty("company", company);
        for (String f : new String[]{"tel", "province", "city", "area", "addr"}) {
            String key = "shop" + Character.toUpperCase(f.charAt(0)) + f.substring(1);
            sup.addProperty(f, str(goods, key));
        }
        sup.addProperty("sellerNumber", "G" + id);
        sup.addProperty("ownerId", str(goods, "sellerId"));
        suppliers.put(id, sup);
        return id;
    }

    /** A shop as ShopBean: a seller account or a supplier, by id. */
    JsonObject shop(String id) {
        if (id == null) {
            return null;
        }
        if (suppliers.containsKey(id)) {
            JsonObject v = copy(suppliers.get(id));
            v.remove("ownerId");
            return v;
        }
        JsonObject u = s.accounts.byId(id);
        if (u == null || Accounts.type(u) != Accounts.SELLER) {
            return null;
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("company", Accounts.displayName(u));
        for (String f : new String[]{"tel", "province", "city", "area", "addr"}) {
            v.addProperty(f, str(u, f));
        }
        if (empty(str(v, "tel"))) {
            v.addProperty("tel", Accounts.phone(u));
        }
        v.addProperty("sellerNumber", "S" + id);
        v.addProperty("shopUrl", str(u, "shopUrl"));
        return v;
    }

    /** GET /v1/shop: key (words, or an image URL matched against shop goods), paging. */
    private JsonObject shopList(StubServer.Req r) {
        String key = r.get("key");
        boolean image = isImageUrl(key);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : s.accounts.all()) {
            if (Accounts.type(u) == Accounts.SELLER) {
                all.add(shop(str(u, "id")));
            }
        }
        for (String id : suppliers.keySet()) {
            all.add(shop(id));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : all) {
            if (key == null) {
                out.add(shop);
            } else if (image) {
                if (s.goods.imageDistance(str(shop, "id"), key) <= 16) {
                    out.add(shop);
                }
            } else {
                String text = (str(shop, "company") + " " + str(shop, "addr") + " " + str(shop, "city") + " "
                        + str(shop, "tel") + " " + str(shop, "sellerNumber")).toLowerCase();
                if (text.contains(key.toLowerCase().trim())) {
                    out.add(shop);
                }
            }
        }
        return page(r, out);
    }
}
