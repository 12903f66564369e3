/*
 * Stand-in backend for the app's tests and start: buyers' demands (loaded from the seed; buyers
 * use another app) and what a seller does with them: lists (all, filters, quoted by me,
 * recommended by tags, collected), detail, quote and my quote, cancel, update a reply, collect,
 * search and suggestions. Also the cloth/demand tag tree of /v1/tag that demands and shops use.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.*;

class Demands {

    /** Tag type of a tag a user added (system tags keep the seed's types). */
    static final int USER_TAG = 3;
    static final int OPEN = 1;

    private final StubServer s;
    private final Map<String, JsonObject> buys = new LinkedHashMap<>();
    private final Map<String, JsonObject> replies = new LinkedHashMap<>();
    /** cancelled replies: they still count against the day's quota */
    private final List<JsonObject> cancelled = new ArrayList<>();
    private final Set<String> favorites = new HashSet<>(); // userId|buyId
    /** model -> root tags (system tree from the seed) */
    private final Map<String, JsonArray> trees = new LinkedHashMap<>();
    /** every system tag by id, and user tags {id, pid, name, owner, model} */
    private final Map<String, JsonObject> tagsById = new LinkedHashMap<>();
    private final Map<String, String> parents = new LinkedHashMap<>();
    private final List<JsonObject> userTags = new ArrayList<>();
    private int quotesPerDay = 10;

    Demands(StubServer s) {
        this.s = s;
        s.route("GET", "/redwood/v1/buy", this::list);
        s.route("GET", "/redwood/v1/buy/{}", r -> ok(view(buy(r.arg(0)), r.uid())));
        s.route("POST", "/redwood/v1/favorite", r -> collect(r, true, r.need("id")));
        s.route("DELETE", "/redwood/v1/favorite/{}", r -> collect(r, false, r.arg(0)));
        s.route("POST", "/redwood/v2/reply", this::quote);
        s.route("GET", "/redwood/v2/reply/{}", r -> ok(replyView(myReply(r, r.arg(0)), r.uid())));
        s.route("DELETE", "/redwood/v2/reply/{}", this::cancel);
        s.route("GET", "/v1/reply", this::replyList);
        s.route("POST", "/v1/reply", this::quoteForm);
        s.route("POST", "/v1/reply/{}", this::updateReply);
        s.route("PUT", "/v1/reply/{}", this::updateReply);
        s.route("GET", "/v1/tag", r -> StubServer.list(tree(r.get("_model", "Cloth"),
                "my".equals(r.get("_function")) ? r.user() : null)));
        s.route("POST", "/v1/tag", this::addTag);
        s.route("DELETE", "/v1/tag/{}", this::deleteTag);
        s.route("GET", "/v1/key", this::suggest);
    }

    void seed(JsonObject seed) {
        if (seed.has("quotesPerDay")) {
            quotesPerDay = seed.get("quotesPerDay").getAsInt();
        }
        JsonObject tags = seed.getAsJsonObject("tags");
        for (Map.Entry<String, JsonElement> e : tags.entrySet()) {
            trees.put(e.getKey(), e.getValue().getAsJsonArray());
            index(e.getValue().getAsJsonArray(), null);
        }
        for (JsonElement e : seed.getAsJsonArray("demands")) {
            add(copy(e.getAsJsonObject()));
        }
    }

    /** A buyer's demand as the seed writes it (buyer phone, createTime "yyyy-MM-dd HH:mm"). */
    JsonObject add(JsonObject d) {
        JsonObject buyer = s.accounts.byPhone(str(d, "buyer"));
        if (buyer == null) {
            throw new IllegalStateException("seed demand names an unknown buyer " + str(d, "buyer"));
        }
        d.remove("buyer");
        d.addProperty("customerId", str(buyer, "id"));
        if (!d.has("id")) {
            d.addProperty("id", s.newId());
        }
        d.addProperty("createTime", parseTime(str(d, "createTime")));
        d.addProperty("statusChangeTime", d.get("createTime").getAsLong());
        if (!d.has("status")) {
            d.addProperty("status", OPEN);
        }
        if (!d.has("name")) {
            d.addProperty("name", str(buyer, "realName"));
        }
        buys.put(str(d, "id"), d);
        return d;
    }

    private void index(JsonArray tags, String parent) {
        for (JsonElement e : tags) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("value")) {
                t.add("value", new JsonArray());
            }
            if (!t.has("type")) {
                t.addProperty("type", 0);
            }
            tagsById.put(str(t, "id"), t);
            if (parent != null) {
                parents.put(str(t, "id"), parent);
            }
            index(t.getAsJsonArray("value"), str(t, "id"));
        }
    }

    // ---- tags ----

    /** The tags named by a csv of ids, flat ({id, name, type, icon}). */
    JsonArray tagArray(String ids) {
        JsonArray a = new JsonArray();
        for (String id : csv(ids)) {
            JsonObject t = tagsById.get(id);
            if (t == null) {
                for (JsonObject u : userTags) {
                    if (id.equals(str(u, "id"))) {
                        t = u;
                    }
                }
            }
            if (t != null) {
                JsonObject flat = new JsonObject();
                flat.addProperty("id", id);
                flat.addProperty("name", str(t, "name"));
                flat.addProperty("type", t.has("type") ? t.get("type").getAsInt() : USER_TAG);
                flat.addProperty("icon", str(t, "icon"));
                flat.add("value", new JsonArray());
                a.add(flat);
            }
        }
        return a;
    }

    /** The parent id of a system or user tag, or null for a root or an unknown id. */
    private String parentOf(String id) {
        if (id == null || parents.containsKey(id)) {
            return id == null ? null : parents.get(id);
        }
        for (JsonObject u : userTags) {
            if (id.equals(str(u, "id"))) {
                return str(u, "pid");
            }
        }
        return null;
    }

    private String rootOf(String id) {
        while (parentOf(id) != null) {
            id = parentOf(id);
        }
        return id;
    }

    /**
     * A user's main business: the Cloth tree (with the user's own tags) cut down to the given
     * leaf ids and the tags above them, nested as the app reads User.tagArray.
     */
    JsonArray tagTree(String ids, JsonObject user) {
        Set<String> keep = new HashSet<>();
        for (String id : csv(ids)) {
            for (String t = id; t != null; t = parentOf(t)) {
                keep.add(t);
            }
        }
        return prune(tree("Cloth", user), keep);
    }

    private static JsonArray prune(JsonArray tags, Set<String> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : tags) {
            JsonObject t = e.getAsJsonObject();
            if (keep.contains(str(t, "id"))) {
                t.add("value", prune(t.getAsJsonArray("value"), keep));
                out.add(t);
            }
        }
        return out;
    }

    String tagName(String id) {
        JsonArray a = tagArray(id);
        return a.size() == 0 ? null : str(a.get(0).getAsJsonObject(), "name");
    }

    /** A tag id with all its descendants' ids. */
    Set<String> withChildren(Set<String> ids) {
        Set<String> out = new HashSet<>(ids);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Map.Entry<String, String> e : parents.entrySet()) {
                if (out.contains(e.getValue()) && out.add(e.getKey())) {
                    grew = true;
                }
            }
        }
        return out;
    }

    /** The system tree of a model; with a user, that user's own tags added under their parents. */
    JsonArray tree(String model, JsonObject user) {
        JsonArray roots = trees.get(model);
        JsonArray copy = roots == null ? new JsonArray() : copy(wrap(roots)).getAsJsonArray("v");
        if (user != null) {
            for (JsonObject t : userTags) {
                if (str(user, "id").equals(str(t, "owner")) && model.equals(str(t, "model"))) {
                    JsonObject parent = findIn(copy, str(t, "pid"));
                    if (parent != null) {
                        JsonObject node = new JsonObject();
                        node.addProperty("id", str(t, "id"));
                        node.addProperty("name", str(t, "name"));
                        node.addProperty("type", USER_TAG);
                        node.add("value", new JsonArray());
                        parent.getAsJsonArray("value").add(node);
                    }
                }
            }
        }
        return copy;
    }

    private static JsonObject wrap(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("v", a);
        return o;
    }

    private static JsonObject findIn(JsonArray tags, String id) {
        for (JsonElement e : tags) {
            JsonObject t = e.getAsJsonObject();
            if (id.equals(str(t, "id"))) {
                return t;
            }
            JsonObject inner = findIn(t.getAsJsonArray("value"), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * POST /v1/tag: SaveTagJob's {pid, tag} adds a tag of the user's own under pid; the
     * {_model, pid, tag} that DemandTagEditor posts as the user types searches instead, under no
     * parent (the older tag screens) the model's whole tree.
     */
    private JsonObject addTag(StubServer.Req r) {
        JsonObject user = r.user();
        String model = r.get("_model", "Cloth");
        if (r.get("_model") != null && r.get("pid") == null) {
            return StubServer.list(search(tree(model, user), r.need("tag").trim(), null));
        }
        String pid = r.need("pid");
        String name = r.need("tag").trim();
        JsonObject parent = findIn(tree(model, user), pid);
        if (parent == null) {
            throw new Fail("上级标签不存在");
        }
        if (r.get("_model") != null) {
            return StubServer.list(search(tree(model, user), name, parent));
        }
        for (JsonElement e : parent.getAsJsonArray("value")) {
            if (name.equals(str(e.getAsJsonObject(), "name"))) {
                throw new Fail("标签已存在");
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", pid + "_" + name); // ids hold their parent's id, as the app's tag pickers read them
        t.addProperty("pid", pid);
        t.addProperty("name", name);
        t.addProperty("owner", str(user, "id"));
        t.addProperty("model", model);
        userTags.add(t);
        JsonObject answer = StubServer.list(tree(model, user));
        answer.addProperty("msg", "添加成功");
        return answer;
    }

    /** Tags of a tree whose names hold a key, one per name, leaving out those already under parent (if any). */
    private static JsonArray search(JsonArray tags, String key, JsonObject parent) {
        Set<String> names = new HashSet<>();
        for (JsonElement e : parent == null ? new JsonArray() : parent.getAsJsonArray("value")) {
            names.add(str(e.getAsJsonObject(), "name"));
        }
        JsonArray out = new JsonArray();
        List<JsonArray> todo = new ArrayList<>();
        todo.add(tags);
        while (!todo.isEmpty()) {
            for (JsonElement e : todo.remove(0)) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "name").contains(key) && names.add(str(t, "name"))) {
                    JsonObject found = new JsonObject();
                    found.addProperty("id", str(t, "id"));
                    found.addProperty("name", str(t, "name"));
                    found.add("value", new JsonArray());
                    out.add(found);
                }
                todo.add(t.getAsJsonArray("value"));
            }
        }
        return out;
    }

    private JsonObject deleteTag(StubServer.Req r) {
        JsonObject user = r.user();
        for (JsonObject t : userTags) {
            if (r.arg(0).equals(str(t, "id"))) {
                if (!str(user, "id").equals(str(t, "owner"))) {
                    throw new Fail("不能删除他人的标签");
                }
                userTags.remove(t);
                JsonObject answer = StubServer.list(tree(str(t, "model"), user));
                answer.addProperty("msg", "删除成功");
                return answer;
            }
        }
        throw new Fail(tagsById.containsKey(r.arg(0)) ? "系统标签不能删除" : "标签不存在");
    }

    // ---- demands ----

    JsonObject buy(String id) {
        JsonObject b = buys.get(id);
        if (b == null) {
            throw new Fail("采购需求不存在");
        }
        return b;
    }

    int countBy(String customerId) {
        int n = 0;
        for (JsonObject b : buys.values()) {
            n += customerId.equals(str(b, "customerId")) ? 1 : 0;
        }
        return n;
    }

    Iterable<JsonObject> all() {
        return buys.values();
    }

    List<JsonObject> repliesOf(JsonObject buy) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rep : replies.values()) {
            if (str(buy, "id").equals(str(rep, "buyId"))) {
                out.add(rep);
            }
        }
        return out;
    }

    private JsonObject replyOf(String buyId, String sellerId) {
        for (JsonObject rep : replies.values()) {
            if (buyId.equals(str(rep, "buyId")) && sellerId != null && sellerId.equals(str(rep, "sellerId"))) {
                return rep;
            }
        }
        return null;
    }

    /** The Buy JSON as a viewer sees it (with the older RequestCloth keys beside). */
    JsonObject view(JsonObject b, String viewerId) {
        JsonObject v = copy(b);
        JsonObject buyer = s.accounts.byId(str(b, "customerId"));
        JsonObject pub = s.accounts.pub(buyer, viewerId);
        v.remove("customerId");
        v.add("customer", pub);
        v.add("user", pub);
        v.addProperty("userId", str(buyer, "id"));
        List<JsonObject> reps = repliesOf(b);
        v.addProperty("replies", reps.size());
        JsonObject mine = replyOf(str(b, "id"), viewerId);
        JsonObject viewer = s.accounts.byId(viewerId);
        boolean seller = viewer != null && Accounts.type(viewer) == Accounts.SELLER;
        v.addProperty("isReply", mine != null ? 1 : 0);
        v.addProperty("replyId", mine == null ? null : str(mine, "id"));
        // the app reads it for both quoting and cancelling a quote: the demand is open to this seller
        v.addProperty("canReply", seller && b.get("status").getAsInt() == OPEN ? 1 : 0);
        v.addProperty("isFavorite", favorites.contains(viewerId + "|" + str(b, "id")) ? 1 : 0);
        v.addProperty("favorites", countFavorites(str(b, "id")));
        v.addProperty("clicks", s.shops.clicks("Buy", str(b, "id")));
        v.add("tagArray", tagArray(str(b, "tags")));
        List<String> sellerUrls = new ArrayList<>();
        for (JsonObject rep : reps) {
            JsonObject sel = s.accounts.byId(str(rep, "sellerId"));
            String url = sel == null ? null : str(sel, "shopUrl");
            if (empty(url) && sel != null) {
                url = str(sel.getAsJsonObject("account"), "headUrl");
            }
            if (!empty(url)) {
                sellerUrls.add(url);
            }
        }
        v.add("sellerUrls", strings(sellerUrls));
        v.addProperty("createTimeString", formatTime(b.get("createTime").getAsLong()));
        v.addProperty("imgUrl", String.join(",", strings(b.get("imgs"))));
        // the older RequestCloth keys: my quotes and favourite as counts, the buyer's place and tel
        v.addProperty("myReplies", v.get("isReply").getAsInt());
        v.addProperty("myFavorites", v.get("isFavorite").getAsInt());
        v.addProperty("loc", str(buyer, "province") + " " + str(buyer, "city"));
        v.addProperty("tel", empty(str(buyer, "tel")) ? Accounts.phone(buyer) : str(buyer, "tel"));
        v.addProperty("topTimeString", str(v, "createTimeString"));
        return v;
    }

    private int countFavorites(String buyId) {
        int n = 0;
        for (String f : favorites) {
            n += f.endsWith("|" + buyId) ? 1 : 0;
        }
        return n;
    }

    /** GET /redwood/v1/buy: _function all|my|reply|recommend|favorite|other, key, tags, paging. */
    private JsonObject list(StubServer.Req r) {
        String fn = r.get("_function", "all");
        JsonObject user = "all".equals(fn) ? r.userOrNull() : r.user();
        String uid = user == null ? null : str(user, "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : buys.values()) {
            int status = b.get("status").getAsInt();
            boolean mine = uid != null && uid.equals(str(b, "customerId"));
            boolean replied = replyOf(str(b, "id"), uid) != null;
            boolean keep;
            switch (fn) {
                case "my":
                    keep = mine;
                    break;
                case "reply":
                    keep = replied;
                    break;
                case "favorite":
                    keep = favorites.contains(uid + "|" + str(b, "id"));
                    break;
                case "other":
                    keep = status == OPEN && !replied && !mine;
                    break;
                default: // all, recommend
                    keep = status > 0;
            }
            if (keep) {
                found.add(b);
            }
        }
        found = filter(found, r.get("key"), r.get("tags"));
        if ("recommend".equals(fn)) {
            found = recommend(found, user);
        } else if ("reply".equals(fn)) {
            final String me = uid;
            found.sort(Comparator.comparingLong((JsonObject b) ->
                    replyOf(str(b, "id"), me).get("createTime").getAsLong()).reversed());
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject b : found) {
            views.add(view(b, uid));
        }
        return page(r, views);
    }

    /**
     * Keeps demands matching a text or image key and a csv of tag ids; newest first. Ids of one
     * group (parent) are alternatives, groups must all match; a "全部" leaf stands for its whole
     * category, and the categories under the root "全部" filter nothing.
     */
    private List<JsonObject> filter(List<JsonObject> in, String key, String tags) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, Set<String>> groups = new LinkedHashMap<>();
        for (String id : csv(tags)) {
            String group = parentOf(id);
            String wanted = "全部".equals(tagName(id)) && parentOf(group) != null ? parentOf(group) : id;
            if (!"全部".equals(rootOf(wanted))) {
                groups.computeIfAbsent(String.valueOf(group), g -> new HashSet<>()).add(wanted);
            }
        }
        boolean image = isImageUrl(key);
        for (JsonObject b : in) {
            boolean tagged = true;
            for (Set<String> any : groups.values()) {
                tagged &= intersects(withChildren(any), csv(str(b, "tags")));
            }
            if (!tagged) {
                continue;
            }
            if (key != null && !image && !matchesText(b, key)) {
                continue;
            }
            if (image && s.uploads.bestDistance(key, strings(b.get("imgs"))) > 16) {
                continue;
            }
            out.add(b);
        }
        if (image) {
            out.sort(Comparator.comparingInt(b -> s.uploads.bestDistance(key, strings(b.get("imgs")))));
        } else {
            out.sort(Comparator.comparingLong((JsonObject b) -> b.get("createTime").getAsLong()).reversed());
        }
        return out;
    }

    private static boolean intersects(Set<String> a, List<String> b) {
        for (String x : b) {
            if (a.contains(x)) {
                return true;
            }
        }
        return false;
    }

    /** Every word of the key appears in the title, content, tag names, props or buyer's company. */
    private boolean matchesText(JsonObject b, String key) {
        StringBuilder text = new StringBuilder();
        text.append(str(b, "title")).append(' ').append(str(b, "content")).append(' ');
        for (String id : csv(str(b, "tags"))) {
            text.append(tagName(id)).append(' ');
        }
        if (b.has("props")) {
            for (JsonElement p : b.getAsJsonArray("props")) {
                text.append(str(p.getAsJsonObject(), "name")).append(str(p.getAsJsonObject(), "value")).append(' ');
            }
        }
        JsonObject buyer = s.accounts.byId(str(b, "customerId"));
        text.append(str(buyer, "company"));
        return hasEveryWord(text.toString(), key);
    }

    /** Open demands sharing a tag with the seller's main business, most shared tags first. */
    private List<JsonObject> recommend(List<JsonObject> in, JsonObject user) {
        Set<String> mine = withChildren(new HashSet<>(csv(str(user, "tags"))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : in) {
            if (b.get("status").getAsInt() == OPEN && (mine.isEmpty() || overlap(mine, b) > 0)) {
                out.add(b);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject b) -> overlap(mine, b)).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject b) -> b.get("createTime").getAsLong()).reversed()));
        return out;
    }

    private int overlap(Set<String> tags, JsonObject b) {
        int n = 0;
        for (String t : csv(str(b, "tags"))) {
            n += tags.contains(t) ? 1 : 0;
        }
        return n;
    }

    /** Demands matching a seller's tags (used for the seller's demand messages). */
    List<JsonObject> matching(JsonObject seller) {
        if (csv(str(seller, "tags")).isEmpty()) {
            return new ArrayList<>();
        }
        return recommend(new ArrayList<>(buys.values()), seller);
    }

    private JsonObject collect(StubServer.Req r, boolean add, String buyId) {
        JsonObject user = r.user();
        buy(buyId);
        String key = str(user, "id") + "|" + buyId;
        if (add) {
            favorites.add(key);
            return done("收藏成功");
        }
        favorites.remove(key);
        return done("已取消收藏");
    }

    // ---- quotes (replies) ----

    /** Quotes used by a seller since midnight. */
    private int quotesToday(String sellerId) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        List<JsonObject> quotes = new ArrayList<>(replies.values());
        quotes.addAll(cancelled);
        int n = 0;
        for (JsonObject rep : quotes) {
            if (sellerId.equals(str(rep, "sellerId")) && rep.get("createTime").getAsLong() >= c.getTimeInMillis()) {
                n++;
            }
        }
        return n;
    }

    /** POST /redwood/v2/reply: a MyAcceptOrderBean JSON whose orderNumber is the demand id. */
    private JsonObject quote(StubServer.Req r) {
        return quote(r, r.body());
    }

    /**
     * POST /v1/reply: the older quote, the demand's buyId with the fields POST /v1/reply/{id} takes;
     * obj is the demand as the seller now sees it.
     */
    private JsonObject quoteForm(StubServer.Req r) {
        String buyId = r.need("buyId");
        JsonObject bean = new JsonObject();
        bean.addProperty("orderNumber", buyId);
        JsonObject answer = quote(r, bean);
        if (answer.get("success").getAsInt() == OK) {
            fill(replyOf(buyId, r.uid()), r);
            answer.add("obj", view(buy(buyId), r.uid()));
        }
        return answer;
    }

    private JsonObject quote(StubServer.Req r, JsonObject bean) {
        JsonObject user = r.user();
        if (Accounts.type(user) != Accounts.SELLER) {
            throw new Fail("买家账号不能接单");
        }
        String buyId = str(bean, "orderNumber");
        if (empty(buyId)) {
            buyId = r.need("orderNumber");
        }
        JsonObject b = buy(buyId);
        if (b.get("status").getAsInt() != OPEN) {
            throw new Fail("该采购已结束，不能接单");
        }
        String uid = str(user, "id");
        if (replyOf(buyId, uid) != null) {
            throw new Fail("您已接过此单");
        }
        int used = quotesToday(uid);
        if (used >= quotesPerDay) {
            return fail(QUOTA_USED_UP, "今日接单次数已用完，明天再来吧");
        }
        JsonObject rep = copy(bean);
        rep.addProperty("id", s.newId());
        rep.addProperty("buyId", buyId);
        rep.addProperty("orderNumber", buyId);
        rep.addProperty("sellerId", uid);
        rep.addProperty("createTime", System.currentTimeMillis());
        rep.addProperty("ownStatus", rep.has("productSource") ? rep.get("productSource").getAsInt() : 0);
        rep.addProperty("content", str(bean, "sellerMessage"));
        rep.add("imgs", strings(strings(bean.get("imgUrls"))));
        rep.add("colorUrls", strings(strings(bean.get("colorUrls"))));
        replies.put(str(rep, "id"), rep);
        s.messages.quoted(b, user);
        JsonObject answer = ok(replyView(rep, uid), "接单成功");
        answer.addProperty("remain", quotesPerDay - used - 1);
        return answer;
    }

    /** A reply of the caller, by reply id or by demand id. */
    private JsonObject myReply(StubServer.Req r, String id) {
        String uid = str(r.user(), "id");
        JsonObject rep = replies.get(id);
        if (rep == null) {
            rep = replyOf(id, uid);
        }
        if (rep == null) {
            throw new Fail("没有找到接单信息");
        }
        if (!uid.equals(str(rep, "sellerId"))) {
            throw new Fail("不是您的接单");
        }
        return rep;
    }

    /** A reply as MyAcceptOrderBean and Reply (and the older BuyerUser keys). */
    JsonObject replyView(JsonObject rep, String viewerId) {
        JsonObject v = copy(rep);
        JsonObject seller = s.accounts.byId(str(rep, "sellerId"));
        v.add("user", s.accounts.pub(seller, viewerId));
        v.addProperty("userId", str(rep, "sellerId"));
        v.addProperty("createTimeString", formatTime(rep.get("createTime").getAsLong()));
        v.addProperty("imgUrl", String.join(",", strings(rep.get("imgs"))));
        v.addProperty("colorUrl", String.join(",", strings(rep.get("colorUrls"))));
        JsonObject b = buys.get(str(rep, "buyId"));
        if (b != null) {
            v.addProperty("title", empty(str(rep, "title")) ? str(b, "title") : str(rep, "title"));
            v.addProperty("productType", b.has("productType") ? b.get("productType").getAsInt() : 0);
        }
        return v;
    }

    private JsonObject cancel(StubServer.Req r) {
        JsonObject rep = myReply(r, r.arg(0));
        replies.remove(str(rep, "id"));
        cancelled.add(rep); // a cancelled quote still counts against today's quota
        return done("已取消接单");
    }

    /** GET /v1/reply: _function=my (mine only) or all replies of a demand (its buyer). */
    private JsonObject replyList(StubServer.Req r) {
        JsonObject user = r.user();
        JsonObject b = buy(r.need("buyId"));
        boolean owner = str(user, "id").equals(str(b, "customerId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rep : repliesOf(b)) {
            if (owner && !"my".equals(r.get("_function")) || str(user, "id").equals(str(rep, "sellerId"))) {
                out.add(replyView(rep, str(user, "id")));
            }
        }
        return page(r, out);
    }

    /** POST /v1/reply/{id}: edit my reply. */
    private JsonObject updateReply(StubServer.Req r) {
        JsonObject rep = myReply(r, r.arg(0));
        fill(rep, r);
        rep.addProperty("editTime", System.currentTimeMillis());
        return ok(replyView(rep, r.uid()), "修改成功");
    }

    /** A reply's form fields (csv + files for imgUrl / colorUrl). */
    private void fill(JsonObject rep, StubServer.Req r) {
        for (String f : new String[]{"number", "priceUnit", "cutPriceUnit", "content"}) {
            if (r.params.containsKey(f)) {
                rep.addProperty(f, r.params.get(f));
            }
        }
        for (String f : new String[]{"price", "cutPrice"}) {
            if (r.params.containsKey(f)) {
                rep.addProperty(f, dbl(jsonOf(r), f, -1));
            }
        }
        if (r.params.containsKey("ownStatus")) {
            rep.addProperty("ownStatus", r.num("ownStatus", 0));
        }
        if (r.params.containsKey("color")) {
            rep.add("colors", strings(csv(r.params.get("color"))));
            rep.addProperty("color", r.params.get("color"));
        }
        if (r.params.containsKey("imgUrl") || !r.files("imgUrl").isEmpty()) {
            rep.add("imgs", strings(s.uploads.saveAll(r, "imgUrl", "Reply", Uploads.relatives(r.params.get("imgUrl")))));
        }
        if (r.params.containsKey("colorUrl") || !r.files("colorUrl").isEmpty()) {
            rep.add("colorUrls", strings(s.uploads.saveAll(r, "colorUrl", "Reply", Uploads.relatives(r.params.get("colorUrl")))));
        }
    }

    private static JsonObject jsonOf(StubServer.Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    // ---- suggestions ----

    /** GET /v1/key: words starting with or containing the key, from demand titles and tags (Buy) or goods. */
    private JsonObject suggest(StubServer.Req r) {
        String key = r.get("key", "").trim().toLowerCase();
        String model = r.get("_model", "Buy");
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<String> words = new ArrayList<>();
        if ("Buy".equalsIgnoreCase(model)) {
            for (JsonObject b : buys.values()) {
                if (b.get("status").getAsInt() > 0) {
                    words.add(str(b, "title"));
                    for (String t : csv(str(b, "tags"))) {
                        words.add(tagName(t));
                    }
                }
            }
        } else {
            words.addAll(s.goods.words());
        }
        for (String w : words) {
            if (!empty(w) && (key.isEmpty() || w.toLowerCase().contains(key))) {
                counts.merge(w, 1, Integer::sum);
            }
        }
        List<String> sorted = new ArrayList<>(counts.keySet());
        sorted.sort(Comparator.comparingInt((String w) -> w.toLowerCase().startsWith(key) ? 0 : 1)
                .thenComparing(Comparator.comparingInt((String w) -> counts.get(w)).reversed()));
        return StubServer.list(strings(sorted.subList(0, Math.min(10, sorted.size()))));
    }
}
