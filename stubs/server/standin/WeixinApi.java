// Part of the game-server stand-in (see GameServer): WeChat's OAuth sign-in API at
// https://api.weixin.qq.com (a sign-in service, not rebuilt). A code is valid once it was issued
// for an openid, as WeChat does when its user agrees to sign in; only a test's own call
// (issueCode) stands for that. Codes become access and refresh tokens, tokens give the profile.
package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WeixinApi {
    private static final String HOST = "api.weixin.qq.com";
    private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> refreshTokens = new ConcurrentHashMap<String, String>();
    private static final Map<String, JsonObject> profiles = new ConcurrentHashMap<String, JsonObject>();

    /** WeChat's user agreed to sign in as openId: the code the app then receives. */
    public static String issueCode(String openId, String nickname, int sex) {
        JsonObject profile = new JsonObject();
        profile.addProperty("openid", openId);
        profile.addProperty("nickname", nickname);
        profile.addProperty("sex", sex);
        profile.addProperty("headimgurl", "https://" + HOST + "/avatar/" + openId);
        profiles.put(openId, profile);
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, openId);
        return code;
    }

    static void register() {
        GameServer.route(HOST + "/sns/oauth2/access_token", r -> {
            String openId = codes.remove(r.get("code"));
            // Any non-empty appid and secret pass here, unlike WeChat, which checks them against
            // the registered app.
            if (!"authorization_code".equals(r.get("grant_type")) || r.get("appid").isEmpty()
                    || r.get("secret").isEmpty() || openId == null) {
                return error(40029, "invalid code");
            }
            return tokens(openId, UUID.randomUUID().toString());
        });
        GameServer.route(HOST + "/sns/oauth2/refresh_token", r -> {
            String openId = refreshTokens.get(r.get("refresh_token"));
            if (!"refresh_token".equals(r.get("grant_type")) || openId == null) {
                return error(40030, "invalid refresh_token");
            }
            return tokens(openId, r.get("refresh_token"));
        });
        GameServer.route(HOST + "/sns/userinfo", r -> {
            String openId = accessTokens.get(r.get("access_token"));
            if (openId == null) {
                return error(40001, "invalid access_token");
            }
            return profiles.get(openId).toString();
        });
    }

    private static String tokens(String openId, String refresh) {
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, openId);
        refreshTokens.put(refresh, openId);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        // Tokens here never expire, whatever expires_in says; WeChat rejects an access token once
        // its 7200 seconds pass.
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", refresh);
        o.addProperty("openid", openId);
        o.addProperty("scope", "snsapi_userinfo");
        return o.toString();
    }

    private static String error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o.toString();
    }
}
