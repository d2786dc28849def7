package com.alritra.gamesdk.login.network;

import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

/**
 * 账号网络请求, signed and sent to the SDK's server; each reply comes back as org.json on the
 * main thread.
 */
public class LoginNetMsgCenter {
    private static LoginNetMsgCenter instance;
    private LoginService service;

    public static LoginNetMsgCenter getInstance() {
        if (instance == null) {
            instance = new LoginNetMsgCenter();
        }
        return instance;
    }

    public void refreshApi() {
        service = SDKWrapper.getInstance().getRetrofit().create(LoginService.class);
    }

    private LoginService service() {
        if (service == null) {
            refreshApi();
        }
        return service;
    }

    /** appId and clientId, with the session's userId and authorCode when authed, then the pairs. */
    private Map<String, String> params(boolean authed, String... pairs) {
        SDKWrapper sdk = SDKWrapper.getInstance();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", sdk.getAppId());
        map.put("clientId", sdk.getClientId());
        if (authed) {
            map.put("userId", sdk.getUid());
            map.put("authorCode", sdk.getAuthCode());
        }
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        map.values().removeAll(java.util.Collections.singleton(null));
        return map;
    }

    private static Observable<JSONObject> json(Observable<com.google.gson.JsonObject> reply) {
        return reply.compose(TyTransformer.<JSONObject>getJsonTransformer());
    }

    public Observable<JSONObject> loginByDevice() {
        return json(service().loginByDevice(params(false, "deviceId", AlriTraUtil.getDeviceId(),
                "deviceName", AlriTraUtil.getDeviceName(), "imei", AlriTraUtil.getIMEI(),
                "androidId", AlriTraUtil.getAndroidId())));
    }

    public Observable<JSONObject> loginByOneKey() {
        return json(service().loginByOneKey(params(false, "deviceId", AlriTraUtil.getDeviceId(),
                "imsi", AlriTraUtil.getIMSI(), "phoneType", AlriTraUtil.getPhoneType())));
    }

    public Observable<JSONObject> loginByToken(String userId, String token) {
        return json(service().loginByToken(params(false, "userId", userId, "token", token)));
    }

    public Observable<JSONObject> loginBySnsId(String snsId, String accessToken) {
        return json(service().loginBySnsId(params(false, "snsId", snsId, "snsToken", accessToken,
                "deviceId", AlriTraUtil.getDeviceId())));
    }

    public Observable<JSONObject> loginConfig() {
        return json(service().loginConfig(params(false)));
    }

    public Observable<JSONObject> getVerifyCode(String mobile, String type) {
        return json(service().getVerifyCode(params(false, "mobile", mobile, "type", type)));
    }

    public Observable<JSONObject> exchangeMobile(String mobile, String vcode, String passwd, String userId, String extra) {
        Map<String, String> map = params(true, "mobile", mobile, "vcode", vcode, "passwd", passwd, "extra", extra);
        if (userId != null) {
            map.put("userId", userId);
        }
        return json(service().exchangeMobile(map));
    }

    public Observable<JSONObject> bindMobile() {
        return json(service().bindMobile(params(true)));
    }

    public Observable<JSONObject> snsInfo(String loginType) {
        return json(service().snsInfo(params(true, "loginType", loginType)));
    }

    public Observable<JSONObject> bindBySnsId(SnsInfo info, String bindUserId) {
        return json(service().bindBySnsId(params(true, "snsId", info.snsId, "snsToken", info.snsToken,
                "bindUserId", bindUserId)));
    }
}
