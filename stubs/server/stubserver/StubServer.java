/*
 * Stand-in backend for the app's tests and start: a small working replacement of the marketplace
 * server (plain JDK HTTP server, in-memory state, 127.0.0.1 only). This file is the HTTP plumbing:
 * routing, query/url-encoded/multipart/JSON parsing, the app's response wrappers and sessions by
 * cookie, and the help pages (/page.html). The areas (Accounts, Uploads, Demands, Goods, Shops,
 * Messages, Fitting) register their routes here.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** Success codes the app knows. */
    public static final int OK = 1, FAIL = 0, NOT_LOGGED_IN = 10009, WECHAT_NOT_BOUND = 10016,
            QUOTA_USED_UP = 20019;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final Accounts accounts;
    final Uploads uploads;
    final Demands demands;
    final Goods goods;
    final Shops shops;
    final Messages messages;
    final Fitting fitting;
    final Versions versions;
    final Points points;
    final Older older;

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    /** session id -> user id */
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** help pages by name {title, body}, from the seed */
    private JsonObject pages = new JsonObject();
    private long nextId = 100000; // seed ids stay below this

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        uploads = new Uploads(this);
        accounts = new Accounts(this);
        demands = new Demands(this);
        goods = new Goods(this);
        shops = new Shops(this);
        messages = new Messages(this);
        fitting = new Fitting(this);
        versions = new Versions(this);
        points = new Points(this);
        older = new Older(this);
        // test aid, not part of the app's API: the SMS/voice code the server sent to a phone
        route("GET", "/test/sms-code", r -> ok(new JsonPrimitive(accounts.lastCode(r.need("phone")))));
        loadSeed();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server can't start on port " + port, e);
        }
    }

    /** Test aid: a seller account with this phone and plain password, as if registered. */
    public synchronized JsonObject addSeller(String phone, String password) {
        return accounts.create(phone, md5(password), Accounts.SELLER);
    }

    /** Test aid: the stored account of a phone, or null. */
    public synchronized JsonObject user(String phone) {
        return accounts.byPhone(phone);
    }

    /** Test aid: goods on shelf in a seller's shop, with a csv of tag ids and one image path. */
    public synchronized JsonObject addGoods(String sellerPhone, String title, String tags, String imgUrl) {
        return goods.addOnShelf(accounts.byPhone(sellerPhone), title, tags, imgUrl);
    }

    /** Test aid: whether a user holds a favourite of a goods or shop (model Product or Seller). */
    public synchronized boolean isFavorite(String phone, String model, String id) {
        return shops.isFavorite(str(accounts.byPhone(phone), "id"), model, id);
    }

    /** Test aid: a demand a buyer posts (buyers use another app), with a csv of tag ids. */
    public synchronized JsonObject addDemand(String buyerPhone, String title, String tags) {
        JsonObject d = new JsonObject();
        d.addProperty("buyer", buyerPhone);
        d.addProperty("title", title);
        d.addProperty("tags", tags);
        d.add("imgs", new JsonArray());
        return demands.add(d);
    }

    /** Test aid: the quotes (replies) stored for a demand. */
    public synchronized List<JsonObject> quotes(String buyId) {
        return demands.repliesOf(demands.buy(buyId));
    }

    /** Test aid: ends every session of a phone's account, as when sessions expire. */
    public synchronized void endSessions(String phone) {
        logoutEverywhere(str(accounts.byPhone(phone), "id"));
    }

    /** Test aid: the feedback the server has received, oldest first. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(accounts.feedback);
    }

    /** Test aid: publishes the latest version of an app, which GET /v1/version then answers. */
    public synchronized void publishVersion(String appId, int build, String version, String changeLog,
            int lastForceUpdateBuild, String url) {
        versions.publish(appId, build, version, changeLog, lastForceUpdateBuild, url);
    }

    /** Test aid: the URLs of the files a phone's account uploaded, oldest first. */
    public synchronized List<String> uploadsOf(String phone) {
        return uploads.of(str(accounts.byPhone(phone), "id"));
    }

    /** Test aid: keeps a file (a release APK, say) as if uploaded and returns its URL path. */
    public synchronized String keepFile(String name, String type, byte[] data) {
        return uploads.keep(name, type, data, null, "Release");
    }

    /** Test aid: records points for a phone's account, as when the server awards or spends them. */
    public synchronized void addPoints(String phone, int point, String descr) {
        points.add(str(accounts.byPhone(phone), "id"), point, descr);
    }

    /** Test aid: the stored goods of a seller's phone, oldest first. */
    public synchronized List<JsonObject> goodsOf(String phone) {
        return goods.of(str(accounts.byPhone(phone), "id"));
    }

    /** Test aid: the goods tags of a kind ("structure", "usage", "type") that a seller sees. */
    public synchronized JsonArray goodsTags(String phone, String kind) {
        return goods.tagBean(accounts.byPhone(phone)).getAsJsonArray(kind);
    }

    /** Test aid: a buyer asks a shop for samples of its goods, with a note (buyers use another app). */
    public synchronized JsonObject requestSamples(String buyerPhone, String mark, String... clothIds) {
        return older.request(accounts.byPhone(buyerPhone), mark, java.util.Arrays.asList(clothIds));
    }

    /** Test aid: the voice note a buyer records for a demand (an mp3 and its seconds). */
    public synchronized void voiceNote(String buyId, byte[] mp3, int seconds) {
        JsonObject b = demands.buy(buyId);
        b.addProperty("voiceUrl", uploads.keep("voice.mp3", "audio/mpeg", mp3, str(b, "customerId"), "Buy"));
        b.addProperty("voiceTime", seconds);
    }

    /** Test aid: a buyer comments on a quote given to the buyer's demand. */
    public synchronized JsonObject commentQuote(String buyerPhone, String replyId, String comment) {
        return older.comment(accounts.byPhone(buyerPhone), replyId, comment, 5, 5, 5);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- seed ----

    private void loadSeed() {
        // the class path first, then -Dstubserver.seed, then the source tree from the project root
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            java.io.File f = new java.io.File(System.getProperty("stubserver.seed", "stubs/server/stubserver/seed.json"));
            try {
                in = f.exists() ? new java.io.FileInputStream(f) : null;
            } catch (IOException e) {
                in = null;
            }
        }
        if (in == null) {
            throw new IllegalStateException("seed.json not found beside StubServer");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(reader).getAsJsonObject();
            synchronized (this) {
                uploads.seed(seed.getAsJsonArray("images"));
                accounts.seed(seed);
                demands.seed(seed);
                goods.seed(seed);
                pages = seed.getAsJsonObject("pages");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- routing ----

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** A failure answered as {success: code, msg}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(FAIL, msg);
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/");
            this.handler = handler;
        }

        List<String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) {
                return null;
            }
            List<String> args = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("{}")) {
                    args.add(Req.decode(path[i].replace("+", "%2B"))); // a tag id may be Chinese
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return args;
        }
    }

    /** Registers a handler; "{}" in the pattern is a path argument. First match wins. */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/upload/") || path.startsWith("/img/")) {
                serveFile(ex, URLDecoder.decode(path, "UTF-8"));
                return;
            }
            if (path.equals("/page.html")) {
                servePage(ex);
                return;
            }
            Req r = new Req(this, ex);
            String[] parts = trim(r.path).substring(1).split("/");
            JsonObject answer = null;
            synchronized (this) {
                for (Route route : routes) {
                    List<String> args = route.match(r.method, parts);
                    if (args != null) {
                        r.args = args;
                        try {
                            answer = route.handler.handle(r);
                        } catch (Fail f) {
                            answer = fail(f.code, f.getMessage());
                        }
                        break;
                    }
                }
            }
            if (answer == null) {
                send(ex, 404, fail(404, "no such endpoint: " + r.method + " " + r.path), r);
            } else {
                send(ex, 200, answer, r);
            }
        } catch (com.google.gson.JsonParseException e) {
            send(ex, 200, fail(FAIL, "请求格式错误"), null);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = fail(500, "服务器错误: " + e);
            send(ex, 500, err, null);
        } finally {
            ex.close();
        }
    }

    private static String trim(String path) {
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    private void send(HttpExchange ex, int status, JsonObject body, Req r) throws IOException {
        if (r != null && r.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Uploads.Stored f;
        synchronized (this) {
            f = uploads.find(path);
        }
        if (f == null || !"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
            byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, msg.length);
            ex.getResponseBody().write(msg);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, f.data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(f.data);
        }
    }

    /** GET /page.html?name=: a help page the app opens in its web view, as plain HTML. */
    private void servePage(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        JsonElement page = query == null || !query.startsWith("name=") ? null : pages.get(query.substring(5));
        String html = page == null ? "not found" : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + str(page.getAsJsonObject(), "title") + "</title></head><body><h1>" + str(page.getAsJsonObject(), "title")
                + "</h1><p>" + str(page.getAsJsonObject(), "body") + "</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- sessions ----

    /** Opens a session for the user and sets its cookie on the answer. */
    String login(Req r, String userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String sid = hex(b);
        sessions.put(sid, userId);
        r.setCookie = "JSESSIONID=" + sid + "; Path=/; HttpOnly";
        r.session = sid;
        return sid;
    }

    void logout(Req r) {
        if (r.session != null) {
            sessions.remove(r.session);
        }
        r.setCookie = "JSESSIONID=; Path=/; Max-Age=0";
    }

    /** Ends every session of a user (after a password reset). */
    void logoutEverywhere(String userId) {
        sessions.values().removeIf(userId::equals);
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    // ---- wrappers ----

    static JsonObject base(int success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg == null ? "" : msg);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        return base(code, msg);
    }

    /** Plain {success:1, msg}. */
    static JsonObject done(String msg) {
        return base(OK, msg);
    }

    /** ObjectWrapper {success, msg, obj}. */
    static JsonObject ok(JsonElement obj) {
        JsonObject o = base(OK, "");
        o.add("obj", obj);
        return o;
    }

    static JsonObject ok(JsonElement obj, String msg) {
        JsonObject o = ok(obj);
        o.addProperty("msg", msg);
        return o;
    }

    /** ResponseListWrapper {success, msg, result, hasNextPage}. */
    static JsonObject list(Iterable<? extends JsonElement> items) {
        JsonObject o = base(OK, "");
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        o.add("result", a);
        o.addProperty("hasNextPage", 0);
        return o;
    }

    /**
     * ResponseWrapper {success, msg, page:{result, totalCount, hasNextPage}} with the page of
     * items that pageNumber/pageSize select; also the older keys pageNumber, pageSize and
     * lastPageNumber.
     */
    static JsonObject page(Req r, List<? extends JsonElement> all) {
        int size = Math.max(1, r.num("pageSize", 20));
        int number = Math.max(1, r.num("pageNumber", r.num("page", 1)));
        int from = Math.min(all.size(), (number - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray a = new JsonArray();
        for (JsonElement e : all.subList(from, to)) {
            a.add(e);
        }
        JsonObject page = new JsonObject();
        page.add("result", a);
        page.addProperty("totalCount", all.size());
        page.addProperty("hasNextPage", to < all.size() ? 1 : 0);
        page.addProperty("pageNumber", number);
        page.addProperty("pageSize", size);
        page.addProperty("lastPageNumber", Math.max(1, (all.size() + size - 1) / size));
        JsonObject o = base(OK, "");
        o.add("page", page);
        return o;
    }

    // ---- small helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double dbl(JsonObject o, String key, double def) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    /** Whether a search key is an image URL (a search by image) rather than words. */
    static boolean isImageUrl(String key) {
        return key != null && (key.startsWith("/upload") || key.startsWith("http"));
    }

    /** Whether a text holds every word of a search key, in any case. */
    static boolean hasEveryWord(String text, String key) {
        String lower = text.toLowerCase();
        for (String word : key.toLowerCase().trim().split("\\s+")) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        if (!empty(s)) {
            for (String p : s.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    static JsonArray strings(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(new JsonPrimitive(s));
        }
        return a;
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        } else if (e != null && e.isJsonPrimitive()) {
            out.addAll(csv(e.getAsString()));
        }
        return out;
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String formatTime(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Parses "yyyy-MM-dd HH:mm" (or a plain millisecond number). */
    static long parseTime(String s) {
        if (empty(s)) {
            return System.currentTimeMillis();
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s).getTime();
            } catch (java.text.ParseException e2) {
                throw new IllegalArgumentException("bad time in seed: " + s);
            }
        }
    }

    // ---- request ----

    /** One uploaded file part, with the target field named by the "field" part after it. */
    static final class Part {
        String field;
        String filename;
        String type;
        byte[] data;
    }

    /** A parsed request: query and body parameters merged (body wins), files, JSON body, session. */
    static final class Req {
        final StubServer server;
        String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        JsonElement json;
        List<String> args;
        String session;
        String setCookie;

        Req(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = trim(ex.getRequestURI().getRawPath());
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String t = type == null ? "" : type.toLowerCase();
                if (t.startsWith("multipart/")) {
                    parseMultipart(body, type);
                } else if (t.contains("json") || looksLikeJson(body)) {
                    json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            if (e.getValue().isJsonPrimitive()) {
                                params.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8));
                }
            }
            // SimpleClient has only GET and POST: a POST may name the method it stands for
            String override = params.get("_method");
            if ("POST".equals(method) && override != null) {
                method = override.toUpperCase();
            }
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equalsIgnoreCase("JSESSIONID")) {
                        session = kv[1];
                    }
                }
            }
            if (session == null) {
                session = params.get("jsessionid");
            }
        }

        private static boolean looksLikeJson(byte[] body) {
            for (byte b : body) {
                if (!Character.isWhitespace(b)) {
                    return b == '{' || b == '[';
                }
            }
            return false;
        }

        private void parseForm(String s) {
            if (s == null) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String[] kv = pair.split("=", 2);
                // UpdateGoodsJob's URL holds a second "?" before _uuid: drop it from the key
                String k = decode(kv[0]).replaceFirst("^\\?+", "");
                if (!k.isEmpty()) {
                    params.put(k, kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String type) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = p.substring(9).replace("\"", "");
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            Part pending = null;
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headerEnd < 0 ? start : headerEnd);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2); // CRLF before the delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                String name = null, filename = null, ptype = "application/octet-stream";
                for (String h : headers.split("\r\n")) {
                    String lower = h.toLowerCase();
                    if (lower.startsWith("content-disposition")) {
                        name = attr(h, "name");
                        filename = attr(h, "filename");
                    } else if (lower.startsWith("content-type")) {
                        ptype = h.substring(h.indexOf(':') + 1).trim();
                    }
                }
                if (filename != null) {
                    Part part = new Part();
                    part.filename = filename;
                    part.type = ptype;
                    part.data = data;
                    part.field = "file".equals(name) ? null : name;
                    files.add(part);
                    pending = part.field == null ? part : null;
                } else if (name != null) {
                    String value = new String(data, StandardCharsets.UTF_8);
                    if ("field".equals(name) && pending != null) {
                        pending.field = value;
                        pending = null;
                    } else {
                        params.put(name, value);
                    }
                }
                pos = next;
            }
            for (Part p : files) {
                if (p.field == null) {
                    p.field = "file";
                }
            }
        }

        private static String attr(String header, String key) {
            for (String p : header.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        String get(String key) {
            String v = params.get(key);
            return empty(v) ? null : v;
        }

        String get(String key, String def) {
            String v = get(key);
            return v == null ? def : v;
        }

        /** A parameter that must be there. */
        String need(String key) {
            String v = get(key);
            if (v == null) {
                throw new Fail("缺少参数 " + key);
            }
            return v;
        }

        int num(String key, int def) {
            try {
                String v = get(key);
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String arg(int i) {
            return args.get(i);
        }

        /** The JSON body as an object (empty when there is none). */
        JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** Files uploaded for a target field. */
        List<Part> files(String field) {
            List<Part> out = new ArrayList<>();
            for (Part p : files) {
                if (field.equals(p.field)) {
                    out.add(p);
                }
            }
            return out;
        }

        /** The logged-in user, or null. */
        JsonObject userOrNull() {
            String id = session == null ? null : server.sessions.get(session);
            return id == null ? null : server.accounts.byId(id);
        }

        String uid() {
            JsonObject u = userOrNull();
            return u == null ? null : str(u, "id");
        }

        /** The logged-in user; answers 10009 without a valid session. */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) {
                throw new Fail(NOT_LOGGED_IN, "请先登录");
            }
            return u;
        }
    }
}
