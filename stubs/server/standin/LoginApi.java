// Part of the game-server stand-in (see GameServer): accounts, login, verify codes, sns ids, push
// tokens and the real-time log.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginApi {
    /** The verify code last "sent by SMS" to each mobile (each sent one is printed on standard output). */
    public static final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
    /** Push tokens by user id, and the push feedback received ("pushId status"). */
    public static final Map<String, String> pushTokens = new ConcurrentHashMap<String, String>();
    public static final List<String> pushFeedback = new CopyOnWriteArrayList<String>();
    /** Real-time log records received, each its fields. */
    public static final List<Map<String, String>> realLogs = new CopyOnWriteArrayList<Map<String, String>>();

    private static final Map<String, String> byDevice = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> bySns = new ConcurrentHashMap<String, String>();
    private static final Random random = new Random();

    static void register() {
        GameServer.route("/open/v4/user/loginByDevice", r -> {
            if (r.get("deviceId").isEmpty()) {
                return GameServer.error(1, "缺少设备号");
            }
            return login(r, "device:" + r.get("deviceId"), byDevice);
        });
        GameServer.route("/open/v4/user/loginByOneKey", r -> {
            if (r.get("imsi").isEmpty()) {
                return GameServer.error(1, "无SIM卡");
            }
            return login(r, "imsi:" + r.get("imsi"), byDevice);
        });
        GameServer.route("/open/v4/user/loginBySnsId", r -> {
            if (r.get("snsId").isEmpty()) {
                return GameServer.error(1, "缺少snsId");
            }
            return login(r, r.get("snsId"), bySns);
        });
        GameServer.route("/open/v4/user/loginByToken", r -> {
            GameServer.User u = GameServer.users.get(r.get("userId"));
            if (u == null || u.token == null || !u.token.equals(r.get("token"))) {
                return GameServer.error(2, "登录已过期，请重新登录");
            }
            return loginReply(r, u, false);
        });
        GameServer.route("/open/v4/user/loginConfig", r -> {
            JsonArray infos = new JsonArray();
            for (String[] way : new String[][]{{"tyGuest", "快速开始"}, {"tyOneKey", "手机一键登录"}, {"weixinPay", "微信登录"}}) {
                JsonObject info = new JsonObject();
                info.addProperty("type", way[0]);
                info.addProperty("label", way[1]);
                infos.add(info);
            }
            JsonObject config = new JsonObject();
            config.add("sdkInfos", infos);
            JsonObject result = GameServer.ok();
            result.add("config", config);
            return GameServer.reply(result);
        });
        GameServer.route("/open/v4/user/getVerifyCode", r -> {
            if (!r.get("mobile").matches("1\\d{10}")) {
                return GameServer.error(1, "手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            sentCodes.put(r.get("mobile"), code);
            System.out.println("SMS to " + r.get("mobile") + ": " + code);
            return GameServer.reply(GameServer.ok());
        });
        // The player holding the mobile logs in with the code last sent to it, or is made with it.
        GameServer.route("/open/v4/user/loginByMobile", r -> {
            if (!takeCode(r)) {
                return GameServer.error(2, "验证码错误");
            }
            for (GameServer.User u : GameServer.users.values()) {
                if (u.mobile.equals(r.get("mobile"))) {
                    return loginReply(r, u, false);
                }
            }
            GameServer.User u = GameServer.newUser();
            u.deviceId = r.get("deviceId");
            u.mobile = r.get("mobile");
            return loginReply(r, u, true);
        });
        GameServer.route("/open/v4/user/exchangeMobile", r -> {
            GameServer.User u = GameServer.authed(r);
            if (u == null) {
                return GameServer.error(3, "请先登录");
            }
            if (!takeCode(r)) {
                return GameServer.error(2, "验证码错误");
            }
            u.mobile = r.get("mobile");
            u.password = r.get("passwd");
            JsonObject result = GameServer.ok();
            result.addProperty("mobile", u.mobile);
            return GameServer.reply(result);
        });
        GameServer.route("/open/v4/user/bindMobile", r -> {
            GameServer.User u = GameServer.authed(r);
            if (u == null) {
                return GameServer.error(3, "请先登录");
            }
            if (u.mobile.isEmpty()) {
                return GameServer.error(4, "请先验证手机号");
            }
            u.userType = 1;
            return loginReply(r, u, false);
        });
        GameServer.route("/open/v4/user/snsInfo", r -> {
            GameServer.User u = GameServer.authed(r);
            if (u == null) {
                return GameServer.error(3, "请先登录");
            }
            String prefix = r.get("loginType").startsWith("weixin") ? "wx:" : r.get("loginType") + ":";
            for (Map.Entry<String, String> e : bySns.entrySet()) {
                if (e.getValue().equals(u.userId) && e.getKey().startsWith(prefix)) {
                    JsonObject result = GameServer.ok();
                    result.addProperty("snsId", e.getKey());
                    result.addProperty("snsToken", u.token);
                    return GameServer.reply(result);
                }
            }
            return GameServer.error(5, "该账号未关联" + r.get("loginType"));
        });
        GameServer.route("/open/v4/user/bindBySnsId", r -> {
            GameServer.User u = GameServer.authed(r);
            if (u == null) {
                return GameServer.error(3, "请先登录");
            }
            if (!u.userId.equals(bySns.get(r.get("snsId")))) {
                return GameServer.error(5, "snsId不属于当前账号");
            }
            if (!GameServer.users.containsKey(r.get("bindUserId"))) {
                return GameServer.error(6, "用户不存在");
            }
            bySns.put(r.get("snsId"), r.get("bindUserId"));
            JsonObject result = GameServer.ok();
            result.addProperty("userId", Long.parseLong(r.get("bindUserId")));
            result.addProperty("snsId", r.get("snsId"));
            return GameServer.reply(result);
        });
        GameServer.route("/open/v4/push/token", r -> {
            pushTokens.put(r.get("userId"), r.get("token"));
            return GameServer.reply(GameServer.ok());
        });
        GameServer.route("/open/v4/push/feedback", r -> {
            pushFeedback.add(r.get("pushId") + " " + r.get("status"));
            return GameServer.reply(GameServer.ok());
        });
        GameServer.route("/open/v4/log/report", r -> {
            realLogs.add(r.params);
            return GameServer.reply(GameServer.ok());
        });
    }

    /** Whether the request's vcode is the one last sent to its mobile; a matching code is used up. */
    private static boolean takeCode(GameServer.Request r) {
        return sentCodes.remove(r.get("mobile"), r.get("vcode"));
    }

    /** The user that the key names in the table, made the first time. */
    private static String login(GameServer.Request r, String key, Map<String, String> table) {
        String uid = table.get(key);
        boolean created = uid == null;
        GameServer.User u = created ? GameServer.newUser() : GameServer.users.get(uid);
        if (created) {
            u.deviceId = r.get("deviceId");
            table.put(key, u.userId);
        }
        return loginReply(r, u, created);
    }

    private static String loginReply(GameServer.Request r, GameServer.User u, boolean created) {
        u.authorCode = UUID.randomUUID().toString().replace("-", "");
        u.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject result = GameServer.ok();
        result.addProperty("userId", Long.parseLong(u.userId));
        result.addProperty("appId", r.get("appId"));
        result.addProperty("authorCode", u.authorCode);
        result.addProperty("authInfo", "{\"uid\":" + u.userId + "}");
        result.addProperty("token", u.token);
        result.addProperty("userName", u.userName);
        result.addProperty("userEmail", "");
        result.addProperty("userPwd", "");
        result.addProperty("mobile", u.mobile);
        result.addProperty("isCreate", created ? 1 : 0);
        result.addProperty("userType", u.userType);
        result.addProperty("changePwdCount", 0);
        result.addProperty("connectTimeOut", 35);
        result.addProperty("heartBeat", 6);
        String sns = null;
        for (Map.Entry<String, String> e : bySns.entrySet()) {
            if (e.getValue().equals(u.userId)) {
                sns = e.getKey();
            }
        }
        result.addProperty("snsId", sns);
        JsonObject tcp = new JsonObject();
        tcp.addProperty("ip", "127.0.0.1");
        tcp.addProperty("port", GameServer.PORT);
        result.add("tcpsrv", tcp);
        JsonObject log = new JsonObject();
        log.addProperty("loguploadurl", "http://127.0.0.1:" + GameServer.PORT + "/open/v4/log/upload");
        log.addProperty("logreporturl", "http://127.0.0.1:" + GameServer.PORT + "/open/v4/log/report");
        result.add("logclient", log);
        return GameServer.reply(result);
    }
}
