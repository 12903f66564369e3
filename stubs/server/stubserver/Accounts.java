/*
 * Stand-in backend for the app's tests and start: accounts. Phone + MD5 password accounts
 * (sellers type 1, buyers type 0), SMS/voice codes, register, login/token, logout, password
 * reset and change, WeChat binding, user info get/update, the form rules of GET /v1/check and
 * feedback.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import static stubserver.StubServer.*;

class Accounts {

    static final int CUSTOMER = 0, SELLER = 1;
    private static final long CODE_TTL = 10 * 60 * 1000L;
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MD5 = Pattern.compile("^[0-9a-fA-F]{32}$");
    /** User fields a user may change through PUT /seller/my. */
    private static final String[] EDITABLE = {"company", "tel", "province", "city", "area", "addr",
            "descr", "realName", "userName", "shopUrl", "headUrl", "licenceUrl", "latitude", "longitude"};
    private static final String[] FLAGS = {"pushClothFavorite", "pushSellerFavorite", "pushOrderNews"};

    private final StubServer s;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, sentAt, type}
    final List<JsonObject> feedback = new ArrayList<>();
    private final Random random = new Random();
    private JsonObject rules = new JsonObject();

    Accounts(StubServer s) {
        this.s = s;
        s.route("GET", "/v1/check", r -> ok(rules));
        s.route("GET", "/v1/check/nameLegal", this::checkName);
        s.route("POST", "/v1/check/verifyCode", this::verifyCode);
        s.route("POST", "/v1/code", this::sendCode);
        s.route("POST", "/v1/seller", r -> register(r, SELLER));
        s.route("POST", "/v1/customer", r -> register(r, CUSTOMER));
        s.route("POST", "/v1/token", this::login);
        s.route("DELETE", "/v1/token/my", r -> {
            s.logout(r);
            return done("已退出登录");
        });
        s.route("PUT", "/v1/account/my", this::account);
        s.route("GET", "/v1/seller/my", r -> ok(self(r.user())));
        s.route("PUT", "/v1/seller/my", this::update);
        s.route("POST", "/v1/seller/my", this::update);
        s.route("GET", "/v1/seller/{}", r -> profile(r, SELLER));
        s.route("GET", "/v1/customer/{}", r -> profile(r, CUSTOMER));
        s.route("POST", "/v1/feedback", this::feedback);
        s.route("POST", "/v1/certify", this::certify);
    }

    /** Buyer accounts and the form rules from the seed. */
    void seed(JsonObject seed) {
        if (seed.has("validRules")) {
            rules = seed.getAsJsonObject("validRules");
        }
        for (JsonElement e : seed.getAsJsonArray("buyers")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject u = create(str(b, "phone"), str(b, "pwd"), CUSTOMER);
            for (Map.Entry<String, JsonElement> f : b.entrySet()) {
                if (!f.getKey().equals("phone") && !f.getKey().equals("pwd") && !f.getKey().equals("nickName")) {
                    u.add(f.getKey(), f.getValue());
                }
            }
            u.getAsJsonObject("account").addProperty("nickName", str(b, "nickName"));
            u.getAsJsonObject("account").addProperty("headUrl", str(b, "headUrl"));
        }
    }

    // ---- lookups ----

    JsonObject byId(String id) {
        return id == null ? null : users.get(id);
    }

    /** By id, phone, or "my" for the caller. */
    JsonObject find(StubServer.Req r, String idOrPhone) {
        if ("my".equals(idOrPhone)) {
            return r.user();
        }
        JsonObject u = users.get(idOrPhone);
        return u != null ? u : byPhone(idOrPhone);
    }

    JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (phone != null && phone.equals(phone(u))) {
                return u;
            }
        }
        return null;
    }

    Iterable<JsonObject> all() {
        return users.values();
    }

    static String phone(JsonObject u) {
        return str(u.getAsJsonObject("account"), "mobilePhone");
    }

    static int type(JsonObject u) {
        return u.get("type").getAsInt();
    }

    /** A name to show: company, else nick name, else phone. */
    static String displayName(JsonObject u) {
        String c = str(u, "company");
        if (!empty(c)) {
            return c;
        }
        String n = str(u.getAsJsonObject("account"), "nickName");
        return empty(n) ? phone(u) : n;
    }

    String lastCode(String phone) {
        String[] c = codes.get(phone);
        if (c == null) {
            throw new Fail("没有发给 " + phone + " 的验证码");
        }
        return c[0];
    }

    // ---- views ----

    /** The caller's own user JSON, with account.pwd (the app stores it for re-login). */
    JsonObject self(JsonObject u) {
        JsonObject v = copy(u);
        decorate(v, u);
        return v;
    }

    /** Another user's profile, without password or WeChat ids. */
    JsonObject pub(JsonObject u, String viewerId) {
        if (u == null) {
            return null;
        }
        JsonObject v = copy(u);
        JsonObject acc = v.getAsJsonObject("account");
        acc.remove("pwd");
        acc.remove("unionid");
        decorate(v, u);
        v.addProperty("isFavorite", s.shops.isFavorite(viewerId, "Seller", str(u, "id")) ? 1 : 0);
        v.addProperty("myFavorites", v.get("isFavorite").getAsInt()); // the older User key
        return v;
    }

    /** Derived fields, plus the flat keys of the older User shape (name, nickName, phone, imgUrl). */
    private void decorate(JsonObject v, JsonObject u) {
        JsonObject acc = v.getAsJsonObject("account");
        v.add("tagArray", s.demands.tagTree(str(u, "tags"), u));
        v.addProperty("name", str(acc, "mobilePhone"));
        v.addProperty("phone", str(acc, "mobilePhone"));
        v.addProperty("nickName", str(acc, "nickName"));
        if (empty(str(v, "headUrl"))) {
            v.addProperty("headUrl", str(acc, "headUrl"));
        }
        v.addProperty("imgUrl", String.join(",", strings(v.get("imgs"))));
        v.addProperty("favorites", s.shops.holders("Seller", str(u, "id")).size());
        v.addProperty("clicks", s.shops.clicks("Seller", str(u, "id")));
        if (type(u) == CUSTOMER) {
            v.addProperty("buys", s.demands.countBy(str(u, "id")));
        } else {
            v.addProperty("goodsCount", s.goods.countOnSale(str(u, "id")));
        }
    }

    // ---- codes ----

    private JsonObject sendCode(StubServer.Req r) {
        String phone = r.need("mobilePhone");
        checkPhone(phone);
        String key = r.get("key");
        if (key != null) {
            String decoded;
            try {
                decoded = new String(Base64.getMimeDecoder().decode(key.trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                decoded = null;
            }
            if (!phone.equals(decoded)) {
                throw new Fail("非法请求");
            }
        }
        String type = r.get("type", "sms");
        // four digits: the sign-up screen takes a code of exactly 4
        String code = String.format("%04d", random.nextInt(10000));
        // The code is only kept in this map, where lastCode reads it back; no SMS goes out and no
        // voice call is placed, even though the reply for type "voice" says a call will come,
        // unlike a real code service, which delivers the code to the phone.
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis()), type});
        return done("voice".equals(type) ? "验证码将通过语音电话告知，请注意接听" : "验证码已发送");
    }

    /** Checks a code for a phone; consume removes it. */
    private void checkCode(String phone, String code, boolean consume) {
        String[] c = codes.get(phone);
        if (c == null || empty(code)) {
            throw new Fail("请先获取验证码");
        }
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_TTL) {
            codes.remove(phone);
            throw new Fail("验证码已过期，请重新获取");
        }
        if (!c[0].equals(code.trim())) {
            throw new Fail("验证码错误");
        }
        if (consume) {
            codes.remove(phone);
        }
    }

    private static void checkPhone(String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new Fail("手机号格式不正确");
        }
    }

    /** The app sends passwords as their MD5 hex. */
    private static void checkPassword(String pwd) {
        if (pwd == null || !MD5.matcher(pwd).matches()) {
            throw new Fail("密码格式不正确");
        }
    }

    private JsonObject checkName(StubServer.Req r) {
        String phone = r.need("mobilePhone");
        checkPhone(phone);
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        return done("该手机号可以注册");
    }

    private JsonObject verifyCode(StubServer.Req r) {
        checkCode(r.need("name"), r.need("code"), false);
        return done("验证码正确");
    }

    // ---- register and login ----

    JsonObject create(String phone, String pwd, int type) {
        JsonObject u = new JsonObject();
        u.addProperty("id", s.newId());
        u.addProperty("type", type);
        u.addProperty("status", 1);
        u.addProperty("shopType", 0);
        u.addProperty("createTime", System.currentTimeMillis());
        u.addProperty("bramerix", "0"); // a plain seller: nothing here marks another kind
        u.addProperty("province", ""); // unset place reads as empty text
        u.addProperty("city", "");
        for (String f : FLAGS) {
            u.addProperty(f, 1);
        }
        u.add("imgs", new JsonArray());
        JsonObject acc = new JsonObject();
        acc.addProperty("mobilePhone", phone);
        acc.addProperty("pwd", pwd == null ? null : pwd.toLowerCase());
        acc.addProperty("nickName", phone.substring(0, 3) + "****" + phone.substring(7));
        u.add("account", acc);
        users.put(str(u, "id"), u);
        return u;
    }

    private JsonObject register(StubServer.Req r, int type) {
        boolean wechat = "wechat".equals(r.get("_function"));
        String phone = r.need("account.mobilePhone");
        checkPhone(phone);
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        String pwd = r.get("account.pwd");
        String unionid = r.get("account.unionid");
        if (wechat) {
            if (unionid == null) {
                throw new Fail("缺少微信信息");
            }
            if (byUnionid(unionid) != null) {
                throw new Fail("该微信已绑定其他账号");
            }
        } else {
            checkPassword(pwd);
        }
        checkCode(phone, r.get("code"), true);
        JsonObject u = create(phone, pwd, type);
        JsonObject acc = u.getAsJsonObject("account");
        if (wechat) {
            acc.addProperty("unionid", unionid);
            acc.addProperty("wechat", r.get("account.wechat"));
            acc.addProperty("headUrl", r.get("account.headUrl"));
            if (!empty(r.get("account.wechat"))) {
                acc.addProperty("nickName", r.get("account.wechat"));
            }
        }
        apply(r, u);
        s.login(r, str(u, "id"));
        s.messages.welcome(u);
        return withUser(ok(self(u), "注册成功"));
    }

    private JsonObject byUnionid(String unionid) {
        for (JsonObject u : users.values()) {
            if (unionid.equals(str(u.getAsJsonObject("account"), "unionid"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject login(StubServer.Req r) {
        JsonObject u;
        String unionid = r.get("unionid");
        if (unionid != null && r.get("name") == null) {
            u = byUnionid(unionid);
            if (u == null) {
                return fail(WECHAT_NOT_BOUND, "该微信尚未绑定手机号，请先注册");
            }
        } else {
            String name = r.need("name");
            String pwd = r.need("pwd");
            u = byPhone(name);
            if (u == null) {
                throw new Fail("账号不存在");
            }
            String stored = str(u.getAsJsonObject("account"), "pwd");
            if (stored == null || !stored.equalsIgnoreCase(pwd)) {
                throw new Fail("密码错误");
            }
        }
        if (u.get("status").getAsInt() < 0) {
            throw new Fail("账号已被停用");
        }
        String sid = s.login(r, str(u, "id"));
        JsonObject answer = ok(self(u), "登录成功");
        answer.addProperty("jsessionid", sid);
        return withUser(answer);
    }

    // ---- account: resetPwd / updatePwd / bind ----

    private JsonObject account(StubServer.Req r) {
        String fn = r.need("_function");
        switch (fn) {
            case "resetPwd": {
                String phone = r.need("mobilePhone");
                JsonObject u = byPhone(phone);
                if (u == null) {
                    throw new Fail("账号不存在");
                }
                String pwd = r.need("pwd");
                checkPassword(pwd);
                checkCode(phone, r.get("code"), true);
                u.getAsJsonObject("account").addProperty("pwd", pwd.toLowerCase());
                s.logoutEverywhere(str(u, "id"));
                return done("密码已重置，请重新登录");
            }
            case "updatePwd": {
                JsonObject u = r.user();
                JsonObject acc = u.getAsJsonObject("account");
                if (!r.need("pwd2").equalsIgnoreCase(str(acc, "pwd"))) {
                    throw new Fail("原密码错误");
                }
                String pwd = r.need("pwd");
                checkPassword(pwd);
                acc.addProperty("pwd", pwd.toLowerCase());
                return ok(copy(acc), "密码修改成功");
            }
            case "bind": {
                JsonObject u = r.user();
                String unionid = r.need("unionid");
                JsonObject other = byUnionid(unionid);
                if (other != null && other != u) {
                    throw new Fail("该微信已绑定其他账号");
                }
                JsonObject acc = u.getAsJsonObject("account");
                acc.addProperty("unionid", unionid);
                acc.addProperty("wechat", r.get("wechat"));
                return ok(copy(acc), "绑定成功");
            }
            default:
                throw new Fail("未知操作 " + fn);
        }
    }

    // ---- profile ----

    private JsonObject profile(StubServer.Req r, int type) {
        JsonObject u = find(r, r.arg(0));
        if (u == null || type(u) != type && type == SELLER) {
            throw new Fail(type == SELLER ? "店铺不存在" : "用户不存在");
        }
        if (u == r.userOrNull()) {
            return ok(self(u));
        }
        return ok(pub(u, r.uid())); // views count through POST /v1/click
    }

    /** PUT/POST /seller/my: form or JSON fields, and files under their field. */
    private JsonObject update(StubServer.Req r) {
        JsonObject u = r.user();
        String descrRule = check("User.descr", r.get("descr"));
        if (descrRule != null) {
            throw new Fail(descrRule);
        }
        apply(r, u);
        s.messages.matchDemands(u);
        return withUser(ok(self(u), "保存成功"));
    }

    /** The user also under "user", the key the older UpdateUser and UserWrapper read. */
    private static JsonObject withUser(JsonObject answer) {
        answer.add("user", answer.get("obj"));
        return answer;
    }

    /**
     * POST /v1/certify: the shop's certification (licence image under licenceUrl, shop name, tel,
     * address) is kept on the user and waits for review (certifyStatus 0).
     */
    private JsonObject certify(StubServer.Req r) {
        JsonObject u = r.user();
        List<String> licence = s.uploads.saveAll(r, "licenceUrl", "User", new ArrayList<>());
        if (licence.isEmpty()) {
            throw new Fail("请上传营业执照");
        }
        JsonObject certify = new JsonObject();
        certify.addProperty("licenceUrl", licence.get(0));
        for (String f : new String[]{"company", "tel", "province", "city", "area", "addr"}) {
            certify.addProperty(f, r.need(f));
        }
        certify.addProperty("createTime", System.currentTimeMillis());
        u.add("certify", certify);
        u.addProperty("licenceUrl", licence.get(0));
        u.addProperty("certifyStatus", 0);
        return withUser(ok(self(u), "认证资料已提交，请等待审核"));
    }

    /** Copies the editable fields a request carries onto a user. */
    private void apply(StubServer.Req r, JsonObject u) {
        JsonObject acc = u.getAsJsonObject("account");
        for (String f : EDITABLE) {
            if (r.params.containsKey(f)) {
                u.addProperty(f, r.params.get(f));
            }
        }
        for (String f : FLAGS) {
            if (r.params.containsKey(f)) {
                u.addProperty(f, r.num(f, 0));
            }
        }
        if (r.params.containsKey("tags")) {
            u.addProperty("tags", String.join(",", csv(r.params.get("tags"))));
        }
        if (r.params.containsKey("myBusiness")) {
            u.add("myBusiness", strings(java.util.Arrays.asList(r.params.get("myBusiness").split("\\|"))));
        }
        if (r.params.containsKey("keywords")) {
            u.add("keywords", strings(csv(r.params.get("keywords"))));
        }
        for (String f : new String[]{"nickName", "headUrl"}) {
            String v = r.params.containsKey("account." + f) ? r.params.get("account." + f) : r.params.get(f);
            if (v != null) {
                acc.addProperty(f, Uploads.relative(v));
            }
        }
        // shop images: the csv keeps the old ones, files add new ones
        if (r.params.containsKey("imgUrl") || !r.files("imgUrl").isEmpty()) {
            u.add("imgs", strings(s.uploads.saveAll(r, "imgUrl", "User", Uploads.relatives(r.params.get("imgUrl")))));
        }
        List<String> shop = s.uploads.saveAll(r, "shopUrl", "User", new ArrayList<>());
        if (!shop.isEmpty()) {
            u.addProperty("shopUrl", shop.get(0));
        }
        List<String> head = s.uploads.saveAll(r, "account.headUrl", "User", new ArrayList<>());
        if (!head.isEmpty()) {
            acc.addProperty("headUrl", head.get(0));
        }
    }

    /** The message of the first /v1/check rule a value breaks, or null. */
    String check(String name, String value) {
        if (value == null || !rules.has(name)) {
            return null;
        }
        for (JsonElement e : rules.getAsJsonArray(name)) {
            JsonObject rule = e.getAsJsonObject();
            if (!Pattern.compile(str(rule, "regx")).matcher(value).matches()) {
                return str(rule, "msg");
            }
        }
        return null;
    }

    private JsonObject feedback(StubServer.Req r) {
        String content = r.need("content");
        String bad = check("Feedback.content", content);
        if (bad == null && r.get("contact") != null && r.get("contact").contains("@")) {
            bad = check("Feedback.email", r.get("contact"));
        }
        if (bad != null) {
            throw new Fail(bad);
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", s.newId());
        f.addProperty("userId", r.uid());
        f.addProperty("content", content);
        f.addProperty("contact", r.get("contact"));
        f.addProperty("createTime", System.currentTimeMillis());
        feedback.add(f);
        return done("感谢您的反馈");
    }
}
