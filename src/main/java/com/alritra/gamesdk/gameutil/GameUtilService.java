package com.alritra.gamesdk.gameutil;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;
import retrofit.http.Url;
import rx.Observable;

/**
 * 游戏工具的网络请求
 */
public interface GameUtilService {
    @GET
    Observable<JsonObject> sendMsg(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> sendMsgPost(@Url String url, @FieldMap Map<String, String> params);

    @GET("open/v4/user/setUserInfo")
    Observable<JsonObject> setUserInfo(@QueryMap Map<String, String> params);

    @GET("open/v4/user/getUserInfo")
    Observable<JsonObject> getUserInfo(@QueryMap Map<String, String> params);

    @GET("open/v4/user/setPreHead")
    Observable<JsonObject> setPreHead(@QueryMap Map<String, String> params);

    @GET("open/v4/user/reportLbs")
    Observable<JsonObject> reportLbs(@QueryMap Map<String, String> params);

    @GET("open/v4/user/report")
    Observable<JsonObject> reportUser(@QueryMap Map<String, String> params);

    @GET("open/v4/friend/add")
    Observable<JsonObject> addFriend(@QueryMap Map<String, String> params);

    @GET("open/v4/friend/delete")
    Observable<JsonObject> deleteFriend(@QueryMap Map<String, String> params);

    @GET("open/v4/friend/confirm")
    Observable<JsonObject> confirmFriend(@QueryMap Map<String, String> params);

    @GET("open/v4/friend/list")
    Observable<JsonObject> getFriendList(@QueryMap Map<String, String> params);

    @GET("open/v4/friend/requests")
    Observable<JsonObject> getFriendRequestList(@QueryMap Map<String, String> params);

    @GET("open/v4/friend/nearby")
    Observable<JsonObject> getFriendListNearby(@QueryMap Map<String, String> params);

    @GET("open/v4/friend/contacts")
    Observable<JsonObject> getFriendListContact(@QueryMap Map<String, String> params);

    @GET("open/v4/friend/inviteContact")
    Observable<JsonObject> inviteContact(@QueryMap Map<String, String> params);

    @GET("open/v4/friend/invite")
    Observable<JsonObject> inviteFriend(@QueryMap Map<String, String> params);

    @GET("open/v4/rank/get")
    Observable<JsonObject> getRank(@QueryMap Map<String, String> params);
}
