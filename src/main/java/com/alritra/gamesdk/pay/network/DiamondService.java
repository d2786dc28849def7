package com.alritra.gamesdk.pay.network;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import rx.Observable;

/**
 * 支付请求
 */
public interface DiamondService {
    @GET("open/v4/pay/queryOrder")
    Observable<JsonObject> queryOrder(@Query("orderId") String orderId, @Query("userId") String userId,
                                      @Query("authorCode") String authorCode, @Query("appId") String appId,
                                      @Query("clientId") String clientId, @Query("payType") String payType,
                                      @Query("isCheck") String isCheck);

    @GET("open/v4/pay/cancelOrder")
    Observable<JsonObject> cancelOrder(@Query("authorCode") String authorCode, @Query("userId") String userId,
                                       @Query("clientId") String clientId, @Query("appId") String appId,
                                       @Query("orderId") String orderId, @Query("payType") String payType,
                                       @Query("errInfo") String errInfo, @Query("reason") int reason);

    /**
     * prodCount goes out as text, so the caller formats the number.
     */
    @GET("open/v4/pay/getPayType")
    Observable<JsonObject> getPaytype(@Query("prodId") String prodId, @Query("prodName") String prodName,
                                      @Query("userId") String userId, @Query("appId") String appId,
                                      @Query("gameId") String gameId, @Query("prodCount") String prodCount,
                                      @Query("appInfo") String appInfo, @Query("clientId") String clientId,
                                      @Query("tyPackageName") String tyPackageName, @Query("tyGameName") String tyGameName,
                                      @Query("tySubGameName") String tySubGameName, @Query("tyChannelName") String tyChannelName,
                                      @Query("tyVersionName") String tyVersionName);

    /**
     * The fixed parameters go first and the map's entries are appended. A map key that repeats one
     * of the fixed names sends that name twice.
     */
    @GET("open/v4/pay/consumeDiamond")
    Observable<JsonObject> consumeDiamond(@Query("userId") String userId, @Query("appId") String appId,
                                          @Query("gameId") String gameId, @Query("tyGameName") String tyGameName,
                                          @Query("prodId") String prodId, @Query("clientId") String clientId,
                                          @QueryMap HashMap<String, String> params);

    /**
     * Same as consumeDiamond: extra's entries follow the fixed parameters, and null values are
     * left out.
     */
    @GET("open/v4/pay/getOrderInfo")
    Observable<JsonObject> getOrderInfo(@Query("prodId") String prodId, @Query("payType") String payType,
                                        @Query("userId") String userId, @Query("appId") String appId,
                                        @Query("gameId") String gameId, @Query("clientId") String clientId,
                                        @Query("tyPackageName") String tyPackageName, @Query("tyGameName") String tyGameName,
                                        @Query("tySubGameName") String tySubGameName, @Query("tyChannelName") String tyChannelName,
                                        @Query("tyVersionName") String tyVersionName,
                                        @QueryMap HashMap<String, String> extra);
}
