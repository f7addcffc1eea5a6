// Replacement for the app's server, the Qiniu upload host and the Azure token/TTS service (stubs/): see the class comment.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the app's own server (http/api/LGServiceApi), the Qiniu upload
 * host and the Azure token/TTS service, all on one port. Form POSTs are answered as BaseResponse
 * JSON {result, data, message, errorMsg, errorCode}; everything (users, SMS codes, records,
 * orders, files) lives in memory and every answer is computed from the requests. Machine
 * translation marks the text with the target language ("[en] text"); OCR boxes are the bands of
 * contrast of the uploaded image; TTS renders the SSML text as tones; payment never succeeds
 * (only tests mark an order paid, through {@link #setPaid}). SMS codes and e-mails are only
 * printed to the log.
 * Start: {@link #start(int)} in process, or main(port) (default 18321).
 * The instance is also a BiFunction(command, args) so tests in other class loaders can drive it.
 */
public class StubServer implements BiFunction<String, Object[], Object> {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SECRET = "stub-qiniu-secret";
    private static final long TEN_MINUTES = 10 * 60 * 1000L;
    private static final int LATEST_VERSION = 4;
    private static final int OLDEST_SUPPORTED_VERSION = 2;

    private final HttpServer http;
    private final Random random = new Random();

    private final Map<String, Integer> hits = new HashMap<>();
    private final Map<String, Map<String, String>> lastForms = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();      // phone -> {code, time}
    private final Map<String, Long> smsSentAt = new HashMap<>();         // udid -> last send
    private final Map<String, String> captchas = new HashMap<>();        // udid -> code
    private final Map<String, Long> resetAllowed = new HashMap<>();      // phone -> validated at
    private final List<Record> records = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<String> azureTokens = new ArrayList<>();
    private final List<String> mails = new ArrayList<>();
    private final List<String> offline = new ArrayList<>();
    private int seq;
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswered = System.currentTimeMillis();

    static class User {
        String phone, areaCode, password, nickName, email, avatar;
    }

    static class Record {
        String id, translateId, srclanguage, tarlanguage, content, translate, sourceType;
        User user;
        int isCollect;
    }

    static class Order {
        String orderId, orderStatus, fileStatus, fileType, transType, srcLanguage, tarLanguage;
        String wordcount, price, remark, email, matchTag, estFinishTime;
        User user;
        List<Map<String, Object>> files = new ArrayList<>();
    }

    static class StoredFile {
        String name;
        byte[] bytes;
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18321;
        start(port);
        System.out.println("[stubserver] serving http://127.0.0.1:" + port + "/");
    }

    // ---- hooks for tests ----

    public synchronized void reset() {
        hits.clear();
        lastForms.clear();
        users.clear();
        tokens.clear();
        smsCodes.clear();
        smsSentAt.clear();
        captchas.clear();
        resetAllowed.clear();
        records.clear();
        orders.clear();
        files.clear();
        azureTokens.clear();
        mails.clear();
        offline.clear();
    }

    /** Adds a user (without logging in); false when the phone is taken. */
    public synchronized boolean addUser(String phone, String password, String email) {
        if (userByPhone(phone) != null) {
            return false;
        }
        User u = newUser(phone, "+86");
        u.password = password;
        u.email = email;
        return true;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.containsKey(phone) ? smsCodes.get(phone)[0] : null;
    }

    public synchronized String captcha(String udid) {
        return captchas.get(udid);
    }

    /** What the payment page can't do here: mark an order paid (translation due in 30 minutes). */
    public synchronized void setPaid(String orderId) {
        Order o = order(orderId);
        o.orderStatus = "paied";
        o.estFinishTime = String.valueOf(System.currentTimeMillis() + 30 * 60 * 1000L);
    }

    /** Delivers the translation of a paid order now. */
    public synchronized void deliver(String orderId) {
        deliver(order(orderId));
    }

    public synchronized int hits(String path) {
        Integer n = hits.get(trim(path));
        return n == null ? 0 : n;
    }

    public synchronized Map<String, String> lastForm(String path) {
        return lastForms.get(trim(path));
    }

    public synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    /** Until reset, requests to path are cut off without an answer (a network error). */
    public synchronized void offline(String path) {
        offline.add(trim(path));
    }

    /** Milliseconds since the last request was answered; 0 while one is open. */
    public long quietMillis() {
        return inFlight.get() > 0 ? 0 : System.currentTimeMillis() - lastAnswered;
    }

    @Override
    public Object apply(String command, Object[] a) {
        switch (command) {
            case "reset": reset(); return null;
            case "addUser": return addUser((String) a[0], (String) a[1], (String) a[2]);
            case "smsCode": return smsCode((String) a[0]);
            case "captcha": return captcha((String) a[0]);
            case "setPaid": setPaid((String) a[0]); return null;
            case "deliver": deliver((String) a[0]); return null;
            case "hits": return hits((String) a[0]);
            case "lastForm": return lastForm((String) a[0]);
            case "mails": return mails();
            case "offline": offline((String) a[0]); return null;
            case "quietMillis": return quietMillis();
            default: throw new IllegalArgumentException(command);
        }
    }

    // ---- HTTP ----

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = trim(ex.getRequestURI().getPath());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            Reply reply;
            synchronized (this) {
                hits.merge(path, 1, Integer::sum);
                lastForms.put(path, q);
                if (offline.contains(path)) {
                    return;
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host == null ? "127.0.0.1" : host) + "/";
                reply = route(ex, path, type, body, q, base);
            }
            reply.send(ex);
        } catch (Exception e) {
            e.printStackTrace();
            new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)).send(ex);
        } finally {
            ex.close();
            lastAnswered = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        void send(HttpExchange ex) throws IOException {
            ex.getResponseHeaders().add("Content-Type", type);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 1);
        m.put("data", data);
        m.put("message", "success");
        return json(m);
    }

    private static Reply fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 0);
        m.put("errorCode", code);
        m.put("errorMsg", msg);
        return json(m);
    }

    private static Reply fail(String msg) {
        return fail("10000", msg);
    }

    private static Reply html(String s) {
        return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    // ---- routes ----

    private Reply route(HttpExchange ex, String path, String type, byte[] body, Map<String, String> q, String base) throws Exception {
        if (path.equals("/") && type.startsWith("multipart/form-data")) {
            return qiniuUpload(type, body);
        }
        if (path.startsWith("/qiniu/")) {
            StoredFile f = files.get(path.substring(7));
            return f == null ? text(404, "no such file") : new Reply(200, contentType(f.name), f.bytes);
        }
        if (path.startsWith("/static/")) {
            return new Reply(200, "image/png", Media.iconPng(path, 96, 96));
        }
        if (path.startsWith("/download/")) {
            return new Reply(200, "application/vnd.android.package-archive", path.getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/share/")) {
            return sharePage(path.substring(7));
        }
        switch (path) {
            case "/sts/v1.0/issueToken": return azureToken(ex);
            case "/cognitiveservices/v1": return azureTts(ex, body);
            case "/app/account/gantImage": return captchaImage(q);
            case "/app/pay/page": return payPage(q);
            case "/app/account/sendSmsCode": return sendSmsCode(q);
            case "/app/account/codeValidate": return codeValidate(q);
            case "/app/account/loginByCode": return loginByCode(q);
            case "/app/account/login": return login(q);
            case "/app/account/resetPassword": return resetPassword(q);
            case "/app/mt/languageList": return ok(obj("list", languageList()));
            case "/app/mt/textTranslate": return textTranslate(q);
            case "/mtrans/transText": return ok(mt(q.getOrDefault("content", q.getOrDefault("text", "")), q.get("tarLanguage")));
            case "/app/mt/ocrTranslate": return ocrTranslate(q);
            case "/file/uploadToken": return ok(obj("token", uploadToken(q), "domain", base + "qiniu/"));
            case "/app/mt/translateSceneConfig": return ok(obj("list", scenes(base)));
            case "/app/feedback/commit": return feedback(q);
            case "/app/upgrade/check": return upgrade(q, base);
            case "/app/feedback/getShareInfoById": return shareInfo(q, base);
            default:
        }
        User user = tokens.get(q.get("userToken"));
        if (user == null) {
            return fail("9999", "登录已失效，请重新登录");
        }
        switch (path) {
            case "/auth/logout": tokens.remove(q.get("userToken")); return ok(null);
            case "/app/account/info": return ok(loginInfo(user, q.get("userToken")));
            case "/app/account/register": return register(user, q);
            case "/app/account/updatePassword": return updatePassword(user, q);
            case "/app/account/validatePassword":
                return eq(user.password, q.get("password")) ? ok("") : fail("密码错误");
            case "/app/account/updateNickName": return updateNickName(user, q);
            case "/app/account/resetCellPhone": return resetCellPhone(user, q);
            case "/app/account/updateEmail": return updateEmail(user, q);
            case "/app/account/updatePortrait": user.avatar = q.get("url"); return ok("");
            case "/app/mt/listTranslateRecord": return listRecords(user, q, false);
            case "/app/mt/listCollectInfo": return listRecords(user, q, true);
            case "/app/mt/deleList": return clearRecords(user, q);
            case "/app/mt/deleTranslateRecordById": return deleteRecord(user, q);
            case "/app/mt/collectInfo": return collect(user, q);
            case "/app/order/uploadFile": return commitFile(q);
            case "/app/order/createOrder": return createOrder(user, q);
            case "/app/order/info": return orderInfo(user, q);
            case "/app/order/list": return orderList(user, q);
            case "/app/pay/payOrder": return payOrder(user, q, base);
            case "/app/notification/sendEmail": return sendEmail(user, q);
            case "/app/aftersale/apply": return afterSale(user, q);
            default: return text(404, "unknown endpoint " + path);
        }
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String nextId(String prefix) {
        return prefix + (++seq);
    }

    // ---- account ----

    private User userByPhone(String phone) {
        for (User u : users) {
            if (eq(u.phone, phone) || eq(u.email, phone)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String phone, String areaCode) {
        User u = new User();
        u.phone = phone;
        u.areaCode = areaCode;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        users.add(u);
        return u;
    }

    private Map<String, Object> loginInfo(User u, String token) {
        return obj("token", token, "user", obj("nickName", u.nickName, "avatar", u.avatar, "email", u.email, "cellphone", u.phone));
    }

    private Map<String, Object> logIn(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        return loginInfo(u, token);
    }

    /** The first code a device asks for within ten minutes goes out at once; later ones need the picture code. */
    private Reply sendSmsCode(Map<String, String> q) {
        String phone = q.get("phone");
        String udid = String.valueOf(q.get("udid"));
        if (empty(phone)) {
            return fail("请输入手机号");
        }
        Long last = smsSentAt.get(udid);
        if (last != null && System.currentTimeMillis() - last < TEN_MINUTES) {
            if (empty(q.get("imgCode")) || !q.get("imgCode").equals(captchas.get(udid))) {
                return fail("20000", "请输入图形验证码");
            }
            captchas.remove(udid);
        }
        String type = q.get("type");
        if ("1".equals(type) && userByPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        if ("2".equals(type) && userByPhone(phone) != null) {
            return fail("该手机号已被使用");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        smsSentAt.put(udid, System.currentTimeMillis());
        System.out.println("[stubserver] SMS to " + q.get("areaCode") + " " + phone + ": code " + code);
        return ok(true);
    }

    private boolean checkCode(String phone, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - Long.parseLong(c[1]) > TEN_MINUTES) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private Reply codeValidate(Map<String, String> q) {
        if (!checkCode(q.get("phone"), q.get("code"))) {
            return fail("验证码错误");
        }
        resetAllowed.put(q.get("phone"), System.currentTimeMillis());
        return ok("");
    }

    private Reply loginByCode(Map<String, String> q) {
        String phone = q.get("phone");
        if (!checkCode(phone, q.get("code"))) {
            return fail("验证码错误");
        }
        User u = userByPhone(phone);
        return ok(logIn(u != null ? u : newUser(phone, q.get("areaCode"))));
    }

    private Reply login(Map<String, String> q) {
        User u = userByPhone(q.get("phone"));
        if (u == null) {
            return fail("账号不存在");
        }
        return eq(u.password, q.get("password")) ? ok(logIn(u)) : fail("账号或密码错误");
    }

    /** The second step of registration: only for the phone that the code login verified. */
    private Reply register(User u, Map<String, String> q) {
        if (!eq(u.phone, q.get("phone"))) {
            return fail("请先验证手机号");
        }
        u.password = q.get("password");
        u.nickName = q.get("nickName").trim();
        return ok(loginInfo(u, q.get("userToken")));
    }

    private Reply resetPassword(Map<String, String> q) {
        Long at = resetAllowed.remove(q.get("phone"));
        User u = userByPhone(q.get("phone"));
        if (at == null || u == null || System.currentTimeMillis() - at > TEN_MINUTES) {
            return fail("请先验证手机号");
        }
        if (empty(q.get("newPassword"))) {
            return fail("请输入新密码");
        }
        u.password = q.get("newPassword");
        return ok("");
    }

    private Reply updatePassword(User u, Map<String, String> q) {
        if (!eq(u.password == null ? "" : u.password, q.get("password"))) {
            return fail("原密码错误");
        }
        if (empty(q.get("newPassword"))) {
            return fail("请输入新密码");
        }
        u.password = q.get("newPassword");
        return ok("");
    }

    private Reply updateNickName(User u, Map<String, String> q) {
        if (empty(q.get("nickName"))) {
            return fail("昵称不能为空");
        }
        u.nickName = q.get("nickName").trim();
        return ok("");
    }

    private Reply resetCellPhone(User u, Map<String, String> q) {
        String phone = q.get("phone");
        User other = userByPhone(phone);
        if (other != null && other != u) {
            return fail("该手机号已被使用");
        }
        if (!checkCode(phone, q.get("code"))) {
            return fail("验证码错误");
        }
        u.phone = phone;
        u.areaCode = q.get("areaCode");
        return ok("");
    }

    private Reply updateEmail(User u, Map<String, String> q) {
        String email = q.get("email");
        if (empty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("邮箱格式不正确");
        }
        u.email = email;
        return ok("");
    }

    private Reply captchaImage(Map<String, String> q) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(String.valueOf(q.get("udid")), code);
        return new Reply(200, "image/png", Media.captchaPng(code));
    }

    // ---- machine translation ----

    private static List<Map<String, Object>> languageList() {
        String[][] langs = {{"1", "zh", "中文简体", "Z"}, {"2", "en", "英语", "Y"}, {"3", "ja", "日语", "R"},
                {"4", "ko", "韩语", "H"}, {"5", "fr", "法语", "F"}, {"6", "de", "德语", "D"},
                {"7", "ru", "俄语", "E"}, {"8", "es", "西班牙语", "X"}};
        List<Map<String, Object>> functions = new ArrayList<>();
        for (String f : new String[]{"TextTrans", "AudioTranslation", "PicTrans", "WrittenTranslation"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] l : langs) {
                list.add(obj("id", l[0], "code", l[1], "name", l[2], "firstLetter", l[3]));
            }
            if (f.equals("TextTrans")) {
                list.add(obj("id", "999", "code", "", "name", "自动检测", "firstLetter", "Z"));
            }
            functions.add(obj("functionName", f, "list", list));
        }
        return functions;
    }

    private static String detect(String text) {
        for (int cp : text.codePoints().toArray()) {
            Character.UnicodeScript s = Character.UnicodeScript.of(cp);
            if (s == Character.UnicodeScript.HANGUL) return "ko";
            if (s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA) return "ja";
        }
        for (int cp : text.codePoints().toArray()) {
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) return "zh";
        }
        return "en";
    }

    /** The machine-translation stand-in: the text marked with the target language. */
    private static String mt(String text, String to) {
        return "[" + (empty(to) ? "en" : to) + "] " + text;
    }

    private Reply textTranslate(Map<String, String> q) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(String.valueOf(q.get("content")));
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonArray() || parsed.getAsJsonArray().size() == 0) {
            return fail("翻译内容不能为空");
        }
        User user = tokens.get(q.get("userToken"));
        String sourceType = empty(q.get("sourceType")) ? "txt" : q.get("sourceType");
        String translateId = nextId("T");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : (JsonArray) parsed) {
            String text = e.getAsString();
            String from = empty(q.get("srcLanguage")) || "auto".equals(q.get("srcLanguage")) ? detect(text) : q.get("srcLanguage");
            Record r = new Record();
            r.id = nextId("R");
            r.translateId = translateId;
            r.srclanguage = from;
            r.tarlanguage = empty(q.get("tarLanguage")) ? "en" : q.get("tarLanguage");
            r.content = text;
            r.translate = mt(text, r.tarlanguage);
            r.sourceType = sourceType;
            r.user = user;
            records.add(0, r);
            list.add(obj("id", r.id, "translateId", r.translateId, "from", r.srclanguage, "to", r.tarlanguage,
                    "original", r.content, "translation", r.translate));
        }
        return ok(obj("list", list));
    }

    private Reply listRecords(User user, Map<String, String> q, boolean collected) {
        String type = q.get("sourceType");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Record r : records) {
            if (r.user == user && ("all".equals(type) || eq(r.sourceType, type)) && (!collected || r.isCollect == 1)) {
                all.add(obj("id", r.id, "translateId", r.translateId, "srclanguage", r.srclanguage, "tarlanguage", r.tarlanguage,
                        "isCollect", r.isCollect, "content", r.content, "translate", r.translate, "translateType", r.sourceType));
            }
        }
        int pageNo = Math.max(1, parseInt(q.get("pageNo"), 1));
        int size = Math.max(1, parseInt(q.get("pageSize"), 10));
        List<Map<String, Object>> page = all.subList(Math.min(all.size(), (pageNo - 1) * size), Math.min(all.size(), pageNo * size));
        return ok(obj("pageNum", pageNo, "pages", (all.size() + size - 1) / size, "list", page));
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private Record record(User user, String id) {
        for (Record r : records) {
            if (r.user == user && eq(r.id, id)) {
                return r;
            }
        }
        return null;
    }

    private Reply clearRecords(User user, Map<String, String> q) {
        records.removeIf(r -> r.user == user && eq(r.sourceType, q.get("sourceType")));
        return ok("");
    }

    private Reply deleteRecord(User user, Map<String, String> q) {
        Record r = record(user, q.get("recordId"));
        if (r == null) {
            return fail("记录不存在");
        }
        records.remove(r);
        return ok("");
    }

    private Reply collect(User user, Map<String, String> q) {
        Record r = record(user, q.get("recordId"));
        if (r == null) {
            return fail("记录不存在");
        }
        r.isCollect = "1".equals(q.get("iscollected")) ? 1 : 0;
        return ok(String.valueOf(r.isCollect));
    }

    private Reply shareInfo(Map<String, String> q, String base) {
        StringBuilder text = new StringBuilder();
        for (Record r : records) {
            if (eq(r.translateId, q.get("shareId"))) {
                text.append(r.content).append(" → ").append(r.translate).append('\n');
            }
        }
        if (text.length() == 0) {
            return fail("分享内容不存在");
        }
        return ok(obj("title", "LanguageGo 翻译", "text", text.toString().trim(),
                "pageUrl", base + "share/" + q.get("shareId"), "imgUrl", base + "static/share.png"));
    }

    private Reply sharePage(String translateId) {
        StringBuilder s = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>LanguageGo</title></head><body>");
        for (Record r : records) {
            if (eq(r.translateId, translateId)) {
                s.append("<p>").append(escape(r.content)).append("</p><p><b>").append(escape(r.translate)).append("</b></p>");
            }
        }
        return html(s.append("</body></html>").toString());
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The OCR stand-in: one line per band of contrast in the uploaded picture, translated like text. */
    private Reply ocrTranslate(Map<String, String> q) throws IOException {
        StoredFile f = fileByUrl(q.get("file"));
        List<int[]> boxes = f == null ? null : Media.textBoxes(f.bytes);
        if (boxes == null) {
            return fail("图片无法识别");
        }
        String to = empty(q.get("tarLanguage")) ? "en" : q.get("tarLanguage");
        String from = empty(q.get("srcLanguage")) ? "zh" : q.get("srcLanguage");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            int[] b = boxes.get(i);
            String source = "Line " + (i + 1) + " (" + (b[2] - b[0]) + "x" + (b[3] - b[1]) + ")";
            List<Map<String, Object>> vertices = new ArrayList<>();
            vertices.add(obj("x", b[0], "y", b[1]));
            vertices.add(obj("x", b[2], "y", b[1]));
            vertices.add(obj("x", b[2], "y", b[3]));
            vertices.add(obj("x", b[0], "y", b[3]));
            list.add(obj("from", from, "to", to, "lineNo", i + 1, "sourceText", source,
                    "translation", mt(source, to), "verticesList", vertices));
        }
        return ok(obj("list", list));
    }

    // ---- uploads (Qiniu form upload) ----

    private static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** A Qiniu-style token "ak:sign:policy" valid for an hour. */
    private String uploadToken(Map<String, String> q) throws Exception {
        String policy = Base64.getUrlEncoder().encodeToString(GSON.toJson(obj("scope", "languagego",
                "deadline", System.currentTimeMillis() / 1000 + 3600, "udid", q.get("udid"))).getBytes(StandardCharsets.UTF_8));
        return "stub:" + sign(policy) + ":" + policy;
    }

    private Reply qiniuUpload(String type, byte[] body) throws Exception {
        Map<String, Object> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        String[] token = String.valueOf(parts.get("token")).split(":");
        // The access-key part of the token is never read, and the policy's scope is not checked
        // against the key. Any token signed with SECRET whose deadline has not passed is accepted
        // here. Qiniu, by contrast, rejects an access key it does not know.
        boolean valid = token.length == 3 && sign(token[2]).equals(token[1])
                && JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8))
                .getAsJsonObject().get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
        Reply reply;
        if (!valid) {
            reply = new Reply(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        } else if (!(parts.get("file") instanceof StoredFile)) {
            reply = new Reply(400, "application/json", "{\"error\":\"file is missing\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            StoredFile f = (StoredFile) parts.get("file");
            // In this stub the hash is the URL-safe Base64 of the bare SHA-1 of the bytes. Qiniu's
            // etag for a file of at most 4 MB puts a 0x16 byte in front of that SHA-1, and it
            // hashes larger files block by block, so hashes from this stub never equal Qiniu's.
            String hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(f.bytes));
            String key = parts.get("key") == null ? hash : (String) parts.get("key");
            files.put(key, f);
            reply = json(obj("key", key, "hash", hash));
        }
        reply.headers.put("X-Reqid", nextId("req"));
        return reply;
    }

    /** Form fields as strings, file fields as StoredFile. */
    private static Map<String, Object> multipart(byte[] body, String boundary) {
        Map<String, Object> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                StoredFile f = new StoredFile();
                f.name = fileName;
                f.bytes = data;
                parts.put(name, f);
            } else {
                parts.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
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

    private StoredFile fileByUrl(String url) throws IOException {
        if (url == null || !url.contains("/qiniu/")) {
            return null;
        }
        return files.get(URLDecoder.decode(url.substring(url.indexOf("/qiniu/") + 7), "UTF-8"));
    }

    /** A name as one percent-encoded segment of a URL path. */
    private static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String n = String.valueOf(name).toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    // ---- human translation orders ----

    private static List<Map<String, Object>> scenes(String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(obj("id", 1, "transName", "快速翻译", "picUrl", base + "static/scene1.png", "fileType", "txt,image,doc", "transType", "quick", "matchTag", "general"));
        list.add(obj("id", 2, "transName", "专业翻译", "picUrl", base + "static/scene2.png", "fileType", "txt,doc", "transType", "professional", "matchTag", "general"));
        list.add(obj("id", 3, "transName", "证件翻译", "picUrl", base + "static/scene3.png", "fileType", "image", "transType", "professional", "matchTag", "certificate"));
        list.add(obj("id", 0, "transName", "更多应用", "picUrl", base + "static/more.png", "fileType", "", "transType", "", "matchTag", ""));
        return list;
    }

    private Reply commitFile(Map<String, String> q) throws IOException {
        if (fileByUrl(q.get("fileUrl")) == null) {
            return fail("文件不存在");
        }
        return ok(obj("id", nextId("F"), "fileUrl", q.get("fileUrl"), "fileName", q.get("fileName")));
    }

    /** Counts the words at once: characters of text files, 10 per text band of a picture, a third of a document's bytes. */
    private Reply createOrder(User user, Map<String, String> q) throws IOException {
        JsonArray list;
        try {
            list = JsonParser.parseString(String.valueOf(q.get("files"))).getAsJsonArray();
        } catch (RuntimeException e) {
            list = new JsonArray();
        }
        if (list.size() == 0) {
            return fail("请先上传文件");
        }
        Order o = new Order();
        o.orderId = String.valueOf(System.currentTimeMillis() / 1000) + nextId("");
        o.user = user;
        o.fileType = q.get("fileType");
        o.transType = q.get("transType");
        o.matchTag = q.get("matchTag");
        o.remark = q.get("remark");
        o.email = q.get("email");
        o.srcLanguage = q.get("srcLanguage");
        o.tarLanguage = q.get("tarLanguage");
        int words = 0;
        boolean readable = true;
        for (JsonElement e : list) {
            String url = e.getAsJsonObject().has("fileUrl") ? e.getAsJsonObject().get("fileUrl").getAsString() : null;
            StoredFile f = fileByUrl(url);
            String name = e.getAsJsonObject().has("fileName") ? e.getAsJsonObject().get("fileName").getAsString() : "file";
            if (f == null) {
                readable = false;
                continue;
            }
            if ("txt".equals(o.fileType)) {
                words += (int) new String(f.bytes, StandardCharsets.UTF_8).codePoints().filter(c -> !Character.isWhitespace(c)).count();
            } else if ("image".equals(o.fileType)) {
                List<int[]> boxes = Media.textBoxes(f.bytes);
                words += boxes == null ? 0 : boxes.size() * 10;
            } else {
                words += (f.bytes.length + 2) / 3;
            }
            o.files.add(obj("fileName", name, "fileUrl", url, "fileType", "source", "fileSize", String.valueOf((f.bytes.length + 999) / 1000)));
        }
        o.fileStatus = readable ? "1" : "2";
        o.orderStatus = readable ? "quote" : "failure";
        o.estFinishTime = String.valueOf(System.currentTimeMillis() + 30 * 60 * 1000L);
        o.wordcount = String.valueOf(words);
        o.price = String.format("%.2f", Math.max(1.0, words * ("professional".equals(o.transType) ? 0.25 : 0.08)));
        orders.add(0, o);
        return ok(obj("orderId", o.orderId, "srcLanguage", o.srcLanguage, "tarLanguage", o.tarLanguage,
                "transType", o.transType, "fileType", o.fileType));
    }

    private Order order(String orderId) {
        for (Order o : orders) {
            if (eq(o.orderId, orderId)) {
                return o;
            }
        }
        throw new IllegalArgumentException("no order " + orderId);
    }

    private Order order(User user, String orderId) {
        for (Order o : orders) {
            if (o.user == user && eq(o.orderId, orderId)) {
                return o;
            }
        }
        return null;
    }

    /** Adds a translated text file per source file and marks the order translated. */
    private void deliver(Order o) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> src : o.files) {
            if (!"source".equals(src.get("fileType"))) {
                continue;
            }
            String name = String.valueOf(src.get("fileName"));
            StoredFile source = null;
            try {
                source = fileByUrl((String) src.get("fileUrl"));
            } catch (IOException ignored) {
            }
            String content = "txt".equals(o.fileType) && source != null ? new String(source.bytes, StandardCharsets.UTF_8) : name;
            StoredFile f = new StoredFile();
            f.name = (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + "_" + o.tarLanguage + ".txt";
            f.bytes = mt(content, o.tarLanguage).getBytes(StandardCharsets.UTF_8);
            String key = "result/" + o.orderId + "/" + f.name;
            files.put(key, f);
            String base = String.valueOf(src.get("fileUrl"));
            String url = base.substring(0, base.indexOf("/qiniu/") + 7) + "result/" + o.orderId + "/" + encode(f.name);
            results.add(obj("fileName", f.name, "fileUrl", url,
                    "fileType", "translate", "fileSize", String.valueOf((f.bytes.length + 999) / 1000)));
        }
        o.files.addAll(results);
        o.orderStatus = "callback";
    }

    private Map<String, Object> orderJson(Order o) {
        if ("paied".equals(o.orderStatus) && System.currentTimeMillis() >= Long.parseLong(o.estFinishTime)) {
            deliver(o);
        }
        return obj("orderId", o.orderId, "orderStatus", o.orderStatus, "fileStatus", o.fileStatus, "fileType", o.fileType,
                "transType", o.transType, "srcLanguage", o.srcLanguage, "tarLanguage", o.tarLanguage, "wordcount", o.wordcount,
                "price", o.price, "remark", o.remark, "estFinishTime", o.estFinishTime, "files", o.files);
    }

    private Reply orderInfo(User user, Map<String, String> q) {
        Order o = order(user, q.get("orderId"));
        return o == null ? fail("订单不存在") : ok(orderJson(o));
    }

    /** tagType 0 all, 1 waiting for payment, 2 translated, 3 after-sale. */
    private Reply orderList(User user, Map<String, String> q) {
        String tag = q.get("tagType");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order o : orders) {
            Map<String, Object> j = o.user == user ? orderJson(o) : null;
            String s = o.orderStatus;
            if (j != null && ("0".equals(tag) || ("1".equals(tag) && s.equals("quote"))
                    || ("2".equals(tag) && (s.equals("callback") || s.equals("finish") || s.equals("aftersaledone")))
                    || ("3".equals(tag) && s.startsWith("aftersale")))) {
                all.add(j);
            }
        }
        int pageNo = Math.max(1, parseInt(q.get("pageNo"), 1));
        int size = Math.max(1, parseInt(q.get("pageSize"), 10));
        return ok(obj("list", all.subList(Math.min(all.size(), (pageNo - 1) * size), Math.min(all.size(), pageNo * size))));
    }

    private Reply payOrder(User user, Map<String, String> q, String base) throws Exception {
        Order o = order(user, q.get("orderId"));
        if (o == null || !"quote".equals(o.orderStatus)) {
            return fail("订单当前状态无法支付");
        }
        return ok(base + "app/pay/page?orderId=" + o.orderId + "&sign=" + sign(o.orderId + o.price));
    }

    /** The payment page: shows the order but no payment can be made here, so the order stays unpaid. */
    private Reply payPage(Map<String, String> q) {
        Order o = null;
        for (Order each : orders) {
            if (eq(each.orderId, q.get("orderId"))) {
                o = each;
            }
        }
        if (o == null) {
            return html("<html><body><p>订单不存在</p></body></html>");
        }
        return html("<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<p>订单 " + o.orderId + "</p><p>应付 ¥" + o.price + "</p>"
                + "<p>支付服务不可用（替代服务器），订单仍为待支付。</p>"
                + "<button id=\"check\" onclick=\"window.adf.chenkorder()\">查看订单</button>"
                + "<button id=\"repay\" onclick=\"window.adf.rePayment()\">重新支付</button>"
                + "<button id=\"home\" onclick=\"window.adf.backHome()\">返回首页</button></body></html>");
    }

    private Reply sendEmail(User user, Map<String, String> q) {
        Order o = order(user, q.get("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (empty(user.email)) {
            return fail("250012", "请先设置邮箱");
        }
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        int sent = 0;
        for (String m : mails) {
            if (m.startsWith(today + " " + user.email + " ")) {
                sent++;
            }
        }
        if (sent >= 5) {
            return fail("250014", "每天发送邮件次数不能超过5次");
        }
        mails.add(today + " " + user.email + " " + o.orderId);
        System.out.println("[stubserver] e-mail to " + user.email + ": order " + o.orderId + " " + o.files);
        return ok("已发送至邮箱 " + user.email);
    }

    private Reply afterSale(User user, Map<String, String> q) {
        Order o = order(user, q.get("orderId"));
        if (o == null || !("callback".equals(o.orderStatus) || "finish".equals(o.orderStatus))) {
            return fail("该订单不能申请售后");
        }
        if (empty(q.get("content"))) {
            return fail("请填写售后原因");
        }
        o.orderStatus = "aftersale";
        return ok("");
    }

    private Reply feedback(Map<String, String> q) {
        if (empty(q.get("content"))) {
            return fail("反馈内容不能为空");
        }
        System.out.println("[stubserver] feedback from " + q.get("contact") + " " + q.get("phone") + ": " + q.get("content"));
        return ok("感谢您的反馈");
    }

    /** Offers version LATEST_VERSION to older clients; forced below OLDEST_SUPPORTED_VERSION. */
    private Reply upgrade(Map<String, String> q, String base) {
        int current = parseInt(q.get("versionCode"), LATEST_VERSION);
        if (current >= LATEST_VERSION) {
            return ok(null);
        }
        return ok(obj("versionCode", String.valueOf(LATEST_VERSION), "content", "1. 修复已知问题|2. 优化翻译体验",
                "downloadUrl", base + "download/languagego-" + LATEST_VERSION + ".apk",
                "isCoerced", current < OLDEST_SUPPORTED_VERSION ? 1 : 0));
    }

    // ---- Azure token and TTS ----

    private Reply azureToken(HttpExchange ex) throws Exception {
        // Any non-empty key is accepted here, whereas Azure rejects a subscription key it does not
        // know.
        String key = ex.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
        if (empty(key)) {
            return text(401, "missing subscription key");
        }
        // The token is an HMAC string kept in azureTokens until reset, so it never expires in this
        // stub. Azure issues a JWT that lapses after ten minutes.
        String token = sign(key + nextId(""));
        azureTokens.add(token);
        return text(200, token);
    }

    private Reply azureTts(HttpExchange ex, byte[] body) {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        // Only a Bearer token issued by azureToken gets through. Azure's speech endpoint also
        // accepts the subscription key itself in an Ocp-Apim-Subscription-Key header, but that
        // request gets a 401 here.
        if (!auth.startsWith("Bearer ") || !azureTokens.contains(auth.substring(7))) {
            return text(401, "bad token");
        }
        // Tags are cut out without parsing, so voice, language and prosody settings are ignored.
        // Entities such as &amp; stay as literal characters, whereas Azure reads the SSML as XML.
        // A body whose tags enclose no text gets 400 "no text".
        String text = new String(body, StandardCharsets.UTF_8).replaceAll("<[^>]*>", " ").trim();
        if (text.isEmpty()) {
            return text(400, "no text");
        }
        String format = String.valueOf(ex.getRequestHeaders().getFirst("X-Microsoft-OutputFormat"));
        // The output format only picks the sample rate, matched by substring, and the answer is
        // always 16-bit mono PCM WAV. For example, "audio-24khz-48kbitrate-mono-mp3" yields a 24
        // kHz WAV here, where Azure would send MP3. A missing header becomes the string "null",
        // which matches neither substring and so gives 16 kHz.
        int rate = format.contains("24khz") ? 24000 : format.contains("8khz") ? 8000 : 16000;
        return new Reply(200, "audio/x-wav", Media.speechWav(text, rate));
    }
}
