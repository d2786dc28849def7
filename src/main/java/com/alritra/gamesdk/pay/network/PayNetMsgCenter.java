/*
 * Builds the SDK's payment requests. A lazily created singleton turns pay event data into calls on
 * a Retrofit DiamondService and returns RxJava Observables of JSON, passed through TyTransformer.
 * Package, game, channel, version, app and client identifiers are copied from SDKWrapper in init
 * and again in refreshApi, while the user id is read on every call. charge, consume and
 * getOrderInfo send the appId from the request's extra map when it is non-empty and otherwise use
 * the cached one. queryOrder and cancelOrder take appId, client id and auth code directly from
 * SDKWrapper.
 */
package com.alritra.gamesdk.pay.network;

import android.text.TextUtils;

import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;

public class PayNetMsgCenter {
    /**
     * Stays null until init or refreshApi runs. The constructor does not create it, so a bare new
     * instance cannot send requests.
     */
    private DiamondService diamondService = null;
    private SDKWrapper sdkWrapper = null;
    private String tyPackageName;
    private String tyGameName;
    private String tySubGameName;
    private String tyChannelName;
    private String tyVersionName;
    private String clientId;
    private String appId;

    static private PayNetMsgCenter ins = null;

    /**
     * The first call creates and initialises the instance. Later calls return it without
     * re-reading SDKWrapper, so changed settings reach it only through refreshApi.
     */
    static public PayNetMsgCenter getIns() {
        if (ins == null) {
            ins = new PayNetMsgCenter();
            ins.init();
        }

        return ins;
    }

    public PayNetMsgCenter() {
        sdkWrapper = SDKWrapper.getInstance();
    }

    public void init() {
        diamondService = sdkWrapper.getRetrofit().create(DiamondService.class);
        initBaseParams();
    }

    /**
     * Repeats init against the current Retrofit instance and wrapper values, so requests built
     * afterwards use the new service and identifiers.
     */
    public void refreshApi() {
        diamondService = sdkWrapper.getRetrofit().create(DiamondService.class);
        initBaseParams();
    }

    private void initBaseParams() {
        tyPackageName = SDKWrapper.getInstance().getPackageName();
        tyGameName = SDKWrapper.getInstance().getGameName();
        tySubGameName = SDKWrapper.getInstance().getSubGameName();
        tyChannelName = SDKWrapper.getInstance().getChannelName();
        tyVersionName = SDKWrapper.getInstance().getVersionName();
        appId = SDKWrapper.getInstance().getAppId();
        clientId = SDKWrapper.getInstance().getClientId();
    }

    /**
     * The uid is not cached like the other identifiers, so a user change after init is still
     * reflected.
     */
    private String getUID() {
        return SDKWrapper.getInstance().getUid();
    }

    /**
     * queryOrder and cancelOrder pass false to getJsonTransformer, while the other requests use
     * the no-argument form.
     */
    public Observable<JSONObject> queryOrder(String orderid, String payType) {
        return diamondService.queryOrder(
                orderid, getUID(), sdkWrapper.getAuthCode(),
                sdkWrapper.getAppId(), sdkWrapper.getClientId(),
                payType, "1")
                .compose(TyTransformer.getJsonTransformer(false));
    }

    public Observable<JSONObject> cancelOrder(PayEventData.ChargeCancel chargeCancel) {
        return diamondService.cancelOrder(
                sdkWrapper.getAuthCode(), getUID(), sdkWrapper.getClientId(),
                sdkWrapper.getAppId(), chargeCancel.orderId, chargeCancel.payType,
                chargeCancel.errInfo, chargeCancel.reason)
                .compose(TyTransformer.getJsonTransformer(false));
    }

    public Observable<JSONObject> charge(PayEventData.PayReq req) {
        // For example, an extra of {"appId":"g2"} sends g2, while a null extra or a missing or
        // empty "appId" sends the cached appId. The cast means the stored value must be a String.
        String reqAppId = req.extra == null ? null : (String) req.extra.get("appId");
        if (!TextUtils.isEmpty(reqAppId)) {
            return diamondService.getPaytype(
                    req.prodId, req.prodName, getUID(), reqAppId,
                    req.gameId, req.prodCount, req.appInfo, clientId, tyPackageName,
                    tyGameName, tySubGameName, tyChannelName, tyVersionName)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        } else {
            return diamondService.getPaytype(
                    req.prodId, req.prodName, getUID(), appId,
                    req.gameId, req.prodCount, req.appInfo, clientId, tyPackageName,
                    tyGameName, tySubGameName, tyChannelName, tyVersionName)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        }
    }

    public Observable<JSONObject> consume(PayEventData.PayReq req) {
        // Count, order reference (appInfo sent as prodOrderId), sub-game name and version travel
        // in this map, and the other values are separate arguments.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("prodCount", req.prodCount);
        paramsMap.put("prodOrderId", req.appInfo);
        paramsMap.put("tySubGameName", tySubGameName);
        paramsMap.put("tyVersionName", tyVersionName);

        String reqAppId = req.extra == null ? null : (String) req.extra.get("appId");
        if (!TextUtils.isEmpty(reqAppId)) {
            return diamondService.consumeDiamond(
                        getUID(), reqAppId, req.gameId, tyGameName, req.prodId,
                        clientId, paramsMap)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        } else {
            return diamondService.consumeDiamond(
                        getUID(), appId, req.gameId, tyGameName, req.prodId,
                        clientId, paramsMap)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        }
    }

    public Observable<JSONObject> getOrderInfo(PayEventData.PayData payData) {
        String prodId = payData.productInfo.prodId;
        String paytype = payData.payType.paytype;
        // The caller's extraMap is changed in place and must not be null. The entries added below
        // remain in payData after the call.
        HashMap<String, String> extra = payData.extraMap;
        // "mustcharge"="1" is added only for CONSUME_DIAMOND products. wxAppId is put even when it
        // is null.
        if (payData.payReq.productType == PayEventData.ProductType.CONSUME_DIAMOND) {
            extra.put("mustcharge", "1");
        }
        extra.put("prodOrderId", payData.payReq.appInfo);
        String wxAppId = payData.payReq.extra == null ? null : (String) payData.payReq.extra.get("wxAppId");
        extra.put("wxAppId", wxAppId);
        String reqAppId = payData.payReq.extra == null ? null : (String) payData.payReq.extra.get("appId");
        if (!TextUtils.isEmpty(reqAppId)) {
            return diamondService.getOrderInfo(
                    prodId, paytype, getUID(), reqAppId,
                    payData.payReq.gameId, clientId, tyPackageName,
                    tyGameName, tySubGameName, tyChannelName, tyVersionName, extra)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        } else {
            return diamondService.getOrderInfo(
                    prodId, paytype, getUID(), appId,
                    payData.payReq.gameId, clientId, tyPackageName,
                    tyGameName, tySubGameName, tyChannelName, tyVersionName, extra)
                    .compose(TyTransformer.<JSONObject>getJsonTransformer());
        }
    }
}
