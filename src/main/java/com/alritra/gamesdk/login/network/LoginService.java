package com.alritra.gamesdk.login.network;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;
import rx.Observable;

/**
 * 账号相关请求
 */
public interface LoginService {
    /**
     * Every endpoint here is a GET whose map entries all become query parameters, so each value
     * the caller puts in the map travels in the URL. Replies arrive as raw Gson objects; reading
     * code and fields is left to the caller.
     */
    @GET("open/v4/user/loginByDevice")
    Observable<JsonObject> loginByDevice(@QueryMap Map<String, String> params);

    @GET("open/v4/user/loginByOneKey")
    Observable<JsonObject> loginByOneKey(@QueryMap Map<String, String> params);

    @GET("open/v4/user/loginByMobile")
    Observable<JsonObject> loginByMobile(@QueryMap Map<String, String> params);

    @GET("open/v4/user/loginByToken")
    Observable<JsonObject> loginByToken(@QueryMap Map<String, String> params);

    @GET("open/v4/user/loginBySnsId")
    Observable<JsonObject> loginBySnsId(@QueryMap Map<String, String> params);

    @GET("open/v4/user/loginConfig")
    Observable<JsonObject> loginConfig(@QueryMap Map<String, String> params);

    @GET("open/v4/user/getVerifyCode")
    Observable<JsonObject> getVerifyCode(@QueryMap Map<String, String> params);

    @GET("open/v4/user/exchangeMobile")
    Observable<JsonObject> exchangeMobile(@QueryMap Map<String, String> params);

    @GET("open/v4/user/bindMobile")
    Observable<JsonObject> bindMobile(@QueryMap Map<String, String> params);

    @GET("open/v4/user/snsInfo")
    Observable<JsonObject> snsInfo(@QueryMap Map<String, String> params);

    @GET("open/v4/user/bindBySnsId")
    Observable<JsonObject> bindBySnsId(@QueryMap Map<String, String> params);
}
