package com.calvenor.merchant.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the merchant backend, which can't be had here: a small HTTP server on a loopback
 * port that keeps its state in memory and answers every path MerchantHttpApi posts to.
 *
 * <h3>How to write routes</h3>
 * <pre>
 * // in YourRoutes.register(MerchantStubServer s):
 * s.route(MerchantHttpApi.PATH_GOODS_LIST, req -&gt; {
 *     MerchantStubServer.Account me = req.account();          // logged-in account, else error 1003
 *     ShopState st = me.state(ShopState.class);               // per-account state, new on reset()
 *     int page = req.intParam("page", 1);                     // form or multipart field
 *     String name = req.require("goodsName");                 // missing/empty: error 1001
 *     MerchantStubServer.Upload cover = req.file("cover");    // uploaded file or null
 *     String url = s.storeFile(cover);                        // kept, served back at that URL
 *     if (bad) throw MerchantStubServer.error(1027, "...");   // {"code":1027,"msg":"..."}
 *     return MerchantStubServer.info(list);                   // data = {"info": list}
 * });
 * </pre>
 * A handler returns the "data" object (a Map, a List, a bean, or null), which fastjson writes
 * into {"code":0,"msg":"ok","data":...}. Keep state only in {@link #state(Class)} (server-wide) or
 * {@link Account#state(Class)} (per account): both are classes with a no-arg constructor, created
 * on first use and dropped by {@link #reset()}. Never keep state in static fields of a route file.
 * Use the paths and parameter names written in MerchantHttpApi (PATH_* constants; the names are
 * the literals of each method). Null arguments are not sent. Several files can share one name
 * ({@link Request#files(String)}).
 * <p>
 * Shared accessors: {@link Request#account()}, {@link #accountByPhone(String)},
 * {@link #createAccount(String, String)}, {@link #issueSmsCode(String)},
 * {@link #checkSmsCode(String, String)}, {@link #lastSmsCode(String)} (for tests),
 * {@link #storeFile(Upload)}, {@link #fileBytes(String)} (for tests), {@link #baseUrl()}.
 * <p>
 * Every request is checked first: sv = MD5("YOUR_SV_SECRET" + sequenceId + time) as
 * RequestParamsBuilder.buildCommonParams computes it (error {@link #ERR_CHECK}); a token that
 * belongs to no account makes {@link Request#account()} answer {@link #ERR_TOKEN} (942202) while
 * routes that need no account (login, register, SMS) still work; a sign, when sent, must be
 * MD5(SIGN_KEY + uid + token + securityKey + timestamp) upper-cased, as buildSignedParams computes
 * it. An unknown path is answered with HTTP 404.
 * <p>
 * Routes by area: AccountRoutes (accounts, SMS, version, WeChat's code exchange), HomeRoutes
 * (asset summary, today's bills, scan an order code), TradeRoutes (bills, withdrawal, bank cards,
 * storefront album), ShopRoutes (storefront, settlement discounts, goods, image uploads),
 * EnterRoutes (business types and the onboarding application).
 */
public class MerchantStubServer {

    /** Shared with RequestParamsBuilder ("YOUR_SV_SECRET") and ApiConfig.SIGN_KEY. */
    public static final String SV_SECRET = "YOUR_SV_SECRET";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    // Error codes the app knows (HttpErrorHandler, MainActivity).
    public static final int ERR_CHECK = 604;          // 请求失败: sv or sign refused
    public static final int ERR_PARAM = 1001;         // 无效输入参数
    public static final int ERR_LOGIN = 1003;         // 请先登录
    public static final int ERR_SMS_CODE = 1021;      // 手机号或验证码错误
    public static final int ERR_BIND = 1022;          // 绑定帐号失败
    public static final int ERR_BOUND = 1023;         // 此帐号已被绑定
    public static final int ERR_PWD_LENGTH = 1026;    // 密码长度不合法
    public static final int ERR_ORDER = 1027;         // 订单数据不合法
    public static final int ERR_NO_FILE = 9001;       // 无对应文件
    public static final int ERR_BAD_FILE = 9003;      // 不合法文件
    public static final int ERR_TOKEN = 942202;       // token无效

    /** What a route does with a request: returns the data, or throws {@link ApiError}. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A business error: answered as {"code": code, "msg": msg} with HTTP 200. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static ApiError error(int code, String msg) {
        return new ApiError(code, msg);
    }

    /** data = {"info": value}, the shape of the app's Rsp* beans. */
    public static Map<String, Object> info(Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("info", value);
        return m;
    }

    /** An uploaded file. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A merchant account. Fields are public; routes change them as the server would. */
    public static class Account {
        public final int uid;
        public String telephone;
        public String password;
        public String token;
        public String securityKey;
        public String nickName;
        public String faceUri;
        public String wxOpenId;
        public String qqOpenId;
        public String alipayOpenid;
        /** 0 not yet a merchant, 1 merchant. */
        public int userType;
        /** 4 = real-name verified by the pay company. */
        public int qyfStatus;
        /** 1 = must bind a consumer-merchant (XFS) account. */
        public int storefrontApplyType;
        public boolean mtiBindStatus;
        private final Map<Class<?>, Object> states = new HashMap<>();

        Account(int uid) {
            this.uid = uid;
        }

        /** This account's state of the given class, created with its no-arg constructor on first use. */
        public synchronized <T> T state(Class<T> type) {
            return create(states, type);
        }

        /** The UserInfo the app keeps (JSON names = the bean's property names). */
        public Map<String, Object> toUserInfo() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("token", token);
            m.put("securityKey", securityKey);
            m.put("telephone", telephone);
            m.put("nickName", nickName);
            m.put("faceUri", faceUri);
            // Only whether a password is set can be read from these.
            m.put("password", password == null ? "" : md5(password));
            m.put("transPassword", ""); // no call here sets a trade password
            m.put("wxOpenId", wxOpenId);
            m.put("qqOpenId", qqOpenId);
            m.put("alipayOpenid", alipayOpenid);
            m.put("userType", userType);
            m.put("qyfStatus", qyfStatus);
            m.put("storefrontApplyType", storefrontApplyType);
            m.put("mtiBindStatus", mtiBindStatus);
            m.put("hasLoginPwd", password == null ? 0 : 1);
            m.put("hasTransPwd", 0);
            m.put("isBindQq", qqOpenId == null ? 0 : 1);
            m.put("isBindWx", wxOpenId == null ? 0 : 1);
            m.put("isBindAlipay", alipayOpenid == null ? 0 : 1);
            return m;
        }
    }

    /** One request: its fields, files and the account its token names. */
    public class Request {
        public final Map<String, String> params;
        private final List<Upload> uploads;
        private final Account account;

        Request(Map<String, String> params, List<Upload> uploads, Account account) {
            this.params = params;
            this.uploads = uploads;
            this.account = account;
        }

        public String param(String name) {
            return params.get(name);
        }

        public boolean has(String name) {
            String v = params.get(name);
            return v != null && !v.isEmpty();
        }

        /** The field, or error 1001 when it is missing or empty. */
        public String require(String name) {
            if (!has(name)) {
                throw error(ERR_PARAM, "missing " + name);
            }
            return params.get(name);
        }

        public int intParam(String name, int def) {
            if (!has(name)) {
                return def;
            }
            try {
                return (int) Double.parseDouble(params.get(name));
            } catch (NumberFormatException e) {
                throw error(ERR_PARAM, "bad " + name);
            }
        }

        public double doubleParam(String name, double def) {
            if (!has(name)) {
                return def;
            }
            try {
                return Double.parseDouble(params.get(name));
            } catch (NumberFormatException e) {
                throw error(ERR_PARAM, "bad " + name);
            }
        }

        /** The first file sent under name, or null. */
        public Upload file(String name) {
            for (Upload u : uploads) {
                if (u.field.equals(name)) {
                    return u;
                }
            }
            return null;
        }

        /** Every file sent under name, in order. */
        public List<Upload> files(String name) {
            List<Upload> list = new ArrayList<>();
            for (Upload u : uploads) {
                if (u.field.equals(name)) {
                    list.add(u);
                }
            }
            return list;
        }

        /** The logged-in account; error 1003 without a token, 942202 for a token of no account. */
        public Account account() {
            if (account == null) {
                throw error(ERR_LOGIN, "请先登录");
            }
            if (account == BAD_TOKEN) {
                throw error(ERR_TOKEN, "登录已失效,请重新登录");
            }
            return account;
        }

        public MerchantStubServer server() {
            return MerchantStubServer.this;
        }
    }

    private static MerchantStubServer instance;
    /** Marks a request whose token belongs to no account. */
    private static final Account BAD_TOKEN = new Account(-1);

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    // State, all dropped by reset().
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final Map<Class<?>, Object> states = new HashMap<>();
    private int nextUid;
    private int nextFile;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();

    /** The JVM-wide server, started on first use. */
    public static synchronized MerchantStubServer get() {
        if (instance == null) {
            try {
                instance = new MerchantStubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private MerchantStubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "merchant-stub");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        reset();
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        TradeRoutes.register(this);
        ShopRoutes.register(this);
        EnterRoutes.register(this);
        http.start();
    }

    /** http://127.0.0.1:port, what AppConfig.baseUrl is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Drops every account, SMS code, file and state. */
    public synchronized void reset() {
        accounts.clear();
        smsCodes.clear();
        files.clear();
        states.clear();
        requestLog.clear();
        lastParams.clear();
        nextUid = 10001;
        nextFile = 1;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Server-wide state of the given class, created with its no-arg constructor on first use. */
    public synchronized <T> T state(Class<T> type) {
        return create(states, type);
    }

    private final AtomicInteger inFlight = new AtomicInteger();

    /** Paths requested since the last reset, in order (for tests). */
    public List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    /** The fields of the last request to the path since the last reset, or null (for tests). */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /* ---------------------------- accounts ---------------------------- */

    /** A new account (telephone and password may be null, e.g. for a third-party sign-in). */
    public synchronized Account createAccount(String telephone, String password) {
        Account a = new Account(nextUid++);
        a.telephone = telephone;
        a.password = password;
        accounts.put(a.uid, a);
        return a;
    }

    public synchronized Account accountByPhone(String telephone) {
        for (Account a : accounts.values()) {
            if (telephone != null && telephone.equals(a.telephone)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountByToken(String token) {
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    /** Every account, in creation order. */
    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Starts a session: a new token and securityKey (the old token stops working). */
    public synchronized Account logIn(Account a) {
        a.token = randomHex(16);
        a.securityKey = randomHex(8);
        return a;
    }

    /* ---------------------------- SMS codes ---------------------------- */

    /** Issues a new 6-digit code for the phone (replacing the last one) and returns it. */
    public synchronized String issueSmsCode(String telephone) {
        if (telephone == null || !telephone.matches("1\\d{10}")) {
            throw error(ERR_PARAM, "手机号格式错误");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(telephone, code);
        return code;
    }

    /** Checks and uses up the code issued to the phone, else error 1021. */
    public synchronized void checkSmsCode(String telephone, String code) {
        String issued = telephone == null ? null : smsCodes.get(telephone);
        if (issued == null || !issued.equals(code)) {
            throw error(ERR_SMS_CODE, "验证码错误");
        }
        smsCodes.remove(telephone);
    }

    /** The code last issued to the phone and not yet used (what the SMS said), or null. */
    public synchronized String lastSmsCode(String telephone) {
        return smsCodes.get(telephone);
    }

    /* ------------------------------ files ------------------------------ */

    /** Keeps the upload and returns the URL it is served at, or null for null. */
    public synchronized String storeFile(Upload upload) {
        if (upload == null) {
            return null;
        }
        if (upload.bytes.length == 0) {
            throw error(ERR_BAD_FILE, "不合法文件");
        }
        String name = upload.fileName == null ? "file" : upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/files/" + (nextFile++) + "/" + name;
        files.put(path, upload);
        return baseUrl() + path;
    }

    /** The bytes of a stored file by its URL, or null. */
    public synchronized byte[] fileBytes(String url) {
        if (url == null || !url.startsWith(baseUrl())) {
            return null;
        }
        Upload u = files.get(url.substring(baseUrl().length()));
        return u == null ? null : u.bytes;
    }

    /* ------------------------------ serving ------------------------------ */

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            requestLog.add(path);
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                Upload u;
                synchronized (this) {
                    u = files.get(path);
                }
                if (u == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", u.bytes);
                }
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            List<Upload> uploads = new ArrayList<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, params);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, uploads);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            lastParams.put(path, params);
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Account account = !path.startsWith("/sns/") ? check(params) : null;
                Object data = handler.handle(new Request(params, uploads, account));
                envelope.put("code", 0);
                envelope.put("msg", "ok");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
            }
            // WeChat's own /sns/ routes answer their own JSON shape; every other path is the app's
            // (some are outside /merchant/, e.g. ApiPaths' /ws/client/account/modify).
            Object out = !path.startsWith("/sns/") ? envelope : envelope.containsKey("data") ? envelope.get("data") : envelope;
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            inFlight.decrementAndGet();
        }
    }

    /** Requests being answered right now (for tests, to let a test's last calls land in it). */
    public int inFlight() {
        return inFlight.get();
    }

    /** Checks sv, the token and the sign; returns the account the token names, or null. */
    private Account check(Map<String, String> p) {
        String sv = p.get("sv");
        if (sv == null || !sv.equalsIgnoreCase(md5(SV_SECRET + p.get("sequenceId") + p.get("time")))) {
            throw error(ERR_CHECK, "sv校验失败");
        }
        String token = p.get("token");
        if (token == null || token.isEmpty()) {
            if (p.get("sign") != null) {
                throw error(ERR_CHECK, "sign校验失败");
            }
            return null;
        }
        Account a = accountByToken(token);
        if (a == null) {
            return BAD_TOKEN;
        }
        String sign = p.get("sign");
        if (sign != null && !sign.equals(md5(SIGN_KEY + p.get("uid") + a.token + a.securityKey + p.get("timestamp")).toUpperCase())) {
            throw error(ERR_CHECK, "sign校验失败");
        }
        return a;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Upload> uploads) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    uploads.add(new Upload(name, fileName, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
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

    @SuppressWarnings("unchecked")
    private static <T> T create(Map<Class<?>, Object> map, Class<T> type) {
        Object o = map.get(type);
        if (o == null) {
            try {
                java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                o = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            map.put(type, o);
        }
        return (T) o;
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
