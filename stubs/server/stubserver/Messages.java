/*
 * Stand-in backend for the app's tests and start: messages. System messages that the server
 * writes when things happen (welcome, demands matching a seller's tags, favourites of a seller's
 * goods or shop, quotes on a buyer's demand), unread counts and anonymous call records.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.*;

class Messages {

    private final StubServer s;
    private final List<JsonObject> messages = new ArrayList<>();
    private final Set<String> notified = new HashSet<>(); // sellerId|buyId
    private final List<JsonObject> calls = new ArrayList<>();

    Messages(StubServer s) {
        this.s = s;
        s.route("GET", "/v1/msg", this::list);
        s.route("GET", "/v1/msg/{}", r -> ok(view(mine(r, r.arg(0)), r.uid())));
        s.route("DELETE", "/v1/msg/{}", r -> {
            JsonObject m = mine(r, r.arg(0));
            messages.remove(m);
            JsonObject answer = done("删除成功");
            answer.addProperty("obj", unread(str(r.user(), "id")));
            return answer;
        });
        s.route("GET", "/v1/count/{}", this::count);
        s.route("POST", "/v1/call", this::call);
        s.route("GET", "/v1/call", this::callList);
    }

    // ---- system messages written by the server ----

    private void add(String toUserId, String model, String objectId, String fromUserId, String title, String msg) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s.newId());
        m.addProperty("toUserId", toUserId);
        m.addProperty("model", model);
        m.addProperty("objectId", objectId);
        m.addProperty("userId", fromUserId);
        m.addProperty("title", title);
        m.addProperty("msg", msg);
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("read", false);
        messages.add(m);
    }

    void welcome(JsonObject u) {
        add(str(u, "id"), "System", null, null, "系统消息",
                Accounts.type(u) == Accounts.SELLER ? "欢迎入驻！完善店铺资料和主营，就能收到匹配的采购需求。" : "欢迎注册！");
        matchDemands(u);
    }

    /** Tells a seller once about each open demand that matches the shop's tags. */
    void matchDemands(JsonObject seller) {
        if (Accounts.type(seller) != Accounts.SELLER) {
            return;
        }
        for (JsonObject b : s.demands.matching(seller)) {
            String key = str(seller, "id") + "|" + str(b, "id");
            if (notified.add(key)) {
                add(str(seller, "id"), "Buy", str(b, "id"), str(b, "customerId"), "新的采购需求",
                        "有买家发布了符合您主营的采购：" + str(b, "title"));
            }
        }
    }

    void quoted(JsonObject buy, JsonObject seller) {
        add(str(buy, "customerId"), "BuyUser", str(buy, "id"), str(seller, "id"), "收到新报价",
                Accounts.displayName(seller) + " 对您的采购“" + str(buy, "title") + "”报了价");
    }

    void favorited(String model, String id, String ownerId, JsonObject by) {
        JsonObject owner = s.accounts.byId(ownerId);
        if (owner == null) {
            return;
        }
        if (model.equals("Product") && owner.get("pushClothFavorite").getAsInt() == 1) {
            add(ownerId, "ClothUser", id, str(by, "id"), "商品被收藏",
                    Accounts.displayName(by) + " 收藏了您的商品");
        } else if (model.equals("Seller") && owner.get("pushSellerFavorite").getAsInt() == 1) {
            add(ownerId, "SellerUser", ownerId, str(by, "id"), "店铺被关注",
                    Accounts.displayName(by) + " 关注了您的店铺");
        }
    }

    // ---- reading ----

    private JsonObject mine(StubServer.Req r, String id) {
        String uid = str(r.user(), "id");
        for (JsonObject m : messages) {
            if (id.equals(str(m, "id")) && uid.equals(str(m, "toUserId"))) {
                return m;
            }
        }
        throw new Fail("消息不存在");
    }

    int unread(String uid) {
        int n = 0;
        for (JsonObject m : messages) {
            n += uid.equals(str(m, "toUserId")) && !m.get("read").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    /** svc Message (getters' names) beside the older keys (record, tab, user, buy, cloth). */
    private JsonObject view(JsonObject m, String viewerId) {
        JsonObject v = copy(m);
        v.remove("toUserId");
        JsonObject from = s.accounts.byId(str(m, "userId"));
        if (from != null) {
            JsonObject pub = s.accounts.pub(from, viewerId);
            v.add("user", pub);
            v.addProperty("nickName", Accounts.displayName(from));
            String head = str(from, "shopUrl");
            v.addProperty("headUrl", empty(head) ? str(from.getAsJsonObject("account"), "headUrl") : head);
            v.addProperty("userType", Accounts.type(from));
        }
        v.addProperty("record", str(m, "msg"));
        v.addProperty("tab", str(m, "model"));
        v.addProperty("createTimeString", formatTime(m.get("createTime").getAsLong()));
        String obj = str(m, "objectId");
        try {
            if (obj != null && str(m, "model").startsWith("Buy")) {
                v.add("buy", s.demands.view(s.demands.buy(obj), viewerId));
            } else if (obj != null && "ClothUser".equals(str(m, "model"))) {
                v.add("cloth", s.goods.view(s.goods.find(obj), viewerId));
            }
        } catch (Fail gone) {
            // the demand or goods was removed since; the message stays
        }
        return v;
    }

    /** GET /v1/msg: my messages, newest first. */
    private JsonObject list(StubServer.Req r) {
        String uid = str(r.user(), "id");
        List<JsonObject> views = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (uid.equals(str(messages.get(i), "toUserId"))) {
                views.add(view(messages.get(i), uid));
            }
        }
        return page(r, views);
    }

    /**
     * GET /v1/count/{model}: Msg = unread messages, which then count as read (the app calls it
     * when the message centre opens: ViewMessageJob); Buy = open demands recommended to me that I
     * haven't quoted; Reply = my quotes. As {success, obj, totalCount}.
     */
    private JsonObject count(StubServer.Req r) {
        JsonObject user = r.user();
        String uid = str(user, "id");
        int n;
        switch (r.arg(0)) {
            case "Msg":
                n = unread(uid);
                for (JsonObject m : messages) {
                    if (uid.equals(str(m, "toUserId"))) {
                        m.addProperty("read", true);
                    }
                }
                break;
            case "Buy":
                n = 0;
                for (JsonObject b : s.demands.matching(user)) {
                    JsonObject v = s.demands.view(b, uid);
                    n += v.get("canReply").getAsInt();
                }
                break;
            case "Reply":
                n = 0;
                for (JsonObject b : s.demands.all()) {
                    n += s.demands.view(b, uid).get("isReply").getAsInt();
                }
                break;
            default:
                throw new Fail("未知类型 " + r.arg(0));
        }
        JsonObject answer = done("");
        answer.addProperty("obj", n);
        answer.addProperty("totalCount", n);
        return answer;
    }

    // ---- calls ----

    /** POST /v1/call: id2, tel2, name2 -> a call record (the server would ring both sides). */
    private JsonObject call(StubServer.Req r) {
        JsonObject me = r.user();
        String id2 = r.need("id2");
        JsonObject other = s.accounts.byId(id2);
        if (other == null) {
            throw new Fail("对方不存在");
        }
        JsonObject c = new JsonObject();
        long now = System.currentTimeMillis();
        c.addProperty("id", s.newId());
        c.addProperty("userId", str(me, "id"));
        c.addProperty("userId2", id2);
        c.addProperty("tel", Accounts.phone(me));
        c.addProperty("tel2", r.get("tel2", Accounts.phone(other)));
        c.addProperty("name", Accounts.displayName(me));
        c.addProperty("name2", r.get("name2", Accounts.displayName(other)));
        c.addProperty("length", 0);
        c.addProperty("status", 0);
        c.addProperty("createTime", now);
        calls.add(c);
        return ok(callView(c, str(me, "id")), "正在为您接通，请注意接听来电");
    }

    /**
     * A record as the viewer sees it (TelListAdapter, TelMessageFragment): name, user and the "2"
     * fields are the other party, the one a call back goes to; status 2 = I called, 0 = I was
     * called.
     */
    private JsonObject callView(JsonObject c, String viewerId) {
        JsonObject v = copy(c);
        boolean mine = viewerId.equals(str(c, "userId"));
        String other = mine ? str(c, "userId2") : str(c, "userId");
        if (!mine) {
            v.addProperty("userId", viewerId);
            v.addProperty("userId2", other);
            v.addProperty("tel", str(c, "tel2"));
            v.addProperty("tel2", str(c, "tel"));
            v.addProperty("name2", str(c, "name"));
        }
        v.addProperty("name", str(v, "name2"));
        v.addProperty("status", mine ? 2 : 0);
        v.add("user", s.accounts.pub(s.accounts.byId(other), viewerId));
        v.addProperty("createTimeString", formatTime(c.get("createTime").getAsLong()));
        v.addProperty("editTimeString", formatTime(c.get("createTime").getAsLong()));
        v.addProperty("answerTimeString", "");
        return v;
    }

    /** GET /v1/call: my call records (made or received), newest first, paged. */
    private JsonObject callList(StubServer.Req r) {
        String uid = str(r.user(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (int i = calls.size() - 1; i >= 0; i--) {
            JsonObject c = calls.get(i);
            if (uid.equals(str(c, "userId")) || uid.equals(str(c, "userId2"))) {
                out.add(callView(c, uid));
            }
        }
        return page(r, out);
    }
}
