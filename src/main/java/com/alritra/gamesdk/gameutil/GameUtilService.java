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
}
