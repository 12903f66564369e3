/*
 * Stand-in backend for the app's tests and start: goods. One /v1/cloth resource serves both the
 * Cloth form (multipart, SaveClothJob/UpdateClothJob) and the GoodsBean JSON (AddGoodsJob,
 * UpdateGoodsJob): add, list by shelf status, detail, update, delete, on/off shelf, search by
 * words, tags or image. Goods on shelf are the products of /v1/product. Also the goods tags of
 * /v2/tag (structure, usage, type).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.*;

class Goods {

    static final int ON_SALE = 1, DOWN = -1, WAITING = 0;
    /** Fields the server keeps for itself; a client can't set them. */
    private static final Set<String> OWN = new HashSet<>(java.util.Arrays.asList("id", "sellerId",
            "seller", "user", "createTime", "editTime", "clicks", "favorites", "isFavorite", "code",
            "canOnSale", "imgs", "tagArray", "sellerNumber", "_uuid", "_net", "_time", "_version",
            "_token", "_function", "_method", "jsessionid", "imgUrl", "colorUrl", "color"));
    /** Cloth form fields that are numbers. */
    private static final String[] NUMBERS = {"price", "cutPrice", "weight", "width", "category", "status"};
    private static final String[] TEXTS = {"number", "priceUnit", "cutPriceUnit", "warpCount", "warpSz",
            "weftCount", "weftSz", "mark", "title", "tags",
            // the older ClothEntity's fields
            "type", "pattern", "dominantTone", "structure", "technology", "composition", "typeTechnology",
            "usage", "accessory", "keyWord"};
    private static final String[] TAG_KINDS = {"structure", "usage", "type"};

    private final StubServer s;
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    /** goods tags: kind -> items {id, type (0 system, 1 user-defined), value, owner?} */
    private final Map<String, List<JsonObject>> goodsTags = new LinkedHashMap<>();
    /** the older field values (成分, 工艺, 织法, 用途): key -> items {value, owner?} */
    private final Map<String, List<JsonObject>> values = new LinkedHashMap<>();
    private int codeSeq;

    Goods(StubServer s) {
        this.s = s;
        s.route("GET", "/v1/cloth", this::list);
        s.route("POST", "/v1/cloth", r -> add(r));
        s.route("GET", "/v1/cloth/{}", r -> ok(view(shown(r.arg(0), r.uid()), r.uid())));
        s.route("POST", "/v1/cloth/{}", r -> updateForm(r));
        s.route("PUT", "/v1/cloth/{}", this::put);
        s.route("DELETE", "/v1/cloth/{}", this::delete);
        // batch actions with nothing ticked send /v1/cloth/ with no ids
        s.route("PUT", "/v1/cloth", r -> {
            throw new Fail("请选择商品");
        });
        s.route("DELETE", "/v1/cloth", r -> {
            throw new Fail("请选择商品");
        });
        s.route("GET", "/v1/product", this::products);
        s.route("GET", "/v1/product/{}", r -> ok(productView(shown(r.arg(0), r.uid()), r.uid())));
        s.route("GET", "/v2/tag/my", r -> ok(tagBean(r.user())));
        s.route("POST", "/v2/tag", this::addTag);
        s.route("DELETE", "/v2/tag/{}", this::deleteTag);
        s.route("GET", "/v1/value", this::valueList);
        s.route("GET", "/v1/value/group", this::valueGroups);
        s.route("POST", "/v1/value", this::addValue);
        s.route("DELETE", "/v1/value", this::deleteValue);
    }

    void seed(JsonObject seed) {
        JsonObject tags = seed.getAsJsonObject("goodsTags");
        for (String kind : TAG_KINDS) {
            List<JsonObject> items = new ArrayList<>();
            for (String value : strings(tags.get(kind))) {
                JsonObject t = new JsonObject();
                t.addProperty("id", s.newId());
                t.addProperty("type", 0);
                t.addProperty("value", value);
                items.add(t);
            }
            goodsTags.put(kind, items);
        }
        // the older editors' values: the Cloth tag tree's 成分/工艺/用途 names and the structures
        Map<String, java.util.Set<String>> names = new LinkedHashMap<>();
        for (String key : new String[]{"成分", "工艺", "用途", "面料", "辅料"}) {
            names.put(key, new java.util.LinkedHashSet<>());
        }
        names.put("织法", new java.util.LinkedHashSet<>(strings(tags.get("structure"))));
        List<JsonArray> todo = new ArrayList<>();
        todo.add(seed.getAsJsonObject("tags").getAsJsonArray("Cloth"));
        while (!todo.isEmpty()) {
            for (JsonElement e : todo.remove(0)) {
                JsonObject t = e.getAsJsonObject();
                JsonArray children = t.has("value") ? t.getAsJsonArray("value") : new JsonArray();
                if (names.containsKey(str(t, "name")) && !"织法".equals(str(t, "name"))) {
                    for (JsonElement c : children) {
                        if (!"全部".equals(str(c.getAsJsonObject(), "name"))) {
                            names.get(str(t, "name")).add(str(c.getAsJsonObject(), "name"));
                        }
                    }
                }
                todo.add(children);
            }
        }
        for (Map.Entry<String, java.util.Set<String>> e : names.entrySet()) {
            List<JsonObject> items = new ArrayList<>();
            for (String value : e.getValue()) {
                JsonObject v = new JsonObject();
                v.addProperty("value", value);
                items.add(v);
            }
            values.put(e.getKey(), items);
        }
    }

    JsonObject find(String id) {
        JsonObject g = goods.get(id);
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    /** Goods a viewer may see: on shelf, or the viewer's own. */
    private JsonObject shown(String id, String viewerId) {
        JsonObject g = find(id);
        if (g.get("status").getAsInt() != ON_SALE && !str(g, "sellerId").equals(viewerId)) {
            throw new Fail("商品已下架");
        }
        return g;
    }

    private JsonObject mine(StubServer.Req r, String id) {
        JsonObject g = find(id);
        if (!str(r.user(), "id").equals(str(g, "sellerId"))) {
            throw new Fail("不是您的商品");
        }
        return g;
    }

    List<JsonObject> of(String sellerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (sellerId.equals(str(g, "sellerId"))) {
                out.add(g);
            }
        }
        return out;
    }

    int countOnSale(String sellerId) {
        int n = 0;
        for (JsonObject g : goods.values()) {
            n += sellerId.equals(str(g, "sellerId")) && g.get("status").getAsInt() == ON_SALE ? 1 : 0;
        }
        return n;
    }

    /** Complete enough to go on shelf: an image and a number, title or type. */
    static boolean complete(JsonObject g) {
        return !strings(g.get("imgUrls")).isEmpty()
                && (!empty(str(g, "number")) || !empty(str(g, "title")) || !empty(str(g, "type")));
    }

    // ---- add / update ----

    /** POST /v1/cloth: a GoodsBean JSON or the multipart Cloth form. */
    private JsonObject add(StubServer.Req r) {
        JsonObject user = r.user();
        if (Accounts.type(user) != Accounts.SELLER) {
            throw new Fail("买家账号不能发布商品");
        }
        JsonObject g = newGoods(user, WAITING);
        int wanted = r.json != null ? (int) dbl(r.body(), "status", WAITING) : r.num("status", WAITING);
        fill(r, g);
        g.addProperty("status", wanted == ON_SALE && !complete(g) ? WAITING : wanted);
        goods.put(str(g, "id"), g);
        return ok(view(g, str(user, "id")), "发布成功");
    }

    /** Goods put on shelf directly (a test aid): a title, a csv of tag ids and one image. */
    JsonObject addOnShelf(JsonObject seller, String title, String tags, String imgUrl) {
        JsonObject g = newGoods(seller, ON_SALE);
        g.addProperty("editTime", g.get("createTime").getAsLong());
        g.addProperty("title", title);
        g.addProperty("tags", tags);
        g.add("imgUrls", strings(java.util.Collections.singletonList(imgUrl)));
        goods.put(str(g, "id"), g);
        return g;
    }

    /** New goods of a seller with a fresh id and code, no images and no colours. */
    private JsonObject newGoods(JsonObject seller, int status) {
        JsonObject g = new JsonObject();
        long now = System.currentTimeMillis();
        g.addProperty("id", s.newId());
        g.addProperty("sellerId", str(seller, "id"));
        g.addProperty("createTime", now);
        g.addProperty("code", "HS" + new SimpleDateFormat("yyMMdd").format(new Date(now)) + String.format("%04d", ++codeSeq));
        g.addProperty("_model", "Cloth");
        g.addProperty("status", status);
        g.add("imgUrls", new JsonArray());
        g.add("colors", new JsonArray());
        g.add("colorUrls", new JsonArray());
        return g;
    }

    /** Copies a request's fields (JSON bean or form) onto goods. */
    private void fill(StubServer.Req r, JsonObject g) {
        if (r.json != null) {
            for (Map.Entry<String, JsonElement> e : r.body().entrySet()) {
                if (!OWN.contains(e.getKey()) && !e.getKey().equals("status") && !e.getValue().isJsonNull()) {
                    g.add(e.getKey(), e.getValue());
                }
            }
            for (String f : new String[]{"imgUrls", "colorUrls", "shopOriginalImgUrls", "shopOriginalColorUrls"}) {
                if (g.has(f)) {
                    List<String> rel = new ArrayList<>();
                    for (String u : strings(g.get(f))) {
                        rel.add(Uploads.relative(u));
                    }
                    g.add(f, strings(rel));
                }
            }
        } else {
            for (String f : NUMBERS) {
                if (r.params.containsKey(f) && !f.equals("status")) {
                    String v = r.params.get(f);
                    try {
                        g.addProperty(f, new java.math.BigDecimal(v.trim())); // 180 stays 180, not 180.0
                    } catch (NumberFormatException e) {
                        g.addProperty(f, -1);
                    }
                }
            }
            for (String f : TEXTS) {
                if (r.params.containsKey(f)) {
                    g.addProperty(f, r.params.get(f));
                }
            }
            if (r.params.containsKey("color")) {
                // ImageUploadFragment joins its colours with "、", other forms with ","
                g.add("colors", strings(csv(r.params.get("color").replace('、', ','))));
            }
            if (r.params.containsKey("imgUrl") || !r.files("imgUrl").isEmpty()) {
                g.add("imgUrls", strings(s.uploads.saveAll(r, "imgUrl", "Cloth", Uploads.relatives(r.params.get("imgUrl")))));
            }
            if (r.params.containsKey("colorUrl") || !r.files("colorUrl").isEmpty()) {
                g.add("colorUrls", strings(s.uploads.saveAll(r, "colorUrl", "Cloth", Uploads.relatives(r.params.get("colorUrl")))));
            }
        }
        // a supplier named without an id becomes a shop of its own
        if (!empty(str(g, "shopCompany")) && empty(str(g, "shopId"))) {
            g.addProperty("shopId", s.shops.supplier(g));
        }
        g.addProperty("editTime", System.currentTimeMillis());
    }

    /** POST /v1/cloth/{id}: the multipart Cloth form (UpdateClothJob). */
    private JsonObject updateForm(StubServer.Req r) {
        JsonObject g = mine(r, r.arg(0));
        fill(r, g);
        if (r.params.containsKey("status")) {
            setStatus(g, r.num("status", WAITING));
        } else if (g.get("status").getAsInt() == ON_SALE && !complete(g)) {
            g.addProperty("status", WAITING);
        }
        return ok(view(g, r.uid()), "保存成功");
    }

    private static void setStatus(JsonObject g, int status) {
        if (status == ON_SALE && !complete(g)) {
            throw new Fail("填写信息不完整，请补全信息");
        }
        g.addProperty("status", status);
    }

    /** PUT /v1/cloth/{ids csv}?_function=updateInfo|onSale|downSale with a GoodsBean JSON or {}. */
    private JsonObject put(StubServer.Req r) {
        String fn = r.get("_function", "updateInfo");
        List<JsonObject> targets = new ArrayList<>();
        for (String id : csv(r.arg(0))) {
            targets.add(mine(r, id));
        }
        if (targets.isEmpty()) {
            throw new Fail("请选择商品");
        }
        switch (fn) {
            case "onSale":
                for (JsonObject g : targets) {
                    if (!complete(g)) {
                        throw new Fail("填写信息不完整，请补全信息");
                    }
                }
                for (JsonObject g : targets) {
                    setStatus(g, ON_SALE);
                }
                break;
            case "downSale":
                for (JsonObject g : targets) {
                    setStatus(g, DOWN);
                }
                break;
            case "updateInfo":
                for (JsonObject g : targets) {
                    fill(r, g);
                    if (g.get("status").getAsInt() == ON_SALE && !complete(g)) {
                        g.addProperty("status", WAITING);
                    }
                }
                break;
            default:
                throw new Fail("未知操作 " + fn);
        }
        for (JsonObject g : targets) {
            g.addProperty("editTime", System.currentTimeMillis());
        }
        String msg = "onSale".equals(fn) ? "已上架" : "downSale".equals(fn) ? "已下架" : "保存成功";
        return ok(view(targets.get(0), r.uid()), msg);
    }

    private JsonObject delete(StubServer.Req r) {
        List<JsonObject> targets = new ArrayList<>();
        for (String id : csv(r.arg(0))) {
            targets.add(mine(r, id));
        }
        for (JsonObject g : targets) {
            goods.remove(str(g, "id"));
            s.shops.forget("Product", str(g, "id"));
        }
        return done("删除成功");
    }

    // ---- views ----

    /** Goods as Cloth and GoodsBean (one superset). */
    JsonObject view(JsonObject g, String viewerId) {
        JsonObject v = copy(g);
        String id = str(g, "id");
        JsonObject seller = s.accounts.byId(str(g, "sellerId"));
        v.add("seller", s.accounts.pub(seller, viewerId));
        v.add("imgs", g.get("imgUrls"));
        v.addProperty("canOnSale", complete(g) ? 1 : 0);
        v.addProperty("favorites", s.shops.holders("Product", id).size());
        v.addProperty("clicks", s.shops.clicks("Product", id));
        v.addProperty("isFavorite", s.shops.isFavorite(viewerId, "Product", id) ? 1 : 0);
        v.add("tagArray", s.demands.tagTree(str(g, "tags"), s.accounts.byId(str(g, "sellerId"))));
        JsonObject shop = s.shops.shop(str(g, "shopId"));
        if (shop != null) {
            v.addProperty("sellerNumber", str(shop, "sellerNumber"));
            v.addProperty("shopCompany", str(shop, "company"));
        }
        v.addProperty("createTimeString", formatTime(g.get("createTime").getAsLong()));
        // the older ClothDetail keys: images, colour images and colours comma-joined, the seller
        v.addProperty("imgUrl", String.join(",", strings(g.get("imgUrls"))));
        v.addProperty("colorUrl", String.join(",", strings(g.get("colorUrls"))));
        v.addProperty("color", String.join(",", strings(g.get("colors"))));
        v.add("user", v.get("seller"));
        v.addProperty("userId", str(g, "sellerId"));
        return v;
    }

    /** On-shelf goods as Product (and the older Commodity keys). */
    JsonObject productView(JsonObject g, String viewerId) {
        JsonObject v = new JsonObject();
        String id = str(g, "id");
        JsonObject seller = s.accounts.pub(s.accounts.byId(str(g, "sellerId")), viewerId);
        v.addProperty("id", id);
        v.addProperty("number", str(g, "number"));
        v.addProperty("title", title(g));
        v.addProperty("_model", str(g, "_model"));
        v.addProperty("createTime", g.get("createTime").getAsLong());
        v.addProperty("editTime", g.get("editTime").getAsLong());
        v.addProperty("status", g.get("status").getAsInt());
        v.addProperty("clicks", s.shops.clicks("Product", id));
        v.addProperty("favorites", s.shops.holders("Product", id).size());
        v.addProperty("isFavorite", s.shops.isFavorite(viewerId, "Product", id) ? 1 : 0);
        v.addProperty("tags", str(g, "tags"));
        v.add("tagArray", s.demands.tagTree(str(g, "tags"), s.accounts.byId(str(g, "sellerId"))));
        v.addProperty("descr", str(g, "mark"));
        double price = dbl(g, "price", -1);
        v.addProperty("price", price < 0 ? "面议" : trimNumber(price));
        v.addProperty("priceUnit", str(g, "priceUnit"));
        v.addProperty("category", (int) dbl(g, "category", 0));
        v.addProperty("canBuy", g.get("status").getAsInt() == ON_SALE ? 1 : 0);
        v.add("seller", seller);
        v.add("user", seller);
        JsonArray imgs = new JsonArray();
        int i = 0;
        for (String url : strings(g.get("imgUrls"))) {
            JsonObject img = new JsonObject();
            img.addProperty("name", "img" + (++i));
            img.addProperty("key", "imgUrl");
            img.addProperty("value", url);
            img.addProperty("fileName", url.substring(url.lastIndexOf('/') + 1));
            img.addProperty("width", 0);
            img.addProperty("height", 0);
            imgs.add(img);
        }
        v.add("imgs", imgs);
        JsonArray props = new JsonArray();
        prop(props, "品类", "type", str(g, "type"), null);
        prop(props, "成分", "composition", str(g, "composition"), null);
        prop(props, "克重", "weight", str(g, "weight"), str(g, "weightUnit"));
        prop(props, "幅宽", "width", str(g, "width"), str(g, "widthUnit"));
        prop(props, "组织", "structures", String.join("、", strings(g.get("structures"))), null);
        prop(props, "用途", "usages", String.join("、", strings(g.get("usages"))), null);
        prop(props, "颜色", "colors", String.join("、", strings(g.get("colors"))), null);
        prop(props, "库存", "stock", dbl(g, "stock", -1) < 0 ? null : trimNumber(dbl(g, "stock", 0)), str(g, "stockUnit"));
        v.add("props", props);
        v.add("preferences", new JsonArray());
        v.add("sku", new JsonObject());
        // the older ClothDetail keys
        v.addProperty("imgUrl", String.join(",", strings(g.get("imgUrls"))));
        v.addProperty("mark", str(g, "mark"));
        return v;
    }

    private static void prop(JsonArray props, String name, String key, String value, String unit) {
        if (!empty(value) && !"-1".equals(value) && !"-1.0".equals(value)) {
            JsonObject p = new JsonObject();
            p.addProperty("name", name);
            p.addProperty("key", key);
            p.addProperty("value", value);
            p.addProperty("unit", unit);
            props.add(p);
        }
    }

    private static String trimNumber(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String title(JsonObject g) {
        for (String f : new String[]{"title", "type", "number", "code"}) {
            if (!empty(str(g, f))) {
                return str(g, f);
            }
        }
        return "";
    }

    // ---- lists and search ----

    /** All the words of goods that a search matches. */
    private String text(JsonObject g) {
        StringBuilder sb = new StringBuilder();
        for (String f : new String[]{"title", "number", "code", "type", "mark", "composition", "shopCompany",
                "shopOriginalNumber"}) {
            sb.append(str(g, f)).append(' ');
        }
        for (String f : new String[]{"colors", "structures", "usages"}) {
            sb.append(String.join(" ", strings(g.get(f)))).append(' ');
        }
        for (String t : csv(str(g, "tags"))) {
            sb.append(s.demands.tagName(t)).append(' ');
        }
        return sb.toString().toLowerCase();
    }

    /** Words for GET /v1/key on goods: titles, numbers and types of goods on shelf. */
    List<String> words() {
        List<String> out = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (g.get("status").getAsInt() == ON_SALE) {
                out.add(title(g));
                out.addAll(strings(g.get("structures")));
                out.addAll(strings(g.get("usages")));
            }
        }
        return out;
    }

    /** The smallest image distance between a seller's goods and an image. */
    int imageDistance(String sellerId, String img) {
        int best = 64;
        for (JsonObject g : goods.values()) {
            if (sellerId.equals(str(g, "sellerId"))) {
                best = Math.min(best, s.uploads.bestDistance(img, strings(g.get("imgUrls"))));
            }
        }
        return best;
    }

    /** Keeps goods matching key words, a csv of tag ids, an image, or "similar to" goods id. */
    private List<JsonObject> search(List<JsonObject> in, StubServer.Req r) {
        String key = r.get("key");
        String img = r.get("imgUrl");
        if (isImageUrl(key) && img == null) {
            img = key;
            key = null;
        }
        // a tag of the filter also matches the tags below it (a kind matches its leaves)
        Set<String> tags = s.demands.withChildren(new HashSet<>(csv(r.get("tags"))));
        JsonObject like = r.get("id") == null ? null : find(r.get("id"));
        List<JsonObject> out = new ArrayList<>();
        Map<JsonObject, Integer> rank = new java.util.HashMap<>();
        for (JsonObject g : in) {
            if (key != null && !hasEveryWord(text(g), key)) {
                continue;
            }
            if (!tags.isEmpty() && java.util.Collections.disjoint(tags, csv(str(g, "tags")))) {
                continue;
            }
            if (r.get("category") != null && (int) dbl(g, "category", 0) != r.num("category", 0)) {
                continue;
            }
            int score = 0;
            if (img != null) {
                score = s.uploads.bestDistance(img, strings(g.get("imgUrls")));
                if (score > 16) {
                    continue;
                }
            }
            if (like != null) {
                if (g == like) {
                    continue;
                }
                int d = 64;
                for (String u : strings(like.get("imgUrls"))) {
                    d = Math.min(d, s.uploads.bestDistance(u, strings(g.get("imgUrls"))));
                }
                boolean sharesTag = !java.util.Collections.disjoint(csv(str(like, "tags")), csv(str(g, "tags")));
                if (d > 16 && !sharesTag) {
                    continue;
                }
                score = d;
            }
            rank.put(g, score);
            out.add(g);
        }
        out.sort(Comparator.comparingInt((JsonObject g) -> rank.get(g))
                .thenComparing(Comparator.comparingLong((JsonObject g) -> g.get("editTime").getAsLong()).reversed()));
        return out;
    }

    /**
     * GET /v1/cloth: my goods (status 1 on shelf / -1 off / 0 waiting; none = all), or with
     * sellerId a shop's goods on shelf; key, tags, imgUrl, id (similar), paging.
     */
    private JsonObject list(StubServer.Req r) {
        String sellerId = r.get("sellerId");
        String uid = sellerId == null ? str(r.user(), "id") : r.uid();
        String owner = sellerId == null ? uid : sellerId;
        String status = sellerId == null ? r.get("status") : String.valueOf(ON_SALE);
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (owner.equals(str(g, "sellerId"))
                    && (status == null || g.get("status").getAsInt() == (int) Double.parseDouble(status))) {
                in.add(g);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : search(in, r)) {
            out.add(view(g, uid));
        }
        return page(r, out);
    }

    /**
     * GET /v1/product: _function search (default; sellerId, key, tags, category, imgUrl, id) or
     * favorite (my favourites; count in top-level favorites); _model Cloth|Flower (goods' model).
     */
    private JsonObject products(StubServer.Req r) {
        String fn = r.get("_function", "search");
        String model = r.get("_model");
        String uid = "favorite".equals(fn) ? str(r.user(), "id") : r.uid();
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (g.get("status").getAsInt() != ON_SALE) {
                continue;
            }
            if (model != null && !model.equals("DB") && !model.equalsIgnoreCase(str(g, "_model"))) {
                continue;
            }
            if (r.get("sellerId") != null && !r.get("sellerId").equals(str(g, "sellerId"))) {
                continue;
            }
            if ("favorite".equals(fn) && !s.shops.isFavorite(uid, "Product", str(g, "id"))) {
                continue;
            }
            in.add(g);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : search(in, r)) {
            out.add(productView(g, uid));
        }
        JsonObject answer = page(r, out);
        answer.addProperty("imgUrl", r.get("imgUrl", ""));
        answer.addProperty("favorites", out.size());
        return answer;
    }

    // ---- goods tags (/v2/tag) ----

    /** GoodsTagBean {structure, usage, type}: system items (type 0) and the user's own (type 1). */
    JsonObject tagBean(JsonObject user) {
        JsonObject bean = new JsonObject();
        for (String kind : TAG_KINDS) {
            JsonArray a = new JsonArray();
            for (JsonObject t : goodsTags.get(kind)) {
                if (t.get("type").getAsInt() == 0 || str(user, "id").equals(str(t, "owner"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(t, "id"));
                    item.addProperty("type", t.get("type").getAsInt());
                    item.addProperty("value", str(t, "value"));
                    a.add(item);
                }
            }
            bean.add(kind, a);
        }
        return bean;
    }

    private JsonObject addTag(StubServer.Req r) {
        JsonObject user = r.user();
        String kind = r.need("parent");
        String value = r.need("value").trim();
        List<JsonObject> items = goodsTags.get(kind);
        if (items == null) {
            throw new Fail("未知标签类别 " + kind);
        }
        for (JsonObject t : items) {
            boolean visible = t.get("type").getAsInt() == 0 || str(user, "id").equals(str(t, "owner"));
            if (visible && value.equals(str(t, "value"))) {
                throw new Fail("标签已存在");
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", s.newId());
        t.addProperty("type", 1);
        t.addProperty("value", value);
        t.addProperty("owner", str(user, "id"));
        items.add(t);
        return ok(tagBean(user), "添加成功");
    }

    private JsonObject deleteTag(StubServer.Req r) {
        JsonObject user = r.user();
        for (List<JsonObject> items : goodsTags.values()) {
            for (JsonObject t : items) {
                if (r.arg(0).equals(str(t, "id"))) {
                    if (t.get("type").getAsInt() == 0) {
                        throw new Fail("系统标签不能删除");
                    }
                    if (!str(user, "id").equals(str(t, "owner"))) {
                        throw new Fail("不能删除他人的标签");
                    }
                    items.remove(t);
                    return ok(tagBean(user), "删除成功");
                }
            }
        }
        throw new Fail("标签不存在");
    }

    // ---- the older editors' field values (/v1/value) ----

    private List<JsonObject> valuesOf(String key) {
        List<JsonObject> items = values.get(key);
        if (items == null) {
            throw new Fail("未知类别 " + key);
        }
        return items;
    }

    private static boolean visible(JsonObject item, String uid) {
        return !item.has("owner") || str(item, "owner").equals(uid);
    }

    /** GET /v1/value?key=: KeyValueResponse {result: the values I see, comma-joined}. */
    private JsonObject valueList(StubServer.Req r) {
        String uid = r.uid();
        List<String> out = new ArrayList<>();
        for (JsonObject item : valuesOf(r.need("key"))) {
            if (visible(item, uid)) {
                out.add(str(item, "value"));
            }
        }
        JsonObject answer = base(OK, "");
        answer.addProperty("result", String.join(",", out));
        return answer;
    }

    /**
     * GET /v1/value/group: the shop's main-business groups as TagItems {key, name, values,
     * userDefined}; the kinds of 面料 stand for keyWord, which takes no values of a user's own.
     */
    private JsonObject valueGroups(StubServer.Req r) {
        String uid = r.uid();
        String[][] groups = {{"keyWord", "面料"}, {"composition", "成分"}, {"typeTechnology", "工艺"},
                {"usage", "用途"}, {"accessory", "辅料"}};
        List<JsonObject> out = new ArrayList<>();
        for (String[] g : groups) {
            List<String> names = new ArrayList<>();
            for (JsonObject item : valuesOf(g[1])) {
                if (visible(item, uid)) {
                    names.add(str(item, "value"));
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("key", g[0]);
            group.addProperty("name", g[1]);
            group.add("values", strings(names));
            group.addProperty("userDefined", !"keyWord".equals(g[0]));
            out.add(group);
        }
        return StubServer.list(out);
    }

    /** The values I see of a key as TagItems {key, name, userDefined}. */
    private JsonObject valueItems(String key, String uid, String msg) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : valuesOf(key)) {
            if (visible(item, uid)) {
                JsonObject t = new JsonObject();
                t.addProperty("key", key);
                t.addProperty("name", str(item, "value"));
                t.addProperty("userDefined", item.has("owner"));
                out.add(t);
            }
        }
        JsonObject answer = StubServer.list(out);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** POST /v1/value {key, value}: a value of my own. */
    private JsonObject addValue(StubServer.Req r) {
        String uid = str(r.user(), "id");
        String key = r.need("key");
        String value = r.need("value").trim();
        if (value.contains(",")) {
            throw new Fail("不能包含逗号");
        }
        for (JsonObject item : valuesOf(key)) {
            if (visible(item, uid) && value.equals(str(item, "value"))) {
                throw new Fail("已存在");
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("value", value);
        item.addProperty("owner", uid);
        valuesOf(key).add(item);
        return valueItems(key, uid, "添加成功");
    }

    /** DELETE /v1/value {key, value}: one of my own values. */
    private JsonObject deleteValue(StubServer.Req r) {
        String uid = str(r.user(), "id");
        String key = r.need("key");
        String value = r.need("value");
        for (JsonObject item : valuesOf(key)) {
            if (value.equals(str(item, "value")) && visible(item, uid)) {
                if (!item.has("owner")) {
                    throw new Fail("系统数据不能删除");
                }
                valuesOf(key).remove(item);
                return valueItems(key, uid, "删除成功");
            }
        }
        throw new Fail("不存在");
    }
}
