/*
 * The reward SDK's part of the local stand-in server (LocalServer hands it every path under
 * /scenead_*_service/ and /utils_service/): a local replacement for the SDK server's ad position
 * config, click guide, ad statistics, error monitor, analytics, user-property, coin, sign-in
 * welfare and sign-in dialog endpoints. It keeps what it is sent, and the coins of each user (the
 * deviceId of the signed Authorization header), in memory. Answers are the SDK's envelope
 * {"code":0,"msg":"","data":{...}}.
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static localserver.LocalServer.asMap;
import static localserver.LocalServer.map;
import static localserver.LocalServer.num;
import static localserver.LocalServer.str;

public class SdkEndpoints {
    /** Codes of the SDK's envelope: 0 success; the others are what this server refuses with. */
    public static final int CODE_OK = 0, CODE_BAD_SIGNATURE = -1, CODE_NOT_ENOUGH_COIN = -4, CODE_UNKNOWN = -2;
    public static final int FIRST_SIGN_COIN = 100, VIDEO_AWARD_COIN = 1000;

    private final Map<String, List<Object>> positions = new HashMap<>();
    private final Map<String, Map<String, Object>> guides = new HashMap<>();
    private final List<Object> adTimes = new ArrayList<>(), errors = new ArrayList<>(),
            analytics = new ArrayList<>(), userProperties = new ArrayList<>();
    private final Map<String, int[]> coins = new HashMap<>();
    private final Map<String, String> coinDays = new HashMap<>();
    private final Set<String> firstSigned = new HashSet<>();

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
        Map<String, Object> request = asMap(new LocalServer.Json(new String(body, StandardCharsets.UTF_8)).value());
        if (path.startsWith("/utils_service/")) {
            analytics.add(request.get("data"));
            return map("ok", true);
        }
        Map<String, Object> header = asMap(new LocalServer.Json(authorization == null ? "" : authorization).value());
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
            return answer(change(user, Math.max(num(data, "coin"), 0)));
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
            return answer(map());
        } else if (path.startsWith("/scenead_core_service/api/signIn/adConfig/")) {
            return answer(map("isShow", 0L));
        }
        return error(CODE_UNKNOWN, "未知接口 " + method + " " + path);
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
