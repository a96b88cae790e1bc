/*
 * Stands in for the SDK's backend server (a game's server), on loopback only. It answers every call
 * of RequestService from its own in-memory state, computed from the request: accounts, tokens, SMS
 * codes, orders and their pay pages, reports; it also serves the H5 game's page. Protocol: JSON POSTs
 * signed with the X-Sign header, MD5(body bytes + app secret) in lowercase hex; replies
 * {"status":"ok"|..., "errmsg":..., ...}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    /** The api_list keys; each is served under {base}sdk/{key}. */
    static final String[] API = {"login", "login_guest", "login_mobile", "login_token", "login_weixin",
            "login_one_click", "register", "sms_code", "mobile", "weixin_auth", "real_name", "password_change",
            "password_reset", "order", "order_check", "role", "subscribe", "adview", "open_close"};
    private static final String NAME = "[A-Za-z0-9_]{6,20}";
    /** A 1x1 PNG, the logo of every pay method. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private final String appId;
    private final String appSecret;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final Map<String, String> failNext = new HashMap<>();
    private final List<String[]> loginActions = new ArrayList<>();
    private JsonObject overrides = new JsonObject();
    private int initRedirects;
    private boolean unreachable;
    private String mqttHost = "";
    private int mqttPort;
    private int seq = 1000;

    static class Account {
        String uid, name, pwd, plain = "", phone = "", realName = "", realId = "", weixin = "";
    }

    static class Order {
        String id, uid, amount, couponId, cpOrderId;
        boolean paid;
    }

    /** Starts the server on 127.0.0.1 at the given port (0: any free port) for one app. */
    public BackendServer(String appId, String appSecret, int port) throws IOException {
        this.appId = appId;
        this.appSecret = appSecret;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every account, code, order and report, and every switch below except the broker. */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        smsCodes.clear();
        orders.clear();
        received.clear();
        failNext.clear();
        loginActions.clear();
        overrides = new JsonObject();
        initRedirects = 0;
        unreachable = false;
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Bodies received by one api_list key ("init", "app_list", "order", ...), oldest first. */
    public synchronized List<JsonObject> requests(String key) {
        List<JsonObject> list = received.get(key);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** The next call to this key ("init", "login", "order", ...) answers status "error" with errmsg. */
    public synchronized void failNext(String key, String errmsg) {
        failNext.put(key, errmsg);
    }

    /** The next init answers "redirect" to this server's own redirect-init URL. */
    public void setInitRedirect(boolean redirect) {
        setInitRedirect(redirect ? 1 : 0);
    }

    /** The next calls of init or redirect init, so many times, answer "redirect" to the redirect-init URL. */
    public synchronized void setInitRedirect(int times) {
        initRedirects = times;
    }

    /** While set, every connection is dropped without an answer. */
    public synchronized void setUnreachable(boolean unreachable) {
        this.unreachable = unreachable;
    }

    /** The MQTT broker the subscribe reply names. */
    public synchronized void setMqtt(String host, int port) {
        mqttHost = host;
        mqttPort = port;
    }

    /** Actions of every login reply, as "type:force", e.g. "mobile:1", "real_name:0", "subscribe:0". */
    public synchronized void setLoginActions(String... actions) {
        loginActions.clear();
        for (String action : actions) {
            loginActions.add(action.split(":"));
        }
    }

    /** Sets a value of the init reply by its dotted path, e.g. "config.ball" or "server.env". */
    public synchronized void setInitValue(String path, String value) {
        String[] keys = path.split("\\.");
        JsonObject node = overrides;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!node.has(keys[i])) {
                node.add(keys[i], new JsonObject());
            }
            node = node.getAsJsonObject(keys[i]);
        }
        node.addProperty(keys[keys.length - 1], value);
    }

    /** Account names the server holds (for checks of registrations). */
    public synchronized boolean hasAccount(String name) {
        return accounts.containsKey(name);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        JsonObject reply;
        synchronized (this) {
            if (unreachable) {
                ex.close();
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.equals("logo.png")) {
                    send(ex, "image/png", Base64.getDecoder().decode(PNG));
                } else {
                    send(ex, "text/html; charset=utf-8", (path.startsWith("pay/")
                            ? payPage(path.substring(4), ex.getRequestURI().getQuery())
                            : path.startsWith("game/") ? gamePage()
                            : "<html><body>Customer service</body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String key = path.startsWith("sdk/") ? path.substring(4) : path;
            JsonObject req;
            try {
                req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                req = null;
            }
            if (req == null) {
                reply = error("bad request");
            } else if (!md5(concat(body, appSecret.getBytes(StandardCharsets.UTF_8)))
                    .equals(ex.getRequestHeaders().getFirst("X-Sign"))) {
                reply = error("sign error");
            } else {
                received.computeIfAbsent(key, k -> new ArrayList<>()).add(req);
                String fail = failNext.remove(key);
                reply = fail != null ? error(fail) : answer(key, req);
            }
        }
        send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String key, JsonObject req) {
        switch (key) {
            case "init":
            case "init_redirect":
                return init(key, req);
            case "login":
                return req.has("user") ? tokenLogin(req) : accountLogin(req);
            case "login_token":
                return tokenLogin(req);
            case "login_guest":
                return req.has("oauth") ? external("o_", s(obj(obj(req, "oauth"), "user"), "id"))
                        : login(create("v" + (10000000 + random.nextInt(90000000)), null), true);
            case "login_mobile":
                return phoneLogin(req);
            case "login_weixin":
                return external("wx_", s(obj(req, "weixin"), "code"));
            case "login_one_click":
                return external("oc_", s(req, "token"));
            case "register":
                return register(req);
            case "sms_code":
                return smsCode(req);
            case "password_reset":
                return resetPwd(req);
            case "open_close":
            case "app_list":
                return ok();
            default:
                return userCall(key, req);
        }
    }

    private JsonObject init(String key, JsonObject req) {
        if (!appId.equals(s(obj(req, "app"), "id"))) {
            return error("unknown app");
        }
        if (initRedirects > 0) {
            initRedirects--;
            JsonObject r = ok();
            r.addProperty("status", "redirect");
            r.addProperty("url", baseUrl() + "sdk/init_redirect");
            return r;
        }
        JsonObject r = ok();
        JsonObject apis = new JsonObject();
        for (String api : API) {
            apis.addProperty(api, baseUrl() + "sdk/" + api);
        }
        r.add("api_list", apis);
        JsonObject config = new JsonObject();
        config.addProperty("package_id", "1");
        config.addProperty("campaign_id", "1");
        config.addProperty("customer_qq", "10000");
        config.addProperty("customer_phone", "4000000000");
        config.addProperty("customer_url", baseUrl() + "support");
        JsonArray methods = new JsonArray();
        for (String type : new String[]{"account", "visitor", "mobile", "weixin", "one_click"}) {
            JsonObject m = new JsonObject();
            m.addProperty("type", type);
            m.addProperty("text", type);
            methods.add(m);
        }
        config.add("login_methods", methods);
        r.add("config", config);
        JsonObject device = new JsonObject();
        device.addProperty("id", s(obj(req, "device"), "id"));
        device.addProperty("imei_fallback", "0");
        r.add("device", device);
        JsonObject server = new JsonObject();
        server.addProperty("version", "1");
        server.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        server.addProperty("env", "");
        r.add("server", server);
        JsonObject apl = new JsonObject();
        apl.addProperty("type", "send_apl");
        apl.addProperty("url", baseUrl() + "sdk/app_list");
        apl.addProperty("sys", "0");
        JsonArray actions = new JsonArray();
        actions.add(apl);
        r.add("actions", actions);
        merge(r, overrides);
        return r;
    }

    private JsonObject accountLogin(JsonObject req) {
        Account a = accounts.get(s(req, "username"));
        return a != null && a.pwd.equals(s(req, "password")) ? login(a, false) : error("wrong account or password");
    }

    private JsonObject tokenLogin(JsonObject req) {
        JsonObject user = obj(req, "user");
        Account a = tokens.get(s(user, "token"));
        if (a != null && (s(user, "id").isEmpty() || s(user, "id").equals(a.uid))) {
            return login(a, false);
        }
        return accountLogin(req);
    }

    private JsonObject phoneLogin(JsonObject req) {
        String mobile = s(req, "mobile");
        if (!checkCode(mobile, s(req, "sms_code"))) {
            return error("wrong verification code");
        }
        Account a = byPhone(mobile);
        boolean created = a == null;
        if (created) {
            a = create("m" + mobile, null);
            a.phone = mobile;
        }
        return login(a, created);
    }

    private JsonObject register(JsonObject req) {
        String name = s(req, "username");
        if (!name.matches(NAME) || s(req, "password").isEmpty()) {
            return error("invalid account or password");
        }
        if (accounts.containsKey(name)) {
            return error("account already exists");
        }
        return login(create(name, s(req, "password")), true);
    }

    private JsonObject smsCode(JsonObject req) {
        String mobile = s(req, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return error("invalid phone number");
        }
        if (s(req, "purpose").equals("reset") && byPhone(mobile) == null) {
            return error("phone not bound to any account");
        }
        smsCodes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
        return ok();
    }

    private JsonObject resetPwd(JsonObject req) {
        Account a = byPhone(s(req, "mobile"));
        if (a == null || !checkCode(s(req, "mobile"), s(req, "sms_code"))) {
            return error("wrong verification code");
        }
        if (s(req, "new_password").isEmpty()) {
            return error("password required");
        }
        a.pwd = s(req, "new_password");
        JsonObject r = ok();
        JsonObject user = new JsonObject();
        user.addProperty("name", a.name);
        r.add("user", user);
        return r;
    }

    /** Calls that carry the session user: the token must be live and belong to the uid. */
    private JsonObject userCall(String key, JsonObject req) {
        JsonObject user = obj(req, "user");
        Account a = tokens.get(s(user, "token"));
        if (a == null || !a.uid.equals(s(user, "id"))) {
            return error("please log in again");
        }
        JsonObject r = ok();
        switch (key) {
            case "mobile":
                if (!checkCode(s(req, "mobile"), s(req, "sms_code"))) {
                    return error("wrong verification code");
                }
                if (byPhone(s(req, "mobile")) != null) {
                    return error("phone already bound");
                }
                a.phone = s(req, "mobile");
                return r;
            case "weixin_auth":
                if (s(obj(req, "weixin"), "code").isEmpty()) {
                    return error("WeChat authorization failed");
                }
                a.weixin = s(obj(req, "weixin"), "code");
                return r;
            case "real_name":
                if (s(req, "real_name").isEmpty() || !s(req, "real_id").matches("\\d{17}[\\dXx]")) {
                    return error("invalid name or id number");
                }
                a.realName = s(req, "real_name");
                a.realId = s(req, "real_id");
                return r;
            case "password_change":
                if (!a.pwd.equals(s(req, "old_password"))) {
                    return error("wrong old password");
                }
                if (s(req, "new_password").isEmpty()) {
                    return error("password required");
                }
                a.pwd = s(req, "new_password");
                return r;
            case "order":
                return createOrder(a, obj(req, "order"));
            case "order_check":
                Order o = orders.get(s(obj(req, "order"), "id"));
                if (o == null || !o.uid.equals(a.uid)) {
                    return error("order not found");
                }
                r.add("order", object("id", o.id, "pay_status", o.paid ? "1" : "0"));
                return r;
            case "subscribe":
                if (mqttHost.isEmpty()) {
                    return error("push service unavailable");
                }
                JsonObject p = object("type", "mqtt", "ip", mqttHost, "port", String.valueOf(mqttPort),
                        "username", a.uid, "password", s(user, "token"), "keep_alive", "60", "client_id", "wy_" + a.uid);
                JsonArray topics = new JsonArray();
                topics.add(object("topic", "wy/user/" + a.uid, "qos", "1", "unsubscribe", ""));
                topics.add(object("topic", "wy/app/" + appId, "qos", "1", "unsubscribe", "exit"));
                p.add("topics", topics);
                r.add("payload", p);
                return r;
            default:
                return r;
        }
    }

    private JsonObject createOrder(Account a, JsonObject order) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(s(order, "amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return error("invalid amount");
        }
        Order o = new Order();
        o.id = "O" + (++seq);
        o.uid = a.uid;
        o.amount = amount.toPlainString();
        o.cpOrderId = s(order, "cp_order_id");
        orders.put(o.id, o);
        JsonArray methods = new JsonArray();
        String[][] kinds = {{"WeChat", "weixin_h5"}, {"Alipay", "alipay_h5"}, {"Currency", "currency_h5"},
                {"UnionPay", "union_h5"}};
        for (String[] kind : kinds) {
            methods.add(object("name", kind[0], "logo", baseUrl() + "logo.png", "type", kind[1],
                    "order_url", baseUrl() + "pay/" + o.id + "?type=" + kind[1]));
        }
        // Coupons: {id, amount, threshold}; usable when the order reaches the threshold, the best one selected.
        String[][] coupons = {{"C1", "1", "6"}, {"C5", "5", "30"}, {"C20", "20", "100"}};
        JsonArray list = new JsonArray();
        JsonObject best = null;
        for (String[] c : coupons) {
            boolean usable = amount.compareTo(new BigDecimal(c[2])) >= 0;
            JsonObject coupon = object("id", c[0], "amount", c[1], "threshold", c[2], "lable", c[1] + " off",
                    "expire", "2099-12-31", "note", "orders from " + c[2], "logo", "",
                    "available", usable ? "1" : "0", "reason", usable ? "" : "order below " + c[2], "selected", "0");
            list.add(coupon);
            if (usable) {
                best = coupon;
            }
        }
        if (best != null) {
            best.addProperty("selected", "1");
        }
        JsonObject r = ok();
        JsonObject body = object("id", o.id);
        body.add("pay_method", methods);
        body.add("coupon_list", list);
        r.add("order", body);
        return r;
    }

    /** The pay page of an order: opening it pays the order (with the coupon named in the query). */
    private String payPage(String orderId, String query) {
        Order o = orders.get(orderId);
        if (o == null) {
            return "<html><body>Order not found</body></html>";
        }
        o.paid = true;
        if (query != null && query.contains("coupon_id=")) {
            o.couponId = query.substring(query.indexOf("coupon_id=") + 10).split("&")[0];
        }
        return "<html><body><p>Order " + o.id + " paid</p><a href=\"wygame://return_game\">Back to game</a></body></html>";
    }

    /** The H5 game's page: its script starts the SDK through the shell's bridge. */
    private String gamePage() {
        return "<html><body><p>Game</p><script>WyGameSdk.init(\"" + appId + "\", \"" + appSecret + "\");</script></body></html>";
    }

    /** Whether the order was paid, and with which coupon ("" for none). */
    public synchronized String orderState(String orderId) {
        Order o = orders.get(orderId);
        return o == null ? null : (o.paid ? "paid" : "unpaid") + (o.couponId == null ? "" : ":" + o.couponId);
    }

    private JsonObject login(Account a, boolean created) {
        String token = md5((a.uid + random.nextLong()).getBytes(StandardCharsets.UTF_8));
        tokens.put(token, a);
        JsonObject r = ok();
        String plain = a.pwd == null ? randomPassword(a) : a.plain;
        r.add("user", object("id", a.uid, "name", a.name, "password", plain, "token", token,
                "created", created ? "1" : "0"));
        JsonArray actions = new JsonArray();
        for (String[] action : loginActions) {
            boolean done = action[0].equals("mobile") && !a.phone.isEmpty()
                    || action[0].equals("real_name") && !a.realId.isEmpty();
            if (!done) {
                actions.add(object("type", action[0], "force", action.length > 1 ? action[1] : "0"));
            }
        }
        r.add("actions", actions);
        return r;
    }

    private String randomPassword(Account a) {
        a.plain = Long.toString(Math.abs(random.nextLong()) % 100000000L + 100000000L, 36);
        a.pwd = md5(a.plain.getBytes(StandardCharsets.UTF_8));
        return a.plain;
    }

    private Account create(String name, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(++seq);
        a.name = name;
        a.pwd = pwd;
        accounts.put(name, a);
        return a;
    }

    /** Logs in the account behind a WeChat code, one-click token or oauth user, created on first sight. */
    private JsonObject external(String prefix, String id) {
        if (id.isEmpty()) {
            return error("authorization failed");
        }
        String name = prefix + md5(id.getBytes(StandardCharsets.UTF_8)).substring(0, 12);
        Account a = accounts.get(name);
        a = a != null ? a : create(name, null);
        return login(a, a.pwd == null);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private boolean checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (e.getValue().isJsonObject() && into.has(e.getKey()) && into.get(e.getKey()).isJsonObject()) {
                merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    private static JsonObject object(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static JsonObject ok() {
        return object("status", "ok", "errmsg", "");
    }

    private static JsonObject error(String errmsg) {
        return object("status", "error", "errmsg", errmsg);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
