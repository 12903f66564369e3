/*
 * Stand-in backend for the app's tests and start: what the older seller API (seller.api.Api) asks
 * for beside the newer endpoints, over the same state: collected demands, all quotes on a demand
 * and the shops that gave them, the older demand search with its "key#value" filters and their
 * choices, buyers' comments on quotes, and buyers' sample requests (索样) to a shop.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.*;

class Older {

    /** Sample request status: waiting for the shop. */
    static final String PENDING = "0";

    private final StubServer s;
    /** sample requests {id, buyerId, sellerId, clothIds[], mark (the buyer's note), status, createTime} */
    private final List<JsonObject> requests = new ArrayList<>();

    Older(StubServer s) {
        this.s = s;
        s.route("GET", "/redwood/v1/favorite", this::collected);
        s.route("GET", "/v1/buy", this::search);
        s.route("GET", "/v1/buy/filter", r -> {
            JsonObject answer = done("");
            answer.add("result", filterData());
            return answer;
        });
        s.route("GET", "/v1/buy/{}/reply", this::replies);
        s.route("GET", "/v1/buy/{}/replier", this::repliers);
        s.route("GET", "/v1/comment", this::comments);
        s.route("GET", "/v1/request", this::requestList);
    }

    // ---- demands ----

    /** GET /redwood/v1/favorite: the demands I collected, each as {id, buyId, buy, userId}. */
    private JsonObject collected(StubServer.Req r) {
        String uid = str(r.user(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : newestFirst(s.demands.all())) {
            JsonObject view = s.demands.view(b, uid);
            if (view.get("isFavorite").getAsInt() == 1) {
                JsonObject item = new JsonObject();
                item.addProperty("id", uid + "_" + str(b, "id"));
                item.addProperty("buyId", str(b, "id"));
                item.addProperty("userId", uid);
                item.add("buy", view);
                out.add(item);
            }
        }
        return page(r, out);
    }

    private static List<JsonObject> newestFirst(Iterable<JsonObject> buys) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : buys) {
            list.add(b);
        }
        list.sort(Comparator.comparingLong((JsonObject b) -> b.get("createTime").getAsLong()).reversed());
        return list;
    }

    /**
     * GET /v1/buy: open and found demands, newest first, whose text holds every word of key and
     * that pass every "key#value" of filters (csv): category#0|1, location#省内|省外 (the buyer's
     * province against mine), accessory#kind, or group#name of a tag.
     */
    private JsonObject search(StubServer.Req r) {
        JsonObject me = r.userOrNull();
        String uid = me == null ? null : str(me, "id");
        String key = r.get("key");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : newestFirst(s.demands.all())) {
            if (b.get("status").getAsInt() > 0 && (key == null || holds(b, key)) && passes(b, csv(r.get("filters")), me)) {
                out.add(s.demands.view(b, uid));
            }
        }
        return page(r, out);
    }

    private boolean holds(JsonObject b, String key) {
        StringBuilder text = new StringBuilder(str(b, "title") + " " + str(b, "content"));
        for (String id : csv(str(b, "tags"))) {
            text.append(' ').append(s.demands.tagName(id));
        }
        return hasEveryWord(text.toString(), key);
    }

    private boolean passes(JsonObject b, List<String> filters, JsonObject me) {
        for (String filter : filters) {
            String[] pair = filter.split("#", 2);
            if (pair.length < 2) {
                continue;
            }
            boolean ok;
            switch (pair[0]) {
                case "category":
                    ok = String.valueOf(b.get("category").getAsInt()).equals(pair[1]);
                    break;
                case "location": {
                    String theirs = str(s.accounts.byId(str(b, "customerId")), "province");
                    boolean same = me != null && theirs != null && theirs.equals(str(me, "province"));
                    ok = "省内".equals(pair[1]) == same;
                    break;
                }
                case "accessory":
                    ok = hasTag(b, "辅料", pair[1]);
                    break;
                default:
                    ok = hasTag(b, pair[0], pair[1]);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** A tag of the demand named name, or one below a tag named name, under a tag named group. */
    private boolean hasTag(JsonObject b, String group, String name) {
        for (String id : csv(str(b, "tags"))) {
            // tag ids hold their parents' ids: 面料_梭织_成分_真丝
            List<String> names = new ArrayList<>();
            for (String t = id; t != null; t = t.contains("_") ? t.substring(0, t.lastIndexOf('_')) : null) {
                names.add(0, s.demands.tagName(t));
            }
            int at = names.indexOf(name);
            if (at > 0 && names.subList(0, at).contains(group)) {
                return true;
            }
        }
        return false;
    }

    /**
     * FilterTagData: cloth and accessory items {key, name, values}. Each group of tags below the
     * kinds of 面料 (or 辅料) is one item of its leaf names; accessories also get the kinds; both get
     * the buyer's place.
     */
    private JsonObject filterData() {
        JsonObject data = new JsonObject();
        data.add("cloth", items(root("面料"), false));
        data.add("accessory", items(root("辅料"), true));
        return data;
    }

    private JsonObject root(String name) {
        for (JsonElement e : s.demands.tree("Cloth", null)) {
            if (name.equals(str(e.getAsJsonObject(), "name"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("没有" + name + "标签");
    }

    private static JsonArray items(JsonObject root, boolean kinds) {
        Map<String, Set<String>> groups = new LinkedHashMap<>();
        Set<String> kindNames = new LinkedHashSet<>();
        for (JsonElement kind : root.getAsJsonArray("value")) {
            kindNames.add(str(kind.getAsJsonObject(), "name"));
            for (JsonElement group : kind.getAsJsonObject().getAsJsonArray("value")) {
                Set<String> names = groups.computeIfAbsent(str(group.getAsJsonObject(), "name"), g -> new LinkedHashSet<>());
                for (JsonElement leaf : group.getAsJsonObject().getAsJsonArray("value")) {
                    if (!"全部".equals(str(leaf.getAsJsonObject(), "name"))) {
                        names.add(str(leaf.getAsJsonObject(), "name"));
                    }
                }
            }
        }
        JsonArray out = new JsonArray();
        if (kinds) {
            out.add(item("accessory", str(root, "name"), kindNames));
        }
        for (Map.Entry<String, Set<String>> g : groups.entrySet()) {
            out.add(item(g.getKey(), g.getKey(), g.getValue()));
        }
        Set<String> places = new LinkedHashSet<>();
        places.add("省内");
        places.add("省外");
        out.add(item("location", "地区", places));
        return out;
    }

    private static JsonObject item(String key, String name, Set<String> values) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("name", name);
        item.add("values", strings(values));
        return item;
    }

    /** GET /v1/buy/{id}/reply: every quote on a demand, oldest first, as BuyerUser. */
    private JsonObject replies(StubServer.Req r) {
        String uid = str(r.user(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rep : s.demands.repliesOf(s.demands.buy(r.arg(0)))) {
            out.add(s.demands.replyView(rep, uid));
        }
        return page(r, out);
    }

    /** GET /v1/buy/{id}/replier: the shops that quoted on a demand, as {id, shopUrl}. */
    private JsonObject repliers(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject rep : s.demands.repliesOf(s.demands.buy(r.arg(0)))) {
            String sellerId = str(rep, "sellerId");
            if (seen.add(sellerId)) {
                JsonObject shop = new JsonObject();
                shop.addProperty("id", sellerId);
                shop.addProperty("shopUrl", str(s.accounts.byId(sellerId), "shopUrl"));
                out.add(shop);
            }
        }
        return StubServer.list(out);
    }

    // ---- comments ----

    /** A buyer's comment on a quote given to one of the buyer's demands. */
    JsonObject comment(JsonObject buyer, String replyId, String text, int match, int quality, int service) {
        for (JsonObject b : s.demands.all()) {
            for (JsonObject rep : s.demands.repliesOf(b)) {
                if (replyId.equals(str(rep, "id"))) {
                    if (!str(buyer, "id").equals(str(b, "customerId"))) {
                        throw new Fail("只能评价自己采购的接单");
                    }
                    rep.addProperty("comment", text);
                    rep.addProperty("matchStar", match);
                    rep.addProperty("qualityStar", quality);
                    rep.addProperty("serviceStar", service);
                    rep.addProperty("commentTime", System.currentTimeMillis());
                    return s.demands.replyView(rep, str(buyer, "id"));
                }
            }
        }
        throw new Fail("接单不存在");
    }

    /** GET /v1/comment: my quotes that buyers commented on, newest comment first, with their demand. */
    private JsonObject comments(StubServer.Req r) {
        String uid = str(r.user(), "id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : s.demands.all()) {
            for (JsonObject rep : s.demands.repliesOf(b)) {
                if (uid.equals(str(rep, "sellerId")) && rep.has("commentTime")) {
                    mine.add(rep);
                }
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject rep) -> rep.get("commentTime").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rep : mine) {
            JsonObject v = s.demands.replyView(rep, uid);
            v.addProperty("content", str(rep, "comment")); // the row shows the buyer's words
            v.add("buy", s.demands.view(s.demands.buy(str(rep, "buyId")), uid));
            out.add(v);
        }
        return page(r, out);
    }

    // ---- sample requests ----

    /** A buyer asks a shop for samples of some of its goods on sale. */
    JsonObject request(JsonObject buyer, String mark, List<String> clothIds) {
        if (clothIds.isEmpty()) {
            throw new Fail("请选择要索样的布料");
        }
        String sellerId = null;
        for (String id : clothIds) {
            String owner = str(s.goods.find(id), "sellerId");
            if (sellerId != null && !sellerId.equals(owner)) {
                throw new Fail("一次只能向一家店铺索样");
            }
            sellerId = owner;
        }
        if (sellerId.equals(str(buyer, "id"))) {
            throw new Fail("不能向自己索样");
        }
        JsonObject req = new JsonObject();
        req.addProperty("id", s.newId());
        req.addProperty("buyerId", str(buyer, "id"));
        req.addProperty("sellerId", sellerId);
        req.add("clothIds", strings(clothIds));
        req.addProperty("mark", mark);
        req.addProperty("status", PENDING);
        req.addProperty("createTime", System.currentTimeMillis());
        requests.add(req);
        return template(req, str(buyer, "id"));
    }

    /**
     * A request as RequestTemplate {id, cloth (ClothDetail), status, user (the buyer), number};
     * each cloth row's number is its 货号, else its code, and its mark the buyer's note.
     */
    private JsonObject template(JsonObject req, String viewerId) {
        JsonObject v = new JsonObject();
        v.addProperty("id", str(req, "id"));
        JsonArray cloth = new JsonArray();
        for (String id : strings(req.get("clothIds"))) {
            try {
                JsonObject c = s.goods.view(s.goods.find(id), viewerId);
                c.addProperty("number", empty(str(c, "number")) ? str(c, "code") : str(c, "number"));
                c.addProperty("mark", str(req, "mark"));
                cloth.add(c);
            } catch (Fail gone) {
                // goods deleted since; the request stays
            }
        }
        v.add("cloth", cloth);
        v.addProperty("number", strings(req.get("clothIds")).size());
        v.addProperty("status", str(req, "status"));
        v.add("user", s.accounts.pub(s.accounts.byId(str(req, "buyerId")), viewerId));
        v.addProperty("createTime", req.get("createTime").getAsLong());
        v.addProperty("createTimeString", formatTime(req.get("createTime").getAsLong()));
        return v;
    }

    /** GET /v1/request: the sample requests my shop received, newest first. */
    private JsonObject requestList(StubServer.Req r) {
        String uid = str(r.user(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (uid.equals(str(requests.get(i), "sellerId"))) {
                out.add(template(requests.get(i), uid));
            }
        }
        return page(r, out);
    }
}
