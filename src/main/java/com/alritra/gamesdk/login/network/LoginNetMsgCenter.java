package com.alritra.gamesdk.login.network;

import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.util.AlriTraUtil;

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
    private final SDKWrapper sdk = SDKWrapper.getInstance();

    public static LoginNetMsgCenter getInstance() {
        if (instance == null) {
            instance = new LoginNetMsgCenter();
        }
        return instance;
    }

    public void refreshApi() {
        service = sdk.getRetrofit().create(LoginService.class);
    }

    private LoginService service() {
        if (service == null) {
            refreshApi();
        }
        return service;
    }

    private static Observable<JSONObject> json(Observable<com.google.gson.JsonObject> reply) {
        return reply.compose(TyTransformer.<JSONObject>getJsonTransformer());
    }

    public Observable<JSONObject> loginByDevice() {
        return json(service().loginByDevice(sdk.getRequestParams(false, "deviceId", AlriTraUtil.getDeviceId(),
                "deviceName", AlriTraUtil.getDeviceName(), "imei", AlriTraUtil.getIMEI(),
                "androidId", AlriTraUtil.getAndroidId())));
    }

    public Observable<JSONObject> loginByOneKey() {
        return json(service().loginByOneKey(sdk.getRequestParams(false, "deviceId", AlriTraUtil.getDeviceId(),
                "imsi", AlriTraUtil.getIMSI(), "phoneType", AlriTraUtil.getPhoneType())));
    }

    public Observable<JSONObject> loginByMobile(String mobile, String vcode) {
        return json(service().loginByMobile(sdk.getRequestParams(false, "mobile", mobile, "vcode", vcode,
                "deviceId", AlriTraUtil.getDeviceId())));
    }

    public Observable<JSONObject> loginByToken(String userId, String token) {
        return json(service().loginByToken(sdk.getRequestParams(false, "userId", userId, "token", token)));
    }

    public Observable<JSONObject> loginBySnsId(String snsId, String accessToken) {
        return json(service().loginBySnsId(sdk.getRequestParams(false, "snsId", snsId, "snsToken", accessToken,
                "deviceId", AlriTraUtil.getDeviceId())));
    }

    public Observable<JSONObject> loginConfig() {
        return json(service().loginConfig(sdk.getRequestParams(false)));
    }

    public Observable<JSONObject> getVerifyCode(String mobile, String type) {
        return json(service().getVerifyCode(sdk.getRequestParams(false, "mobile", mobile, "type", type)));
    }

    public Observable<JSONObject> exchangeMobile(String mobile, String vcode, String passwd, String userId, String extra) {
        Map<String, String> map = sdk.getRequestParams(true, "mobile", mobile, "vcode", vcode, "passwd", passwd,
                "extra", extra);
        if (userId != null) {
            map.put("userId", userId);
        }
        return json(service().exchangeMobile(map));
    }

    public Observable<JSONObject> bindMobile() {
        return json(service().bindMobile(sdk.getRequestParams(true)));
    }

    public Observable<JSONObject> snsInfo(String loginType) {
        return json(service().snsInfo(sdk.getRequestParams(true, "loginType", loginType)));
    }

    public Observable<JSONObject> bindBySnsId(SnsInfo info, String bindUserId) {
        return json(service().bindBySnsId(sdk.getRequestParams(true, "snsId", info.snsId, "snsToken", info.snsToken,
                "bindUserId", bindUserId)));
    }
}
