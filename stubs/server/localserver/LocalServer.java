/*
 * Stand-in for the app's backend: a local replacement, on 127.0.0.1 only, for the account,
 * sync, push and ad services that JddUrls points at (none of those hosts can be reached here).
 * It keeps real state in memory, per user (found by the accessToken in the request's phead):
 * bills and categories (pull/push 20001-20006), user info (10004, 10005, budget 10009),
 * feedback (10007), share and task reports, the main-tab config, the upload token (90003) with
 * an upload endpoint that stores the file, the update check (a newer version than the asking
 * one) and the update-file download, the wallet's cash, and per device (the phead's deviceId):
 * the newcomer packet (10105), the first sign-in reward (99099, in the SDK part's coins) and the
 * sign-in table (99098, from the SDK part's sign-ins). The ad service serves the ads published to it.
 * Sign-in (SMS code 10003, login 10001, third-party login and bind, logout) is a plain
 * stand-in: the SMS code is issued here, never sent.
 * Statistics reports and the push service's reports are taken and answered with code 1.
 * The reward SDK's server is replaced by the nested SdkEndpoints (paths /scenead_*, /utils_service/).
 * JDK only, one file: java stubs/server/localserver/LocalServer.java [port]
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class LocalServer {

    /** The salt JddRequestData signs its timestamp with. */
    private static final String SIGN_HEAD = "SIGN_SALT_PLACEHOLDER";
    /** Answer codes of JddUrls. */
    static final int CODE_OK = 1, CODE_PARAM_ERROR = 40004, CODE_WARNING = 100, CODE_SESSION_INVALID = 91001;
    /** The bucket uploaded files go to (the put policy's scope). */
    private static final String UPLOAD_BUCKET = "jdd-files";

    private static LocalServer current;

    private final HttpServer server;
    /** The reward SDK's endpoints. */
    private final SdkEndpoints sdk = new SdkEndpoints();
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> usersByKey = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> uploadTokens = new ArrayList<>();
    /** The upload tokens' keys: `<accessKey>:<sign>:<put policy>`, the sign an HMAC-SHA1 of the policy. */
    private final String uploadAccessKey = UUID.randomUUID().toString(), uploadSecretKey = UUID.randomUUID().toString();
    private final List<Object> feedback = new ArrayList<>();
    private Map<String, Object> mainTab;
    private Map<String, Object> update;
    /** The Bill list's ad for new users (99095's appAdConfig), null for none. */
    private Map<String, Object> billAd;
    /** The newcomer's cash a device's first ask gets ("" none). */
    public static final String NEWCOMER_PACKET = "0.30";
    private String newcomerPacket = NEWCOMER_PACKET;
    /** Devices that asked for the newcomer packet; a signed-out device's cash until an account signs in there. */
    private final Set<String> packetDevices = new HashSet<>();
    private final Map<String, Double> deviceCash = new HashMap<>();
    /** Rewards claimed once per device: "deviceId:businessType". */
    private final Set<String> rewardsClaimed = new HashSet<>();
    public static final int FIRST_SIGN_IN_REWARD_COIN = 100;
    /** The ad service's ads by adType. */
    private final Map<Integer, List<Object>> ads = new HashMap<>();
    /** What the push service took: funid 10013 (a push id) or 10014 (a view or click report) and the request. */
    private final List<Map<String, Object>> pushRequests = new ArrayList<>();
    private long seq;

    /** One account: its user info and its synced data. */
    static final class User {
        final Map<String, Object> info = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> bills = new LinkedHashMap<>();
        final Map<String, Long> created = new HashMap<>(), changed = new HashMap<>(), deleted = new HashMap<>();
        final List<Object> shares = new ArrayList<>(), tasks = new ArrayList<>(), pushIds = new ArrayList<>();
        Object categories;
        long categorySeq;
        /** What the login that made this session said (a new account), and the wallet's cash. */
        boolean isNew;
        double cash;
    }

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static synchronized LocalServer start(int port) throws IOException {
        stop();
        current = new LocalServer(port);
        current.server.start();
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current = null;
        }
    }

    public static synchronized LocalServer current() {
        return current;
    }

    public SdkEndpoints sdk() {
        return sdk;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The SMS code last issued for this phone (10003), or null. Also served at GET /debug/sms?phone=. */
    public synchronized String issuedCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized List<Object> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Sets the tab-3 config that 90006/90009 answer (null: no third tab). */
    public synchronized void setMainTab(Map<String, Object> appTab) {
        mainTab = appTab;
    }

    public synchronized List<Map<String, Object>> pushRequests() {
        return new ArrayList<>(pushRequests);
    }

    /** Publishes an update: the check answers it and GET /files/fileName serves the file. */
    public synchronized void publishUpdate(String version, String detail, String fileName, byte[] file) {
        files.put(fileName, file);
        update = map("version", version, "detail", detail, "url", getBaseUrl() + "files/" + fileName, "isCloseHide", 0L);
    }

    /** The newcomer's cash a device's first ask gets (NEWCOMER_PACKET unless told); "" gives none. */
    public synchronized void publishNewcomerPacket(String packet) {
        newcomerPacket = packet;
    }

    /** The ads the ad service answers for an adType (1 Discovery banner, 4 Discovery grid, ...); none by default. */
    public synchronized void publishAds(int adType, List<Object> list) {
        ads.put(adType, list);
    }

    /** Publishes the Bill list's ad for new users: GET /files/fileName serves its image; a null fileName withdraws it. */
    public synchronized void publishBillAd(String fileName, byte[] image, String redirectUrl) {
        billAd = null;
        if (fileName != null) {
            files.put(fileName, image);
            billAd = map("url", getBaseUrl() + "files/" + fileName, "redirectUrl", redirectUrl);
        }
    }

    /** The check answers no update again. */
    public synchronized void withdrawUpdate() {
        update = null;
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Local server on " + s.getBaseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/wap/") || path.startsWith("/frontend_jdd_service/")) {
                send(ex, 200, "text/html", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Local page</title></head>"
                        + "<body><p>Local stand-in page: " + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring(7));
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (path.equals("/") && ex.getRequestMethod().equals("POST")) {
                // The upload SDK's form upload: a multipart form of token, key and file.
                Map<String, String> form = formFields(ex.getRequestHeaders().getFirst("Content-Type"), body);
                String key = form.get("key"), file = form.get("file");
                boolean ok = uploadTokens.contains(form.get("token")) && key != null && file != null
                        && uploadAllowed(form.get("token"), key);
                if (ok) {
                    // An existing key is overwritten whatever the scope in this stub, unlike
                    // Qiniu, where a bare bucket scope only lets new keys in.
                    files.put(key, file.getBytes(StandardCharsets.ISO_8859_1));
                }
                // The hash here is the MD5 hex of the file's ISO-8859-1 text, unlike Qiniu's form
                // upload, whose hash is Qiniu's own etag of the file.
                json(ex, ok ? map("key", key, "hash", md5(file)) : map("error", "bad token"), ok ? 200 : 401);
            } else if (path.equals("/debug/sms")) {
                json(ex, map("code", smsCodes.get(query.get("phone"))), 200);
            } else if (path.equals("/sa") || path.startsWith("/log/") || path.startsWith("/jdd-mall/")
                    || path.startsWith("/scenead_frontend_service/")) {
                json(ex, answer(null), 200);
            } else if (path.startsWith("/ad_service/")) {
                List<Object> served = ads.get(num(asMap(new Json(new String(body, StandardCharsets.UTF_8)).value()), "adType"));
                json(ex, answer(map("ads", served != null ? served : new ArrayList<>())), 200);
            } else if (path.startsWith("/jdd-account/") || path.startsWith("/push_service/")
                    || path.startsWith("/jdd-statistics/") || path.equals("/update/check")) {
                Map<String, Object> req = asMap(new Json(new String(body, StandardCharsets.UTF_8)).value());
                int funId = query.containsKey("funid") ? Integer.parseInt(query.get("funid")) : 0;
                Object ts = req.get("timestamp");
                if (ts == null || !md5(SIGN_HEAD + ts).equalsIgnoreCase(String.valueOf(req.get("sign")))) {
                    json(ex, error(CODE_PARAM_ERROR, "签名错误"), 200);
                } else {
                    json(ex, path.startsWith("/jdd-account/") ? account(funId, req)
                            : path.startsWith("/push_service/") ? push(funId, req)
                            : path.equals("/update/check") ? answer(update != null && newer(str(update, "version"),
                                    str(asMap(req.get("phead")), "versionName")) ? update : map()) : answer(null), 200);
                }
            } else if (path.startsWith("/scenead_") || path.startsWith("/utils_service/")) {
                json(ex, sdk.answer(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Authorization"), body), 200);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            json(ex, error(CODE_PARAM_ERROR, "参数错误"), 200);
        }
    }

    private Map<String, Object> account(int funId, Map<String, Object> req) {
        switch (funId) {
            case 10001: return login(req);
            case 10003: return smsCode(req);
            case 90002: return answer(map("userShareDoc", map("webUrl", getBaseUrl() + "wap/share/index.html",
                    "title", "Share", "imageUrl", "", "content", "", "contentImg", "")));
            case 90006: case 90009: return answer(map("appTab", mainTab));
            case 99094: return answer(map());
            case 99096: return answer(map("activity_channel", ""));
            case 99095: return answer(map("isNewUser", isNew(req), "appAdConfig", billAd));
            case 99098: {
                // the SDK part's sign-ins of this device: its first sign-in so far
                boolean signed = sdk.firstSigned.contains(device(req));
                return answer(map("show", !device(req).isEmpty(), "first", !signed, "signCount", signed ? 1L : 0L,
                        "isNewUser", isNew(req)));
            }
            case 99099: {
                boolean first = !device(req).isEmpty() && rewardsClaimed.add(device(req) + ":" + str(req, "businessType"));
                if (first) {
                    sdk.change(device(req), FIRST_SIGN_IN_REWARD_COIN);
                }
                return answer(map("awardCoin", first ? (long) FIRST_SIGN_IN_REWARD_COIN : 0L, "count_down", 0L));
            }
            case 10105: return newcomerPacket(usersByToken.get(token(req)), device(req));
            case 10012: {
                if (usersByToken.get(token(req)) != null) {
                    break;
                }
                // Signed out, the phone dialog signs in by phone and code as the SMS login (10001) does.
                if (!codeOk(str(req, "phone"), str(req, "code"))) {
                    return refusal(CODE_PARAM_ERROR, "验证码错误");
                }
                Map<String, Object> login = new HashMap<>(req);
                login.put("type", 1L);
                login.put("username", req.get("phone"));
                return login(login);
            }
            default: break;
        }
        User user = usersByToken.get(token(req));
        if (user == null) {
            return error(CODE_SESSION_INVALID, "登录已失效，请重新登录");
        }
        switch (funId) {
            case 10002:
                usersByToken.remove(token(req));
                return answer(null);
            case 10004: return userInfo(user);
            case 10005:
                for (String k : new String[]{"headImg", "nickname", "gender", "quickEditFlag"}) {
                    user.info.put(k, req.get(k));
                }
                return userInfo(user);
            case 10006: return bind(user, req);
            case 10007:
                if (str(req, "content").isEmpty()) {
                    return error(CODE_PARAM_ERROR, "请输入反馈内容");
                }
                feedback.add(map("userId", user.info.get("id"), "type", req.get("type"),
                        "content", req.get("content"), "contactInfo", req.get("contactInfo")));
                return answer(map());
            case 10008: user.shares.add(map("type", req.get("type"), "shareTime", req.get("shareTime"))); return answer(map());
            case 10009:
                new java.math.BigDecimal(str(req, "budget"));
                user.info.put("budget", str(req, "budget"));
                return answer(map());
            case 10011: user.tasks.add(req.get("taskId")); return answer(map());
            case 10012: return bindPhone(user, str(req, "phone"), str(req, "code"));
            case 10101: return answer(map("balance", user.cash));
            case 20001: return pullBills(user, since(req.get("billSyncTime")));
            case 20002: return pushBills(user, asMap(req.get("pushData")));
            case 20003: {
                boolean changed = user.categorySeq > since(req.get("categorySyncTime"));
                return answer(map("syncData", changed ? user.categories : null, "categorySyncTime", String.valueOf(seq)));
            }
            case 20004: case 20006: return createCategory(user, req);
            case 20005:
                user.categories = req.get("syncData");
                user.categorySeq = ++seq;
                return answer(map("categorySyncTime", String.valueOf(seq)));
            case 90003: {
                // The put policy: the bucket files go to and the token's deadline (seconds), URL-safe base64.
                StringBuilder policy = new StringBuilder();
                Json.write(map("scope", UPLOAD_BUCKET, "deadline", System.currentTimeMillis() / 1000 + 3600), policy);
                String encoded = java.util.Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
                String token = uploadAccessKey + ":" + uploadSign(encoded) + ":" + encoded;
                uploadTokens.add(token);
                return answer(map("qiNiuConfig", map("token", token, "imgHost", getBaseUrl() + "files/",
                        "fileName", "u" + user.info.get("id") + "_" + System.currentTimeMillis())));
            }
            default: return error(CODE_PARAM_ERROR, "未知接口 " + funId);
        }
    }

    private Map<String, Object> push(int funId, Map<String, Object> req) {
        User user = usersByToken.get(token(req));
        pushRequests.add(map("funid", (long) funId, "request", req));
        if (funId == 10013 && user != null) {
            user.pushIds.add(map("gtId", req.get("gtId"), "type", req.get("type")));
        }
        return funId == 10013 || funId == 10014 ? map("code", (long) CODE_OK, "msg", "ok", "result", map())
                : error(CODE_PARAM_ERROR, "未知接口 " + funId);
    }

    private Map<String, Object> smsCode(Map<String, Object> req) {
        String phone = str(req, "phone");
        if (!phone.matches("1\\d{10}")) {
            return error(CODE_PARAM_ERROR, "请输入正确的手机号");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return answer(map());
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    private Map<String, Object> login(Map<String, Object> req) {
        int type = num(req, "type");
        String username = str(req, "username");
        if (type == 1 && !codeOk(username, str(req, "code"))) {
            return error(CODE_PARAM_ERROR, "验证码错误");
        }
        if (username.isEmpty() || type < 1 || type > 3) {
            return error(CODE_PARAM_ERROR, "参数错误");
        }
        String key = type + ":" + username;
        User user = usersByKey.get(key);
        boolean isNew = user == null;
        if (isNew) {
            user = new User();
            user.info.putAll(map("id", String.valueOf(100000 + usersByKey.size()), "phone", type == 1 ? username : "",
                    "unionAuth", UUID.randomUUID().toString().replace("-", ""),
                    "nickname", type == 1 ? username.substring(0, 3) + "****" + username.substring(7) : str(req, "nickname"),
                    "gender", type == 1 ? 0L : (long) num(req, "gender"), "headImg", type == 1 ? "" : str(req, "headImg"),
                    "quickEditFlag", 0L, "isSignIn", 0L, "qqOpenid", type == 3 ? str(req, "openid") : "",
                    "wxUnionid", type == 2 ? username : "", "budget", "0", "medalCount", 0L, "isMedalRemind", false, "currentScore", 0L,
                    "collectScore", 0L, "signInDay", 0L));
            usersByKey.put(key, user);
        }
        user.isNew = isNew;
        Double cash = deviceCash.remove(device(req));
        if (cash != null) {
            user.cash += cash;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        smsCodes.remove(username);
        Map<String, Object> info = new LinkedHashMap<>(user.info);
        info.put("accessToken", token);
        info.put("isNew", isNew ? 1L : 0L);
        return answer(map("userInfo", info));
    }

    /**
     * The newcomer's cash: a device's first ask gets the packet, signed in or not. Its cash goes to
     * the user's wallet, or a signed-out device keeps it for the account that signs in there.
     */
    private Map<String, Object> newcomerPacket(User user, String device) {
        boolean give = !device.isEmpty() && !newcomerPacket.isEmpty() && packetDevices.add(device);
        if (give && user != null) {
            user.cash += Double.parseDouble(newcomerPacket);
        } else if (give) {
            deviceCash.merge(device, Double.parseDouble(newcomerPacket), Double::sum);
        }
        return answer(map("packet", give ? newcomerPacket : ""));
    }

    private boolean isNew(Map<String, Object> req) {
        User user = usersByToken.get(token(req));
        return user != null && user.isNew;
    }

    private Map<String, Object> bind(User user, Map<String, Object> req) {
        int type = num(req, "type");
        String username = str(req, "username");
        if (type == 1) {
            return bindPhone(user, username, str(req, "code"));
        }
        User other = usersByKey.get(type + ":" + username);
        if (username.isEmpty() || (type != 2 && type != 3) || (other != null && other != user)) {
            return refusal(CODE_WARNING, other != null ? "该账号已绑定其他用户" : "参数错误");
        }
        usersByKey.put(type + ":" + username, user);
        user.info.put(type == 2 ? "wxUnionid" : "qqOpenid", type == 2 ? username : str(req, "openid"));
        return userInfo(user);
    }

    private Map<String, Object> bindPhone(User user, String phone, String code) {
        if (!codeOk(phone, code)) {
            return refusal(CODE_PARAM_ERROR, "验证码错误");
        }
        User other = usersByKey.get("1:" + phone);
        if (other != null && other != user) {
            return refusal(CODE_WARNING, "该手机号已绑定其他账号");
        }
        smsCodes.remove(phone);
        usersByKey.put("1:" + phone, user);
        user.info.put("phone", phone);
        return userInfo(user);
    }

    private Map<String, Object> userInfo(User user) {
        return answer(map("userInfo", user.info));
    }

    private Map<String, Object> pullBills(User user, long since) {
        List<Object> create = new ArrayList<>(), update = new ArrayList<>(), delete = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : user.bills.entrySet()) {
            if (user.created.get(e.getKey()) > since) {
                create.add(e.getValue());
            } else if (user.changed.get(e.getKey()) > since) {
                update.add(e.getValue());
            }
        }
        user.deleted.forEach((id, s) -> {
            if (s > since) {
                delete.add(id);
            }
        });
        return answer(map("createList", create, "deleteList", delete, "updateList", update, "billSyncTime", String.valueOf(seq)));
    }

    /** Stores the pushed bills; answers the created ones with their server id (id) next to clientId. */
    private Map<String, Object> pushBills(User user, Map<String, Object> data) {
        List<Object> created = new ArrayList<>();
        for (String list : new String[]{"createList", "updateList"}) {
            for (Object o : asList(data.get(list))) {
                Map<String, Object> item = new LinkedHashMap<>(asMap(o));
                String id = str(item, "id");
                boolean isNew = id.isEmpty() || !user.bills.containsKey(id);
                if (isNew) {
                    id = id.isEmpty() ? "b" + (++seq) : id;
                    item.put("id", id);
                    user.created.put(id, ++seq);
                    created.add(item);
                }
                user.bills.put(id, item);
                user.changed.put(id, ++seq);
                user.deleted.remove(id);
            }
        }
        for (Object id : asList(data.get("deleteList"))) {
            if (user.bills.remove(String.valueOf(id)) != null) {
                user.deleted.put(String.valueOf(id), ++seq);
            }
        }
        return answer(map("createList", created));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> createCategory(User user, Map<String, Object> req) {
        int type = num(req, "categoryType");
        if (str(req, "categoryName").isEmpty() || type < 1 || type > 4) {
            return error(CODE_PARAM_ERROR, "参数错误");
        }
        if (!(user.categories instanceof Map)) {
            user.categories = map();
        }
        Map<String, Object> side = asMap(asMap(user.categories).computeIfAbsent(type <= 2 ? "outcome" : "income",
                k -> map("show", new ArrayList<>(), "delete", new ArrayList<>())));
        String id = "c" + (++seq);
        ((List<Object>) side.computeIfAbsent("show", k -> new ArrayList<>())).add(map("categoryId", id,
                "categoryName", str(req, "categoryName"), "categoryType", (long) type, "iconName", str(req, "iconName")));
        user.categorySeq = seq;
        return answer(map("categoryId", id));
    }

    // ----------------------------------------------------------------- helpers

    private static String token(Map<String, Object> req) {
        Object phead = req.get("phead");
        return phead instanceof Map ? str(asMap(phead), "accessToken") : "";
    }

    private static String device(Map<String, Object> req) {
        return str(asMap(req.get("phead")), "deviceId");
    }

    /** Whether a dotted version is newer than another ("" is older than any). */
    private static boolean newer(String version, String than) {
        String[] a = version.split("\\."), b = than.isEmpty() ? new String[0] : than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long since(Object syncTime) {
        try {
            return Long.parseLong(String.valueOf(syncTime));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> answer(Object data) {
        return map("code", (long) CODE_OK, "msg", "ok", "data", data);
    }

    static Map<String, Object> error(int code, String msg) {
        return map("code", (long) code, "msg", msg);
    }

    /** A bind's refusal: with the (empty) data the binding screens read the message from. */
    static Map<String, Object> refusal(int code, String msg) {
        return map("code", (long) code, "msg", msg, "data", map());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> asList(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static int num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).intValue() : v == null ? 0 : Integer.parseInt(String.valueOf(v));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The upload token's sign: the URL-safe base64 HMAC-SHA1 of the encoded put policy with the secret key. */
    private String uploadSign(String encodedPolicy) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(uploadSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return java.util.Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether an issued token's put policy lets this key in: its scope is the bucket (or bucket:key), its deadline not past. */
    private static boolean uploadAllowed(String token, String key) {
        Map<String, Object> policy = asMap(new Json(new String(java.util.Base64.getUrlDecoder().decode(token.split(":")[2]),
                StandardCharsets.UTF_8)).value());
        String scope = str(policy, "scope");
        return (scope.equals(UPLOAD_BUCKET) || scope.equals(UPLOAD_BUCKET + ":" + key))
                && ((Number) policy.get("deadline")).longValue() >= System.currentTimeMillis() / 1000;
    }

    /** A multipart/form-data body's fields by name, each value in ISO-8859-1 (so a file's bytes stay as they were). */
    private static Map<String, String> formFields(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b >= 0) {
            String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n"), name = part.indexOf(" name=\"");
                if (head > 0 && name > 0 && name < head && part.endsWith("\r\n")) {
                    fields.put(part.substring(name + 7, part.indexOf('"', name + 7)), part.substring(head + 4, part.length() - 2));
                }
            }
        }
        return fields;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void json(HttpExchange ex, Object value, int status) throws IOException {
        StringBuilder sb = new StringBuilder();
        Json.write(value, sb);
        send(ex, status, "application/json", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The reward SDK's part of the local stand-in server (LocalServer hands it every path under
     * /scenead_*_service/ and /utils_service/): a local replacement for the SDK server's ad position
     * config, click guide, ad statistics, error monitor, analytics, user-property, coin and sign-in
     * dialog endpoints. It keeps what it is sent, and the coins of each user (the deviceId of the
     * signed Authorization header), in memory. Answers are the SDK's envelope
     * {"code":0,"msg":"","data":{...}}.
     */
    public static final class SdkEndpoints {
        /** Codes of the SDK's envelope: 0 success; the others are what this server refuses with. */
        public static final int CODE_OK = 0, CODE_BAD_SIGNATURE = -1, CODE_NOT_ENOUGH_COIN = -4, CODE_UNKNOWN = -2;
        public static final int FIRST_SIGN_COIN = 100, VIDEO_AWARD_COIN = 1000;

        private final Map<String, List<Object>> positions = new HashMap<>();
        private final Map<String, Map<String, Object>> guides = new HashMap<>();
        private final List<Object> adTimes = new ArrayList<>(), errors = new ArrayList<>(),
                analytics = new ArrayList<>(), userProperties = new ArrayList<>();
        private final Map<String, int[]> coins = new HashMap<>();
        private final Map<String, String> coinDays = new HashMap<>();
        private final Set<String> firstSigned = new HashSet<>(), signDoubled = new HashSet<>();
        /** Idiom quiz per user: subject, answers left today, right answers, last award, doubled, claimed levels (bits), day. */
        private final Map<String, int[]> quiz = new HashMap<>();

        /** The sources a position answers, in order: maps of id, adType, adId, adPlatform, ... */
        public synchronized void setPositionConfig(String positionId, List<Object> adConfig) {
            positions.put(positionId, adConfig);
        }

        /** The click guide a position answers (isShow 1 shows it). */
        public synchronized void setGuide(String positionId, boolean show, String reward) {
            guides.put(positionId, map("isShow", show ? 1L : 0L, "guideReward", reward));
        }

        public synchronized List<Object> adTimes() {
            return new ArrayList<>(adTimes);
        }

        public synchronized List<Object> errors() {
            return new ArrayList<>(errors);
        }

        public synchronized List<Object> analytics() {
            return new ArrayList<>(analytics);
        }

        public synchronized List<Object> userProperties() {
            return new ArrayList<>(userProperties);
        }

        /** A user's balance, 0 for a stranger. */
        public synchronized int coin(String deviceId) {
            int[] c = coins.get(deviceId);
            return c == null ? 0 : c[0];
        }

        /**
         * @param authorization the request's Authorization header: the signed JSON of the SDK's
         * common params
         * @return the answer: an envelope, or for the analytics path the plain {"ok":true}
         */
        synchronized Map<String, Object> answer(String method, String path, String authorization, byte[] body) {
            Map<String, Object> request = asMap(new Json(new String(body, StandardCharsets.UTF_8)).value());
            if (path.startsWith("/utils_service/")) {
                analytics.add(request.get("data"));
                return map("ok", true);
            }
            Map<String, Object> header = asMap(new Json(authorization == null ? "" : authorization).value());
            if (!signed(header)) {
                return error(CODE_BAD_SIGNATURE, "签名错误");
            }
            Map<String, Object> data = asMap(request.get("data"));
            String user = str(header, "deviceId");
            if (path.startsWith("/scenead_core_service/api/ad/config/")) {
                List<Object> items = positions.get(path.substring(path.lastIndexOf('/') + 1));
                return answer(map("adConfig", items != null ? items : new ArrayList<>(), "guideReward", ""));
            } else if (path.startsWith("/scenead_core_service/api/ad/guide/")) {
                Map<String, Object> guide = guides.get(path.substring(path.lastIndexOf('/') + 1));
                return answer(guide != null ? guide : map("isShow", 0L, "guideReward", ""));
            } else if (path.equals("/scenead_core_service/api/uploadAdTimes")) {
                adTimes.add(data);
                return answer(map());
            } else if (path.equals("/scenead_core_service/api/error-monitor")) {
                errors.add(data);
                return answer(map());
            } else if (path.equals("/scenead_shence_service/api/common/uploadShenceUserProperty")) {
                userProperties.add(map("deviceId", user, "params", data.get("params")));
                return answer(map());
            } else if (path.equals("/scenead_core_service/api/coin/info")) {
                return answer(userInfo(user, 0));
            } else if (path.equals("/scenead_core_service/api/coin/add")) {
                // no coins named: the action's own award (a watched news video)
                int coin = num(data, "coin") > 0 ? num(data, "coin") : num(data, "actionId") == 10035 ? VIDEO_NEWS_COIN : 0;
                return answer(change(user, coin));
            } else if (path.equals("/scenead_news_service/api/video/getList")) {
                return answer(map("videoList", videoPage(user)));
            } else if (path.equals("/scenead_core_service/api/coin/subtract")) {
                int coin = Math.max(num(data, "coin"), 0);
                if (coin(user) < coin) {
                    return error(CODE_NOT_ENOUGH_COIN, "余额不足");
                }
                return answer(change(user, -coin));
            } else if (path.equals("/scenead_core_service/api/coin/firstSign")) {
                return answer(firstSigned.add(user) ? change(user, FIRST_SIGN_COIN) : userInfo(user, 0));
            } else if (path.equals("/scenead_core_service/api/signFuli/info")) {
                // signed in: the next reward comes at midnight
                boolean signed = firstSigned.contains(user);
                Calendar midnight = Calendar.getInstance();
                midnight.add(Calendar.DAY_OF_YEAR, 1);
                midnight.set(Calendar.HOUR_OF_DAY, 0);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                long wait = midnight.getTimeInMillis() - System.currentTimeMillis();
                return answer(map("alreadySignIn", signed, "receiveCoinTimeMillis", signed ? wait : 0L));
            } else if (path.equals("/scenead_core_service/api/signIn/videoAward")) {
                change(user, VIDEO_AWARD_COIN);
                return answer(map("coinCount", (long) VIDEO_AWARD_COIN));
            } else if (path.equals("/scenead_core_service/api/signIn/doubleAward")) {
                // the day's sign-in reward once more, once
                if (!firstSigned.contains(user) || !signDoubled.add(user)) {
                    return error(CODE_UNKNOWN, "暂无资格");
                }
                return answer(change(user, FIRST_SIGN_COIN));
            } else if (path.startsWith("/scenead_core_service/api/signIn/adConfig/")) {
                return answer(map("isShow", 0L));
            } else if (path.startsWith("/scenead_core_service/api/turntable") || path.startsWith("/scenead_core_service/api/luckCard/")
                    || path.equals("/scenead_core_service/api/bigWheelAdClickAward")) {
                return wheel(user, path.substring("/scenead_core_service/api/".length()), data);
            } else if (path.equals("/scenead_core_service/api/lockScreen/style")) {
                return answer(map("style", lockScreenStyle));
            } else if (path.equals("/scenead_core_service/api/lockScreen/priority")) {
                return answer(map("priorities", map()));
            } else if (path.startsWith("/scenead_core_service/api/idiom/")) {
                return idiom(user, path.substring(path.lastIndexOf('/') + 1), data);
            }
            return error(CODE_UNKNOWN, "未知接口 " + method + " " + path);
        }

        public static final int VIDEO_NEWS_COIN = 30;
        private final Map<String, Integer> videoPages = new HashMap<>();

        /** Each call gives the user the next page: five videos, then an ad row. */
        private List<Object> videoPage(String user) {
            int page = videoPages.merge(user, 1, Integer::sum);
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                int n = (page - 1) * 5 + i;
                list.add(map("messageType", "VIDEO", "title", "视频 " + n, "videoImage", "", "videoDuration", 60 + n,
                        "video", "http://127.0.0.1/videos/" + n + ".mp4", "summary", "第 " + n + " 个视频", "position", ""));
            }
            list.add(map("messageType", "ad", "title", "", "position", "92"));
            return list;
        }

        private int lockScreenStyle = 1;

        /** The lock screen's style: 1 plain, 2 with an ad. */
        public synchronized void setLockScreenStyle(int style) {
            lockScreenStyle = style;
        }

        /** The wheel's prizes in wheel order: id, type (1 coins, 2 luck card, 3 nothing), coins, name. */
        private static final Object[][] WHEEL = {{1, 1, 10, "10"}, {2, 2, 0, "幸运卡片"}, {3, 1, 50, "50"}, {4, 3, 0, "谢谢参与"},
                {5, 1, 100, "100"}, {6, 2, 0, "幸运卡片"}, {7, 1, 20, "20"}, {8, 1, 200, "200"}};
        /** Extra rewards of the wheel: id, draws needed, coins. */
        private static final int[][] WHEEL_EXTRAS = {{1, 3, 30}, {2, 6, 60}, {3, 10, 100}};
        /** Luck cards' coins by card type (gold 1, silver 2, copper 3, goldShowAd 4). */
        private static final int[] CARD_COINS = {0, 300, 100, 50, 200};
        public static final int WHEEL_DRAWS_A_DAY = 20, AD_CLICK_COIN = 10;
        /** Per user: today's draws, extra rewards claimed (bits), ad click awarded, day. */
        private final Map<String, int[]> wheels = new HashMap<>();
        /** Coins given that a double or a gold card's finish may add to: id to {user, coin, multiple, done}. */
        private final Map<Integer, Object[]> details = new HashMap<>();
        private final Random random = new Random();
        private int nextPrize;
        private double goldCardProbability = 30;

        /** The prize (its id) the next draw wins; 0 draws at random. */
        public synchronized void setNextWheelPrize(int id) {
            nextPrize = id;
        }

        /** The chance in percent that a luck card drawn comes up gold. */
        public synchronized void setGoldCardProbability(double percent) {
            goldCardProbability = percent;
        }

        private Map<String, Object> wheel(String user, String action, Map<String, Object> data) {
            int day = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
            int[] w = wheels.computeIfAbsent(user, k -> new int[4]);
            if (w[3] != day) {
                w[0] = w[1] = w[2] = 0;
                w[3] = day;
            }
            if (action.equals("turntable/index")) {
                List<Object> prizes = new ArrayList<>(), extras = new ArrayList<>();
                for (Object[] p : WHEEL) {
                    prizes.add(map("id", p[0], "type", p[1], "name", p[3]));
                }
                for (int[] e : WHEEL_EXTRAS) {
                    extras.add(map("id", e[0], "drawTimes", e[1], "coin", e[2],
                            "status", (w[1] & 1 << e[0]) != 0 ? 2 : w[0] >= e[1] ? 1 : 0));
                }
                return answer(map("prizes", prizes, "remainTimes", WHEEL_DRAWS_A_DAY - w[0], "drawTimes", w[0], "extConfigs", extras));
            } else if (action.equals("turntable")) {
                if (w[0] >= WHEEL_DRAWS_A_DAY) {
                    return error(CODE_UNKNOWN, "今日抽奖次数已用完");
                }
                w[0]++;
                Object[] p = WHEEL[nextPrize > 0 ? nextPrize - 1 : random.nextInt(WHEEL.length)];
                nextPrize = 0;
                int coin = (Integer) p[2], id = 0;
                if (coin > 0) {
                    id = detail(user, coin, 2);
                    change(user, coin);
                }
                return answer(map("id", p[0], "type", p[1], "coin", coin, "multiple", 2, "coinDetailId", id, "businessType", 1,
                        "coinDetailType", 1, "remainTimes", WHEEL_DRAWS_A_DAY - w[0], "goldCardProbability", goldCardProbability));
            } else if (action.startsWith("turntable/extConfig/")) {
                int id = Integer.parseInt(action.substring(action.lastIndexOf('/') + 1));
                for (int[] e : WHEEL_EXTRAS) {
                    if (e[0] == id && w[0] >= e[1] && (w[1] & 1 << id) == 0) {
                        w[1] |= 1 << id;
                        change(user, e[2]);
                        return answer(map("coin", e[2]));
                    }
                }
                return error(CODE_UNKNOWN, "未达成领取条件");
            } else if (action.equals("turntable/double")) {
                Object[] d = details.get(num(data, "coinDetailId"));
                if (d == null || !user.equals(d[0]) || (Boolean) d[3]) {
                    return error(CODE_UNKNOWN, "奖励已翻倍");
                }
                d[3] = true;
                return answer(change(user, (Integer) d[1] * ((Integer) d[2] - 1)));
            } else if (action.equals("bigWheelAdClickAward")) {
                int coin = w[2]++ == 0 ? AD_CLICK_COIN : 0;
                return answer(change(user, coin));
            } else if (action.equals("luckCard/lottery")) {
                int card = num(data, "cardType");
                if (card < 1 || card >= CARD_COINS.length) {
                    return error(CODE_UNKNOWN, "卡片类型错误");
                }
                int coin = CARD_COINS[card], id = detail(user, coin, card == 2 || card == 3 ? 2 : 1);
                if (card == 2 || card == 3) {
                    change(user, coin);
                }
                return answer(map("coin", coin, "multiple", 2, "coinDetailId", id, "businessType", 2, "coinDetailType", card,
                        "goldCardId", id, "openScreen", 0));
            } else if (action.equals("luckCard/goldCard/click") || action.equals("luckCard/goldCard/finish")) {
                Object[] d = details.get(num(data, "goldCardId"));
                if (d == null || !user.equals(d[0])) {
                    return error(CODE_UNKNOWN, "金卡不存在");
                }
                boolean finish = action.endsWith("finish") && !(Boolean) d[3];
                if (finish) {
                    d[3] = true;
                    change(user, (Integer) d[1]);
                }
                goldCardReports.add(action.substring(action.lastIndexOf('/') + 1) + " " + num(data, "goldCardId"));
                return answer(map("coin", finish ? d[1] : 0));
            }
            return error(CODE_UNKNOWN, "未知接口 " + action);
        }

        /** Gold cards reported: "click id" or "finish id". */
        public synchronized List<String> goldCardReports() {
            return new ArrayList<>(goldCardReports);
        }

        private final List<String> goldCardReports = new ArrayList<>();

        private int detail(String user, int coin, int multiple) {
            int id = details.size() + 1;
            details.put(id, new Object[]{user, coin, multiple, false});
            return id;
        }

        /** The quiz's subjects: the idiom across and the index of the shared character in it, the one down and its index, 7 wrong choices. */
        private static final String[][] IDIOMS = {
                {"一心一意", "1", "心想事成", "0", "意想事一成天地"},
                {"马到成功", "2", "大功告成", "3", "马到功大告天心"},
                {"天长地久", "0", "一步登天", "3", "长地久步登一心"}};
        /** Extra rewards: level, right answers needed, coins. */
        private static final int[][] EXTRA_REWARDS = {{1, 3, 50}, {2, 10, 100}, {3, 20, 200}};
        public static final int IDIOM_ANSWERS_A_DAY = 20, IDIOM_RIGHT_COIN = 20;

        /** The shared character of the user's current quiz subject. */
        public synchronized String idiomAnswer(String user) {
            String[] s = IDIOMS[quiz(user)[0]];
            return s[0].substring(Integer.parseInt(s[1])).substring(0, 1);
        }

        private int[] quiz(String user) {
            int day = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
            int[] q = quiz.computeIfAbsent(user, k -> new int[7]);
            if (q[6] != day) {
                q[1] = IDIOM_ANSWERS_A_DAY;
                q[6] = day;
            }
            return q;
        }

        private Map<String, Object> idiom(String user, String action, Map<String, Object> data) {
            int[] q = quiz(user);
            List<Object> levels = new ArrayList<>();
            int next = 0;
            boolean unclaimed = false;
            for (int[] r : EXTRA_REWARDS) {
                boolean claimed = (q[5] & 1 << r[0]) != 0, reached = q[2] >= r[1];
                unclaimed |= reached && !claimed;
                if (!reached && next == 0) {
                    next = r[1] - q[2];
                }
                if (!claimed) {
                    levels.add(map("level", r[0], "answerTimesLimit", r[1], "status", reached ? 1 : 0, "awardCoin", r[2]));
                }
            }
            if (action.equals("extRewardList")) {
                return answer(map("userAnswerRightTimes", q[2], "userExtRewardList", levels));
            } else if (action.equals("extReward")) {
                int level = num(data, "extRewardLevel");
                for (Object o : levels) {
                    Map<String, Object> r = asMap(o);
                    if (num(r, "level") == level && num(r, "status") == 1) {
                        q[5] |= 1 << level;
                        change(user, num(r, "awardCoin"));
                        return answer(map("awardCoin", r.get("awardCoin"), "haveUnreceivedExtReward",
                                asMap(idiom(user, "index", data).get("data")).get("haveUnreceivedExtReward")));
                    }
                }
                return error(CODE_UNKNOWN, "未达成领取条件");
            } else if (action.equals("rewardDouble")) {
                int award = q[4] == 0 ? q[3] : 0;
                q[4] = 1;
                change(user, award);
                return answer(map("doubleAwardCoin", award));
            }
            String[] s = IDIOMS[q[0]];
            Map<String, Object> info = map("daySurplusAnswerTimes", q[1], "answerRightTimes", q[2]);
            if (action.equals("submitAnswer")) {
                if (num(data, "idiomSubjectId") != q[0] + 1) {
                    return error(CODE_UNKNOWN, "题目已过期");
                } else if (q[1] <= 0) {
                    return error(CODE_UNKNOWN, "今日答题次数已用完");
                }
                q[1]--;
                boolean right = idiomAnswer(user).equals(str(data, "answer"));
                q[3] = right ? IDIOM_RIGHT_COIN : 0;
                q[4] = 0;
                if (right) {
                    q[2]++;
                    q[0] = (q[0] + 1) % IDIOMS.length;
                    change(user, IDIOM_RIGHT_COIN);
                }
                Map<String, Object> index = asMap(idiom(user, "index", data).get("data"));
                return answer(map("awardCoin", q[3], "nextIdiomSubject", index.get("idiomSubject"), "userAnswerInfo",
                        index.get("userAnswerInfo"), "nextExtRewardSurplusAnswerTimes", index.get("nextExtRewardSurplusAnswerTimes"),
                        "haveUnreceivedExtReward", index.get("haveUnreceivedExtReward")));
            }
            List<Object> words = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                List<Object> word = new ArrayList<>();
                int cross = Integer.parseInt(s[i * 2 + 1]);
                for (int c = 0; c < 4; c++) {
                    word.add(c == cross ? "" : s[i * 2].substring(c, c + 1));
                }
                words.add(map("position", cross, "direction", i == 0 ? 1 : 2, "word", word));
            }
            List<Object> options = new ArrayList<>();
            for (int c = 0; c < 7; c++) {
                options.add(s[4].substring(c, c + 1));
            }
            options.add((q[0] * 3) % 8, idiomAnswer(user));
            return answer(map("haveUnreceivedExtReward", unclaimed, "userAnswerInfo", info, "nextExtRewardSurplusAnswerTimes", next,
                    "idiomSubject", map("idiomSubjectId", q[0] + 1, "idioms", words, "options", options), "adShowIntervalAnswerTimes", 3));
        }

        private Map<String, Object> change(String user, int delta) {
            int[] c = balance(user);
            c[0] += delta;
            if (delta > 0) {
                c[1] += delta;
            }
            return userInfo(user, delta);
        }

        /** {userCoin: {coin, todayCoin}, userCoinDetail: {actualCoin}} */
        private Map<String, Object> userInfo(String user, int actualCoin) {
            int[] c = balance(user);
            return map("userCoin", map("coin", (long) c[0], "todayCoin", (long) c[1]),
                    "userCoinDetail", map("actualCoin", (long) actualCoin));
        }

        private int[] balance(String user) {
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            int[] c = coins.computeIfAbsent(user, k -> new int[2]);
            if (!today.equals(coinDays.put(user, today))) {
                c[1] = 0;
            }
            return c;
        }

        /** HeaderSigner's rule: SHA-256 hex of the other fields as sorted key=value pairs joined by &. */
        private static boolean signed(Map<String, Object> header) {
            String signature = str(header, "signature");
            Map<String, Object> fields = new TreeMap<>(header);
            fields.remove("signature");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return !signature.isEmpty() && hex.toString().equals(signature);
            } catch (Exception e) {
                return false;
            }
        }

        private static Map<String, Object> answer(Object data) {
            return map("code", (long) CODE_OK, "msg", "", "data", data);
        }

        private static Map<String, Object> error(int code, String msg) {
            return map("code", (long) code, "msg", msg);
        }
    }

    /** Minimal JSON: objects to LinkedHashMap, arrays to ArrayList, integers to Long, other numbers to Double. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            if (i >= s.length()) {
                return null;
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            ch = "bfnrt".indexOf(ch) >= 0 ? "\b\f\n\r\t".charAt("bfnrt".indexOf(ch)) : ch;
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String t = s.substring(start, i);
            if (t.equals("true") || t.equals("false")) {
                return Boolean.valueOf(t);
            }
            if (t.equals("null")) {
                return null;
            }
            return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static void write(Object v, StringBuilder sb) {
            if (v instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    sb.append(sep);
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                    sep = ",";
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    sb.append(sep);
                    write(o, sb);
                    sep = ",";
                }
                sb.append(']');
            } else if (v instanceof String) {
                sb.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else {
                sb.append(v);
            }
        }
    }
}
