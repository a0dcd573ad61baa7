/*
 * Stand-in for the app's backend API (the hunqing/api host that AppConfigs names), which can't be had here.
 * A small HTTP server on the JDK's HttpServer that keeps its state in memory, seeded from stubs/server/seed.json,
 * checks the request signature as net/ApiProvider makes it, and answers the endpoints the app calls in the
 * {code, msg, object} envelope that net/converter reads. Images under /img/ are plain one-colour PNGs.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public class StubServer {
    private static final String BASE = "/hunqing/api";
    private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    private static final String PASSWORD_KEY = "DES_KEY_PASSWORD";
    private static final String[] MOBILE_KEYS = {"DES_KEY_PASSWORD", "DES_KEY_MOBILE", "YOUR_MOBILE_CODE_DES_KEY"};
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final String host;
    private final JsonObject db;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** SMS codes by mobile + "/" + type, and the last one sent to each mobile. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + server.baseUrl());
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json"))),
                StandardCharsets.UTF_8);
        db = JsonParser.parseString(seed.replace("{host}", host)).getAsJsonObject();
        routes();
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return host + BASE + "/";
    }

    public synchronized String smsCode(String mobile) {
        return lastCode.get(mobile);
    }

    /** Adds a row to a table (under the next free id, if idKey is given), for tests that need more rows than the seed has. */
    public synchronized long insert(String table, String idKey, String json) {
        JsonObject o = JsonParser.parseString(json.replace("{host}", host)).getAsJsonObject();
        if (idKey != null) o.addProperty(idKey, nextId(table, idKey));
        add(table, o);
        return idKey == null ? 0 : n(o, idKey);
    }

    public void stop() {
        http.stop(0);
    }

    /** While set, every call is refused with code 503, as by a server out of service. */
    public volatile boolean down;

    // ---------------------------------------------------------------- transport

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Req {
        Map<String, List<String>> query, form = new LinkedHashMap<>();
        String type, token;
        byte[] body;
        JsonObject user;

        String p(String name) {
            List<String> v = query.containsKey(name) ? query.get(name) : form.get(name);
            return v == null ? null : v.get(0);
        }

        long l(String name) {
            return Long.parseLong(p(name));
        }

        int i(String name, int def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    private void on(String method, String path, boolean login, Handler handler) {
        routes.put(method + " " + path, new Route(login, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(BASE + "/")) path = path.substring(BASE.length());
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        if (path.startsWith("/upload/")) {
            byte[] file;
            synchronized (this) {
                file = files.get(path.substring(8));
            }
            if (file == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, URLConnection.guessContentTypeFromName(path), file);
            return;
        }
        Route route = routes.get(ex.getRequestMethod() + " " + path.substring(1));
        JsonElement object = null;
        int code = 200;
        String msg = "success";
        try {
            if (down) throw new ApiError(503, "服务维护中");
            if (route == null) throw new ApiError(404, "接口不存在");
            Req r = new Req();
            r.query = parse(ex.getRequestURI().getRawQuery());
            r.type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            r.token = ex.getRequestHeaders().getFirst("token");
            r.body = readAll(ex.getRequestBody());
            if (r.type.startsWith("application/x-www-form-urlencoded")) {
                r.form = parse(new String(r.body, StandardCharsets.UTF_8));
            }
            if (!signed(r, ex.getRequestHeaders().getFirst("signature"))) throw new ApiError(403, "签名错误");
            synchronized (this) {
                r.user = r.token == null ? null : tokens.get(r.token);
                if (route.login && r.user == null) throw new ApiError(101, "登录已失效，请重新登录");
                object = GSON.toJsonTree(route.handler.handle(r));
            }
        } catch (ApiError e) {
            code = e.code;
            msg = e.getMessage();
        } catch (Exception e) {
            code = 400;
            msg = "参数错误";
            System.out.println("stubserver: " + e);
        }
        if (code != 200) System.out.println("stubserver: " + ex.getRequestMethod() + " " + path + " -> " + code + " " + msg);
        JsonObject envelope = obj("code", code, "msg", msg);
        if (code == 200) envelope.add("object", object);
        send(ex, route == null ? 404 : 200, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query or form string to names and values; a name without '=' has a null value, as OkHttp reads it. */
    private static Map<String, List<String>> parse(String s) throws IOException {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (s == null) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.computeIfAbsent(name, k -> new ArrayList<>()).add(eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /**
     * Recomputes ApiProvider's signature: privateKey and timestamp, overridden by query parameters (less the
     * device ones added after signing), then form fields appended; "k=v1,v2" pairs in key order, md5 hex,
     * characters 3..27, sha1 hex. The timestamp is not sent, so every second of the last five minutes is tried.
     */
    private static boolean signed(Req r, String signature) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        for (long t = now + 5; t >= now - 300; t--) {
            Map<String, String> params = new TreeMap<>();
            params.put("privateKey", PRIVATE_KEY);
            params.put("timestamp", String.valueOf(t));
            for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
                if (!e.getKey().equals("deviceName") && !e.getKey().equals("deviceUuid")) params.put(e.getKey(), join(e.getValue()));
            }
            for (Map.Entry<String, List<String>> e : r.form.entrySet()) {
                params.merge(e.getKey(), join(e.getValue()), (a, b) -> a + "," + b);
            }
            StringBuilder text = new StringBuilder();
            params.forEach((k, v) -> text.append(k).append('=').append(v));
            if (hex("SHA-1", hex("MD5", text.toString()).substring(3, 28)).equals(signature)) return true;
            if (r.query.containsKey("timestamp")) return false;
        }
        return false;
    }

    private static String join(List<String> values) {
        return values.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    private static String hex(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(Character.forDigit(b >> 4 & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /** DES/ECB/PKCS5Padding over Base64, as util.DesUtil encrypts; null when the key doesn't fit. */
    private static String des(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Stores each file part of a multipart body and answers its URL on this server. */
    private List<String> upload(Req r) throws ApiError {
        byte[] delimiter = ("--" + r.type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.UTF_8);
        Pattern filename = Pattern.compile("filename=\"([^\"]*)\"");
        List<String> urls = new ArrayList<>();
        for (int at = indexOf(r.body, delimiter, 0), next; at >= 0; at = next) {
            next = indexOf(r.body, delimiter, at + delimiter.length);
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), at);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            Matcher m = filename.matcher(new String(r.body, at, headEnd - at, StandardCharsets.UTF_8));
            if (!m.find()) continue;
            String name = (files.size() + 1) + (m.group(1).contains(".") ? m.group(1).substring(m.group(1).lastIndexOf('.')) : "");
            files.put(name, Arrays.copyOfRange(r.body, headEnd + 4, next - 2));
            urls.add(host + "/upload/" + name);
        }
        if (urls.isEmpty()) throw new ApiError(400, "请选择文件");
        return urls;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- state helpers

    private Stream<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list.stream();
    }

    private JsonObject find(String table, Predicate<JsonObject> test) {
        return all(table).filter(test).findFirst().orElse(null);
    }

    private JsonObject byId(String table, String key, long id) {
        return find(table, o -> n(o, key) == id);
    }

    private JsonObject add(String table, JsonObject o) {
        db.getAsJsonArray(table).add(o);
        return o;
    }

    private long nextId(String table, String key) {
        return all(table).mapToLong(o -> n(o, key)).max().orElse(0) + 1;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static long n(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsLong();
    }

    private static BigDecimal money(JsonObject o, String key) {
        return o == null || !o.has(key) ? BigDecimal.ZERO : o.get(key).getAsBigDecimal();
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonArray page(Stream<JsonObject> items, Req r) {
        int current = r.i("pageCurrent", 1), size = r.i("pageSize", 20);
        JsonArray page = new JsonArray();
        items.skip((long) (current - 1) * size).limit(size).forEach(page::add);
        return page;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private JsonObject user(String mobile) {
        return find("users", u -> mobile != null && mobile.equals(s(u, "mobile")));
    }

    private JsonObject companyOf(JsonObject product) {
        return byId("companies", "companyId", n(product, "companyId"));
    }

    private Stream<JsonObject> productsIn(String place) {
        return all("products").filter(p -> place == null || place.equals(s(companyOf(p), "place")));
    }

    private JsonObject product(long id) throws ApiError {
        JsonObject p = byId("products", "productId", id);
        if (p == null) throw new ApiError(400, "案例不存在");
        return p;
    }

    private JsonObject myOrder(Req r) throws ApiError {
        String no = r.p("orderNo") != null ? r.p("orderNo") : r.p("orderno");
        JsonObject o = find("orders", x -> s(x, "orderNo").equals(no) && n(x, "userId") == n(r.user, "userId"));
        if (o == null) throw new ApiError(400, "订单不存在");
        return o;
    }

    private static void status(JsonObject order, int... allowed) throws ApiError {
        for (int a : allowed) if (n(order, "orderStatus") == a) return;
        throw new ApiError(400, "当前订单状态不能进行此操作");
    }

    private String checkCode(Req r, String type) throws ApiError {
        String key = r.p("mobile") + "/" + type;
        if (r.p("msgcode") == null || !r.p("msgcode").equals(codes.get(key))) throw new ApiError(400, "验证码错误");
        String password = des(r.p("newPassword"), PASSWORD_KEY);
        String again = des(r.p(type.equals("1") ? "passwordAgain" : "newPasswordAgain"), PASSWORD_KEY);
        if (password == null || password.isEmpty() || !password.equals(again)) throw new ApiError(400, "两次输入的密码不一致");
        codes.remove(key);
        return password;
    }

    // ---------------------------------------------------------------- views (JSON keys = the app's entity fields)

    private JsonObject userView(JsonObject u, String token) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.addProperty("token", token);
        return v;
    }

    private String login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    private JsonObject companyView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("commentsNums", all("orders")
                .filter(o -> n(o, "asComment") == 1 && n(byId("products", "productId", n(o, "productId")), "companyId") == n(c, "companyId"))
                .count());
        return v;
    }

    private JsonObject productView(JsonObject p) {
        JsonObject v = p.deepCopy(), c = companyOf(p);
        v.addProperty("companyName", s(c, "companyName"));
        v.addProperty("companyLogo", s(c, "logo"));
        v.addProperty("companyTels", s(c, "tels"));
        v.addProperty("ordersCount", all("orders").filter(o -> n(o, "productId") == n(p, "productId")).count());
        return v;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy(), p = byId("products", "productId", n(o, "productId")), c = companyOf(p);
        v.addProperty("productName", s(p, "productName"));
        v.addProperty("productLogo", s(p, "imgCover"));
        v.add("productPriceBook", p.get("priceBook"));
        v.addProperty("companyId", n(c, "companyId"));
        v.addProperty("companyName", s(c, "companyName"));
        v.addProperty("companyLogo", s(c, "logo"));
        v.addProperty("companyTels", s(c, "tels"));
        return v;
    }

    private JsonObject couponView(JsonObject myCoupon) {
        JsonObject v = myCoupon.deepCopy(), coupon = byId("coupons", "couponid", n(myCoupon, "couponid")).deepCopy();
        coupon.add("company", companyView(byId("companies", "companyId", n(coupon, "companyId"))));
        v.add("couponsVo", coupon);
        return v;
    }

    private JsonObject adView(JsonObject ad) {
        JsonObject v = ad.deepCopy();
        if (ad.has("companyId")) v.add("company", companyView(byId("companies", "companyId", n(ad, "companyId"))));
        if (ad.has("productId")) v.add("product", productView(byId("products", "productId", n(ad, "productId"))));
        return v;
    }

    private JsonObject momentView(JsonObject m, JsonObject viewer) {
        JsonObject v = m.deepCopy(), u = byId("users", "userId", n(m, "userId")), c = byId("companies", "companyId", n(m, "objectCompanyId"));
        JsonArray praises = v.remove("praises").getAsJsonArray();
        v.addProperty("commentCount", v.remove("replies").getAsJsonArray().size());
        v.addProperty("praiseCount", praises.size());
        v.addProperty("isPraise", viewer != null && praises.contains(viewer.get("userId")) ? 1 : 0);
        v.addProperty("headportraitimg", s(u, "headportraitimg"));
        v.addProperty("username", s(u, "username"));
        v.add("tbUserEntity", obj("headportraitimg", s(u, "headportraitimg"), "username", s(u, "username")));
        if (c != null) {
            v.addProperty("companyName", s(c, "companyName"));
            v.addProperty("logo", s(c, "logo"));
            v.add("busCompanyEntity", companyView(c));
        }
        return v;
    }

    private JsonObject replyView(JsonObject reply) {
        JsonObject u = byId("users", "userId", n(reply, "userId"));
        return obj("content", s(reply, "content"), "createTime", s(reply, "createTime"),
                "headportraitimg", s(u, "headportraitimg"), "username", s(u, "username"));
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // ConfigApi / ApiCfgControllerApi
        on("GET", "cfg/dictInfo", false, r -> page(all("dicts").filter(d -> s(d, "code").equals(r.p("code"))), r));
        on("GET", "cfg/feedbackList", true, r -> page(all("feedback").filter(f -> n(f, "userId") == n(r.user, "userId"))
                .sorted(Comparator.comparing((JsonObject f) -> s(f, "createDate")).reversed()), r));
        on("POST", "cfg/userFeedback", true, r -> {
            if (r.p("feedbackcontent") == null || r.p("feedbackcontent").isEmpty()) throw new ApiError(400, "请输入反馈内容");
            add("feedback", obj("userId", n(r.user, "userId"), "feedbackcontent", r.p("feedbackcontent"),
                    "feedbacksource", r.p("feedbackfsource"), "tel", r.p("tel"), "createDate", now()));
            return "提交成功，感谢您的反馈";
        });
        on("POST", "cfg/findAdvertisementListApp", false, r -> {
            List<String> types = Arrays.asList(String.valueOf(r.p("advertisementtyoe")).split(","));
            String place = r.p("place");
            return page(all("ads").filter(a -> types.contains(s(a, "advertisementtyoe"))
                    && (place == null || !a.has("place") || place.equals(s(a, "place")))).map(this::adView), r);
        });
        on("POST", "cfg/messageCount", true, r -> all("messages")
                .filter(m -> n(m, "userId") == n(r.user, "userId") && n(m, "status") == 0).count());
        on("POST", "cfg/messagetList", true, r -> page(all("messages")
                .filter(m -> n(m, "userId") == n(r.user, "userId") && (r.p("messagetype") == null || r.p("messagetype").equals(s(m, "messagetype"))))
                .sorted(Comparator.comparing((JsonObject m) -> s(m, "createtime")).reversed()), r));
        on("POST", "cfg/messageDetail", true, r -> {
            JsonObject m = find("messages", x -> n(x, "messageid") == r.l("messageId") && n(x, "userId") == n(r.user, "userId"));
            if (m == null) throw new ApiError(400, "消息不存在");
            m.addProperty("status", 1);
            return m;
        });
        on("GET", "cfg/findNewInfVersionInfo", false, r -> {
            JsonObject v = all("versions").filter(x -> String.valueOf(n(x, "device")).equals(r.p("device")))
                    .max(Comparator.comparingLong(x -> n(x, "versioncode"))).orElse(null);
            if (v == null) throw new ApiError(400, "暂无版本信息");
            return v;
        });
        on("POST", "cfg/findInfClauseInfoList", false, r -> page(all("clauses").filter(c -> s(c, "clausetype").equals(r.p("clausetype"))), r));
        on("GET", "cfg/syscoflist", false, r -> {
            List<String> wanted = r.query.getOrDefault("sysConfigCodes", new ArrayList<>());
            return page(all("configs").filter(c -> wanted.contains(s(c, "code"))), r);
        });

        // UserApi
        on("POST", "user/getMobileCode", false, r -> {
            String mobile = r.p("mobile"), type = r.p("type");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(400, "手机号码格式不正确");
            if (Arrays.stream(MOBILE_KEYS).noneMatch(k -> mobile.equals(des(r.p("mobileEncrypt"), k)))) throw new ApiError(400, "非法请求");
            if ("1".equals(type) && user(mobile) != null) throw new ApiError(400, "该手机号已注册");
            if ("2".equals(type) && user(mobile) == null) throw new ApiError(400, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile + "/" + type, code);
            lastCode.put(mobile, code);
            // No SMS is sent. The code is only printed here and kept in codes and lastCode, so a
            // test reads it through smsCode.
            System.out.println("SMS to " + mobile + ": " + code);
            return "验证码已发送";
        });
        on("POST", "user/appRegister", false, r -> {
            if (user(r.p("mobile")) != null) throw new ApiError(400, "该手机号已注册");
            String password = checkCode(r, "1");
            long id = nextId("users", "userId");
            String mobile = r.p("mobile");
            JsonObject u = add("users", obj("userId", id, "mobile", mobile, "password", password,
                    "username", "新人" + mobile.substring(mobile.length() - 4), "usercode", String.format("BM%06d", id), "sex", 0));
            return userView(u, login(u));
        });
        on("POST", "user/appLogin", false, r -> {
            JsonObject u = user(r.p("mobile"));
            String password = des(String.valueOf(r.p("password")), PASSWORD_KEY);
            if (u == null || password == null || !password.equals(s(u, "password"))) throw new ApiError(400, "手机号或密码错误");
            return userView(u, login(u));
        });
        on("POST", "user/pwdForget", false, r -> {
            JsonObject u = user(r.p("mobile"));
            if (u == null) throw new ApiError(400, "该手机号未注册");
            u.addProperty("password", checkCode(r, "2"));
            return "密码修改成功";
        });
        on("GET", "userInfo/getUserInfo", true, r -> userView(r.user, r.token));
        on("GET", "userInfo/getAboutUs", false, r -> obj("content", s(db, "aboutUs")));
        on("POST", "userInfo/saveUserInfoApp", true, r -> {
            String[][] fields = {{"username", "username"}, {"photo", "headportraitimg"}, {"name", "name"}, {"marryAge", "marryAge"},
                    {"marryWeddingDay", "marryWeddingDay"}, {"marryAddress", "marryAddress"}};
            for (String[] f : fields) if (r.p(f[0]) != null) r.user.addProperty(f[1], r.p(f[0]));
            if (r.p("sex") != null) r.user.addProperty("sex", r.i("sex", 0));
            if (r.p("marryBudget") != null) r.user.addProperty("marryBudget", new BigDecimal(r.p("marryBudget")));
            return "保存成功";
        });
        on("POST", "userInfo/newPrivateCustom", true, r -> {
            JsonObject custom = obj("userId", n(r.user, "userId"), "createTime", now());
            for (String f : new String[]{"extend1", "extend2", "extend3", "extend4", "extend5", "extend6", "budget", "message"}) {
                custom.addProperty(f, r.p(f));
            }
            add("customs", custom);
            return "提交成功";
        });

        // ProductApi
        on("GET", "product/appFirst", false, r -> {
            String place = r.p("place");
            JsonArray groups = new JsonArray();
            all("categories").forEach(c -> groups.add(obj("categoryId", n(c, "categoryId"), "categoryName", s(c, "categoryName"),
                    "extend1", s(c, "extend1"), "busProductEntityList", productsIn(place)
                            .filter(p -> n(p, "categoryId") == n(c, "categoryId")).limit(4).map(this::productView).collect(Collectors.toList()))));
            return obj("category", db.get("categories"),
                    "company", all("companies").filter(c -> s(c, "place").equals(place)).map(this::companyView).collect(Collectors.toList()),
                    "productList", groups);
        });
        on("GET", "product/getProductList", false, r -> {
            long category = r.p("categoryId") == null ? 0 : r.l("categoryId");
            String name = r.p("productName"), sort = String.valueOf(r.p("sort"));
            Stream<JsonObject> list = productsIn(r.p("place")).map(this::productView)
                    .filter(p -> (category == 0 || n(p, "categoryId") == category) && (name == null || contains(s(p, "productName"), name)));
            String key = sort.startsWith("ordersCount") ? "ordersCount" : sort.startsWith("priceTotal") ? "priceTotal" : null;
            if (key != null) {
                Comparator<JsonObject> by = Comparator.comparing(p -> money(p, key));
                list = list.sorted(sort.endsWith("_desc") ? by.reversed() : by);
            }
            return obj("list", page(list, r));
        });
        on("GET", "product/search", false, r -> {
            String value = String.valueOf(r.p("value"));
            return obj("busProductList", page(all("products").filter(p -> contains(s(p, "productName"), value)).map(this::productView), r),
                    "busCompanyList", page(all("companies").filter(c -> contains(s(c, "companyName"), value)).map(this::companyView), r));
        });
        on("GET", "product/getCompanyInfo", false, r -> {
            JsonObject c = byId("companies", "companyId", r.l("companyId"));
            if (c == null) throw new ApiError(400, "商家不存在");
            JsonObject v = companyView(c);
            v.add("productList", page(all("products").filter(p -> n(p, "companyId") == n(c, "companyId")).map(this::productView), r));
            v.add("recommendProductList", GSON.toJsonTree(all("products")
                    .filter(p -> n(p, "companyId") == n(c, "companyId") && p.has("recommend")).map(this::productView).collect(Collectors.toList())));
            return v;
        });
        on("GET", "product/getProductInfo", false, r -> {
            JsonObject v = productView(product(r.l("productId")));
            v.addProperty("flag", r.user != null && find("collections", x -> n(x, "userId") == n(r.user, "userId")
                    && n(x, "productId") == r.l("productId")) != null ? 1 : 0);
            return v;
        });
        on("GET", "product/getCompanyList", false, r -> {
            String place = r.p("place"), name = r.p("companyName");
            return page(all("companies").filter(c -> (place == null || place.equals(s(c, "place")))
                    && (name == null || contains(s(c, "companyName"), name))).map(this::companyView), r);
        });
        on("POST", "product/collectProduct", true, r -> {
            long id = n(product(r.l("productId")), "productId");
            if (find("collections", x -> n(x, "userId") == n(r.user, "userId") && n(x, "productId") == id) == null) {
                add("collections", obj("userId", n(r.user, "userId"), "productId", id));
            }
            return "收藏成功";
        });
        on("POST", "product/deleteCollectProduct", true, r -> {
            JsonObject c = find("collections", x -> n(x, "userId") == n(r.user, "userId") && n(x, "productId") == r.l("productId"));
            db.getAsJsonArray("collections").remove(c);
            return "已取消收藏";
        });
        on("GET", "product/collectProductList", true, r -> {
            List<JsonObject> mine = all("collections").filter(x -> n(x, "userId") == n(r.user, "userId")).collect(Collectors.toList());
            Collections.reverse(mine);
            return page(mine.stream().map(x -> productView(byId("products", "productId", n(x, "productId")))), r);
        });
        on("GET", "company/checkCompany", true, r -> all("applications").filter(a -> n(a, "userId") == n(r.user, "userId"))
                .reduce((a, b) -> b).orElse(new JsonObject()));
        on("POST", "company/addCompany", true, r -> {
            add("applications", obj("userId", n(r.user, "userId"), "companyName", r.p("companyName"), "linkName", r.p("companyLinkName"),
                    "tels", r.p("tel"), "content", r.p("content"), "photo", r.p("photo"), "createTime", now()));
            return "提交成功，请等待审核";
        });

        // CouponApi
        on("GET", "product/getCompanyCoupons", false, r -> page(all("coupons").filter(c -> n(c, "companyId") == r.l("companyId")), r));
        on("POST", "coupon/addMyCoupons", true, r -> {
            JsonObject coupon = byId("coupons", "couponid", r.l("couponId"));
            if (coupon == null) throw new ApiError(400, "优惠券不存在");
            if (find("myCoupons", x -> n(x, "userId") == n(r.user, "userId") && n(x, "couponid") == n(coupon, "couponid")) != null) {
                throw new ApiError(400, "您已领取过该优惠券");
            }
            add("myCoupons", obj("myCouponId", nextId("myCoupons", "myCouponId"), "userId", n(r.user, "userId"),
                    "couponid", n(coupon, "couponid"), "usestatus", "0", "source", r.p("source"), "createtime", now()));
            return "领取成功";
        });
        on("POST", "coupon/myCoupons", true, r -> page(all("myCoupons").map(this::couponView)
                .filter(x -> n(x, "userId") == n(r.user, "userId") && (r.p("useStatus") == null || r.p("useStatus").equals(s(x, "usestatus")))
                        && (r.p("companyId") == null || n(x.getAsJsonObject("couponsVo"), "companyId") == r.l("companyId"))), r));

        // MomentApi
        on("GET", "moment/getMomentsList", false, r -> obj("busMomentsVoList", page(all("moments")
                .filter(m -> (r.p("companyId") == null || n(m, "objectCompanyId") == r.l("companyId"))
                        && (r.p("flag") == null || Arrays.asList(String.valueOf(s(m, "flag")).split(",")).contains(r.p("flag"))))
                .sorted(Comparator.comparingLong((JsonObject m) -> n(m, "id")).reversed())
                .map(m -> momentView(m, r.user)), r)));
        on("POST", "moment/getMomentDetail", false, r -> {
            JsonObject m = byId("moments", "id", r.l("id"));
            if (m == null) throw new ApiError(400, "动态不存在");
            List<JsonObject> replies = new ArrayList<>();
            m.getAsJsonArray("replies").forEach(x -> replies.add(0, replyView(x.getAsJsonObject())));
            JsonObject v = momentView(m, r.user);
            v.add("busMomentsinteractionVoList", page(replies.stream(), r));
            return obj("busMomentsVo", v);
        });
        on("POST", "moment/addMoment", true, r -> {
            JsonObject m = byId("moments", "id", r.l("momentId"));
            if (m == null) throw new ApiError(400, "动态不存在");
            if (r.i("type", 0) == 1) {
                JsonArray praises = m.getAsJsonArray("praises");
                if (praises.remove(r.user.get("userId"))) return "已取消点赞";
                praises.add(r.user.get("userId"));
                return "点赞成功";
            }
            if (r.p("content") == null || r.p("content").trim().isEmpty()) throw new ApiError(400, "请输入评论内容");
            m.getAsJsonArray("replies").add(obj("userId", n(r.user, "userId"), "content", r.p("content"), "createTime", now()));
            return "评论成功";
        });
        on("POST", "moment/sendCommentApp", true, r -> {
            long companyId = 0;
            if (r.p("orderNo") != null) {
                JsonObject order = myOrder(r);
                status(order, 1, 4);
                if (n(order, "asMoment") == 1) throw new ApiError(400, "该订单已发过圈");
                order.addProperty("asMoment", 1);
                order.addProperty("orderStatus", 4);
                companyId = n(orderView(order), "companyId");
            }
            add("moments", obj("id", nextId("moments", "id"), "userId", n(r.user, "userId"), "objectCompanyId", companyId,
                    "man", r.i("man", 0), "content", r.p("content"), "photos", r.p("photos"), "flag", r.p("flag"),
                    "createTime", now(), "praises", new JsonArray(), "replies", new JsonArray()));
            return "发布成功";
        });

        // OrderApi
        on("POST", "busorder/buyProductApp", true, r -> {
            JsonObject p = product(r.l("productId"));
            BigDecimal price = money(p, "priceBook");
            JsonObject order = obj("orderNo", "BM" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                            + String.format("%04d", db.getAsJsonArray("orders").size() + 1),
                    "userId", n(r.user, "userId"), "productId", n(p, "productId"), "orderStatus", 0,
                    "orderPlaceTime", now(), "remarks", r.p("remarks"), "asComment", 0, "asMoment", 0);
            if (r.p("myCouponId") != null) {
                JsonObject mine = find("myCoupons", x -> n(x, "myCouponId") == r.l("myCouponId") && n(x, "userId") == n(r.user, "userId"));
                JsonObject coupon = mine == null ? null : byId("coupons", "couponid", n(mine, "couponid"));
                if (coupon == null || !"0".equals(s(mine, "usestatus")) || n(coupon, "companyId") != n(p, "companyId")) {
                    throw new ApiError(400, "优惠券不可用");
                }
                mine.addProperty("usestatus", "1");
                order.addProperty("myCouponId", n(mine, "myCouponId"));
                price = price.subtract(money(coupon, "discountmoney"));
            }
            order.addProperty("orderPrice", price);
            return orderView(add("orders", order));
        });
        on("GET", "busorder/getMyOrders", true, r -> {
            Integer status = r.p("orderStatus") == null ? null : r.i("orderStatus", 0);
            return page(all("orders").filter(o -> n(o, "userId") == n(r.user, "userId") && (status == null
                            || (status == 100 ? n(o, "orderStatus") >= 80 && n(o, "orderStatus") <= 83 : n(o, "orderStatus") == status)))
                    .sorted(Comparator.comparing((JsonObject o) -> s(o, "orderPlaceTime")).reversed()).map(this::orderView), r);
        });
        on("GET", "busorder/getOrderDetail", true, r -> orderView(myOrder(r)));
        on("PUT", "busorder/cancelOrder", true, r -> {
            JsonObject o = myOrder(r);
            status(o, 0);
            o.addProperty("orderStatus", 5);
            o.addProperty("orderCancleTime", now());
            return "订单已取消";
        });
        on("PUT", "busorder/submitRefundMoney", true, r -> {
            JsonObject o = myOrder(r);
            status(o, 1);
            o.addProperty("orderStatus", 80);
            o.addProperty("refundReason", r.p("refundReason"));
            o.addProperty("refundApplyforTime", now());
            return "退款申请已提交";
        });
        on("PUT", "orderEvaluate/submitCommentOrder", true, r -> {
            JsonObject o = myOrder(r);
            status(o, 1, 4);
            if (n(o, "asComment") == 1) throw new ApiError(400, "该订单已评论");
            o.addProperty("orderStatus", 4);
            o.addProperty("asComment", 1);
            o.addProperty("commentContent", r.p("content"));
            o.addProperty("commentLevel", r.p("level"));
            return "评论成功";
        });
        on("POST", "alipay/getPayParams", true, r -> {
            JsonObject o = orderView(myOrder(r));
            status(o, 0);
            String biz = GSON.toJson(obj("out_trade_no", s(o, "orderNo"), "total_amount", money(o, "orderPrice").toPlainString(),
                    "subject", s(o, "productName"), "product_code", "QUICK_MSECURITY_PAY"));
            // The sign here is the SHA-1 hex of biz_content. It is not the RSA2 signature that
            // sign_type names and that Alipay checks, so this string only has the shape of an
            // Alipay app-pay order string.
            return "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + URLEncoder.encode(now(), "UTF-8") + "&version=1.0&sign=" + hex("SHA-1", biz);
        });
        on("POST", "wxpayApp/getPayParamsApp", true, r -> {
            JsonObject o = myOrder(r);
            status(o, 0);
            JsonObject pay = obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + hex("MD5", s(o, "orderNo")),
                    "nonceStr", UUID.randomUUID().toString().replace("-", ""), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "packageValue", "Sign=WXPay");
            // This sign is the upper-case MD5 of the JSON text of pay. WeChat Pay computes its
            // sign over the sorted key=value pairs together with the merchant key, so these values
            // only have the fields of a WeChat Pay request.
            pay.addProperty("sign", hex("MD5", pay.toString()).toUpperCase());
            return pay;
        });

        // CommonApi (multipart; only the query is signed)
        on("POST", "fileUpload", true, r -> upload(r).get(0));
        on("POST", "fileUploads", true, this::upload);
    }
}
