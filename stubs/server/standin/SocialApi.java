// Part of the game-server stand-in (see GameServer): profiles, head and life pictures (served back
// at /open/v4/pic), reported locations, friends and friend requests, contacts and invitations,
// ranks and complaints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocialApi {
    /** Uploaded pictures by name, served at /open/v4/pic?name=name. */
    public static final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();
    /** Scores by rank name, then by user id (the game server's own records; a test sets them). */
    public static final Map<String, Map<String, Integer>> scores = new ConcurrentHashMap<String, Map<String, Integer>>();
    /** Complaints received, each its fields. */
    public static final List<Map<String, String>> complaints = new CopyOnWriteArrayList<Map<String, String>>();
    /** Invitations sent, as "userId friend", or "userId contact number" for each number invited. */
    public static final List<String> invitations = new CopyOnWriteArrayList<String>();

    /** Profile fields beyond GameServer.User's, by user id. */
    private static final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<String, Map<String, String>>();
    private static final Map<String, Set<String>> friends = new ConcurrentHashMap<String, Set<String>>();
    /** Pending friend requests: by the asked user, the users asking. */
    private static final Map<String, Set<String>> requests = new ConcurrentHashMap<String, Set<String>>();
    private static final Map<String, double[]> locations = new ConcurrentHashMap<String, double[]>();

    private interface UserHandler {
        String handle(GameServer.Request r, GameServer.User u) throws Exception;
    }

    /** A route for a logged-in user only. */
    private static void route(String path, UserHandler h) {
        GameServer.route(path, r -> {
            GameServer.User u = GameServer.authed(r);
            return u == null ? GameServer.error(3, "请先登录") : h.handle(r, u);
        });
    }

    static void register() {
        GameServer.route("/open/v4/pic", r -> pictures.get(r.get("name")));

        route("/open/v4/user/setUserInfo", (r, u) -> {
            String sex = r.get("sex");
            if (!sex.isEmpty() && !sex.matches("[01](\\.0)?")) {
                return GameServer.error(2, "性别不正确");
            }
            Map<String, String> p = profile(u);
            for (String k : new String[]{"platform", "openId", "trueName", "address", "idCardNo", "phoneNumber"}) {
                if (!r.get(k).isEmpty()) {
                    p.put(k, r.get(k));
                }
            }
            u.userName = r.get("name").isEmpty() ? u.userName : r.get("name");
            u.sex = sex.isEmpty() ? u.sex : sex.substring(0, 1);
            u.purl = r.get("purl").isEmpty() ? u.purl : r.get("purl");
            return GameServer.reply(profileReply(u));
        });
        route("/open/v4/user/getUserInfo", (r, u) -> GameServer.reply(profileReply(u)));
        route("/open/v4/user/setPreHead", (r, u) -> {
            if (!r.get("purl").matches("https?://.+")) {
                return GameServer.error(2, "头像地址不正确");
            }
            u.purl = r.get("purl");
            return GameServer.reply(profileReply(u));
        });
        route("/open/v4/user/uploadHead", (r, u) -> {
            String url = store(r, u, "head");
            if (url == null) {
                return GameServer.error(2, "图片为空");
            }
            u.purl = url;
            return GameServer.reply(profileReply(u));
        });
        route("/open/v4/user/uploadLifePic", (r, u) -> {
            String url = store(r, u, "life");
            if (url == null) {
                return GameServer.error(2, "图片为空");
            }
            profile(u).put("lifePic", url);
            JsonObject result = GameServer.ok();
            result.addProperty("url", url);
            return GameServer.reply(result);
        });
        route("/open/v4/user/reportLbs", (r, u) -> {
            try {
                locations.put(u.userId, new double[]{Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng"))});
            } catch (NumberFormatException e) {
                return GameServer.error(2, "位置不正确");
            }
            return GameServer.reply(GameServer.ok());
        });
        route("/open/v4/user/report", (r, u) -> {
            // Both outcomes answer in "result": the caller reads reportuserid and info from it.
            JsonObject result = GameServer.ok();
            result.addProperty("reportuserid", r.get("reportUserId"));
            if (!GameServer.users.containsKey(r.get("reportUserId"))) {
                result.addProperty("code", 1);
                result.addProperty("info", "被投诉的用户不存在");
            } else {
                complaints.add(Map.of("userId", u.userId, "reportUserId", r.get("reportUserId"), "type", r.get("type")));
                result.addProperty("info", "投诉成功");
            }
            return GameServer.reply(result);
        });

        route("/open/v4/friend/add", (r, u) -> {
            GameServer.User f = GameServer.users.get(r.get("friendId"));
            if (f == null || f == u) {
                return GameServer.error(4, "用户不存在");
            }
            set(friends, u.userId).add(f.userId);
            if (!set(friends, f.userId).contains(u.userId)) {
                set(requests, f.userId).add(u.userId);
            }
            return GameServer.reply(GameServer.ok());
        });
        route("/open/v4/friend/delete", (r, u) -> {
            String f = r.get("friendId");
            if (!set(friends, u.userId).remove(f)) {
                return GameServer.error(5, "不是好友");
            }
            set(friends, f).remove(u.userId);
            set(requests, f).remove(u.userId);
            return GameServer.reply(GameServer.ok());
        });
        route("/open/v4/friend/confirm", (r, u) -> {
            String f = r.get("friendId");
            if (!set(requests, u.userId).remove(f)) {
                return GameServer.error(6, "没有该好友请求");
            }
            if ("1".equals(r.get("status"))) {
                set(friends, u.userId).add(f);
                set(friends, f).add(u.userId);
            }
            return GameServer.reply(GameServer.ok());
        });
        route("/open/v4/friend/list", (r, u) -> listReply(set(friends, u.userId)));
        route("/open/v4/friend/requests", (r, u) -> listReply(set(requests, u.userId)));
        route("/open/v4/friend/nearby", (r, u) -> {
            double[] mine = locations.get(u.userId);
            if (mine == null) {
                return GameServer.error(7, "请先上报位置");
            }
            List<JsonObject> near = new ArrayList<JsonObject>();
            for (Map.Entry<String, double[]> e : locations.entrySet()) {
                long meters = Math.round(distance(mine, e.getValue()));
                if (!e.getKey().equals(u.userId) && meters <= 50000) {
                    JsonObject c = card(GameServer.users.get(e.getKey()));
                    c.addProperty("distance", meters);
                    near.add(c);
                }
            }
            near.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
            JsonArray data = new JsonArray();
            near.forEach(data::add);
            JsonObject result = GameServer.ok();
            result.add("data", data);
            return GameServer.reply(result);
        });
        route("/open/v4/friend/contacts", (r, u) -> contactReply(r, u));
        route("/open/v4/friend/inviteContact", (r, u) -> {
            for (String number : numbers(r)) {
                if (GameServer.users.values().stream().noneMatch(o -> number.equals(phone(o)))) {
                    invitations.add(u.userId + " contact " + number);
                }
            }
            return contactReply(r, u);
        });
        route("/open/v4/friend/invite", (r, u) -> {
            invitations.add(u.userId + " friend");
            return GameServer.reply(GameServer.ok());
        });

        route("/open/v4/rank/get", (r, u) -> {
            Map<String, Integer> board = scores.get(r.get("rankName"));
            if (board == null) {
                return GameServer.error(8, "没有该排行榜");
            }
            // type "friend": the user and the user's friends; otherwise everyone ranked
            List<String> ids = new ArrayList<String>(board.keySet());
            if ("friend".equals(r.get("type"))) {
                ids.removeIf(id -> !id.equals(u.userId) && !set(friends, u.userId).contains(id));
            }
            ids.sort((a, b) -> board.get(b) - board.get(a));
            int top = r.get("topCount").isEmpty() ? ids.size() : (int) Double.parseDouble(r.get("topCount"));
            JsonArray list = new JsonArray();
            JsonObject data = new JsonObject();
            data.addProperty("rankName", r.get("rankName"));
            data.addProperty("type", r.get("type"));
            data.addProperty("myRank", ids.indexOf(u.userId) + 1);
            data.addProperty("myScore", board.getOrDefault(u.userId, 0));
            for (int i = 0; i < ids.size() && i < top; i++) {
                JsonObject c = card(GameServer.users.get(ids.get(i)));
                c.addProperty("rank", i + 1);
                c.addProperty("score", board.get(ids.get(i)));
                list.add(c);
            }
            data.add("list", list);
            JsonObject result = GameServer.ok();
            result.add("data", data);
            return GameServer.reply(result);
        });
    }

    private static Set<String> set(Map<String, Set<String>> table, String userId) {
        return table.computeIfAbsent(userId, k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
    }

    private static Map<String, String> profile(GameServer.User u) {
        return profiles.computeIfAbsent(u.userId, k -> new ConcurrentHashMap<String, String>());
    }

    /** The phone number on the profile, else the bound mobile. */
    private static String phone(GameServer.User u) {
        return profile(u).getOrDefault("phoneNumber", u.mobile);
    }

    private static JsonObject profileReply(GameServer.User u) {
        JsonObject result = GameServer.ok();
        result.addProperty("userId", Long.parseLong(u.userId));
        result.addProperty("name", u.userName);
        result.addProperty("sex", Integer.parseInt(u.sex));
        result.addProperty("purl", u.purl);
        result.addProperty("phonenumber", phone(u));
        profile(u).forEach(result::addProperty);
        return result;
    }

    /** What other players see of a user. */
    private static JsonObject card(GameServer.User u) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", Long.parseLong(u.userId));
        c.addProperty("name", u.userName);
        c.addProperty("sex", Integer.parseInt(u.sex));
        c.addProperty("purl", u.purl);
        return c;
    }

    private static String listReply(Set<String> ids) {
        JsonArray data = new JsonArray();
        for (String id : new ArrayList<String>(ids)) {
            data.add(card(GameServer.users.get(id)));
        }
        JsonObject result = GameServer.ok();
        result.add("data", data);
        return GameServer.reply(result);
    }

    /** The address book's numbers the request sends, comma-separated in "contacts". */
    private static Set<String> numbers(GameServer.Request r) {
        Set<String> numbers = new LinkedHashSet<String>(Arrays.asList(r.get("contacts").split(",")));
        numbers.remove("");
        return numbers;
    }

    /** Contacts: the players whose phone number is in the address book sent, and the invitation text. */
    private static String contactReply(GameServer.Request r, GameServer.User u) {
        Set<String> numbers = numbers(r);
        JsonArray data = new JsonArray();
        for (GameServer.User o : GameServer.users.values()) {
            if (o != u && numbers.contains(phone(o))) {
                JsonObject c = card(o);
                c.addProperty("phonenumber", phone(o));
                c.addProperty("isFriend", set(friends, u.userId).contains(o.userId));
                data.add(c);
            }
        }
        JsonObject result = GameServer.ok();
        result.add("data", data);
        result.addProperty("sms", u.userName + "邀请你一起玩游戏，登录后加好友ID " + u.userId);
        return GameServer.reply(result);
    }

    /** Keeps the request's "file" and returns its URL, or null when there is none. */
    private static String store(GameServer.Request r, GameServer.User u, String kind) {
        byte[] b = r.files.get("file");
        if (b == null || b.length == 0) {
            return null;
        }
        String name = kind + "_" + u.userId + "_" + pictures.size() + ".jpg";
        pictures.put(name, b);
        return "http://127.0.0.1:" + GameServer.PORT + "/open/v4/pic?name=" + name;
    }

    /** Meters between two (lat, lng) points on the earth's surface. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
