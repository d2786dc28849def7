package com.alritra.gamesdk.pay;

import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;
import com.alritra.gamesdk.util.JSONUtil;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 支付流程: the server lists the product's pay types in order of preference and the first one
 * whose plug-in is registered orders and pays; diamonds are spent on the server. Every outcome
 * reaches the game through the stored pay callback, its message always carrying a "result" object.
 */
public class PayManager {
    private static PayManager ins;

    public static PayManager getIns() {
        if (ins == null) {
            ins = new PayManager();
        }
        return ins;
    }

    public void pay(final PayEventData.PayReq req) {
        PayNetMsgCenter.getIns().charge(req).subscribe(new Reply(1) {
            @Override
            public void onNext(JSONObject json) {
                JSONObject result = json.optJSONObject("result");
                if (JSONUtil.code(json) != 0) {
                    finish(1, json);
                    return;
                }
                PayEventData.PayData payData = new PayEventData.PayData();
                payData.payReq = req;
                payData.productInfo = new PayEventData.ProductInfo();
                // The server's product fields win; the request's own id and name fill in only when
                // the server leaves them out. The price has no fallback and is then empty.
                payData.productInfo.prodId = result.optString("prodId", req.prodId);
                payData.productInfo.prodName = result.optString("prodName", req.prodName);
                payData.productInfo.prodPrice = result.optString("prodPrice");
                JSONArray types = result.optJSONArray("payTypes");
                // The first entry whose paytype has a registered plug-in wins. Entries that are
                // not objects, or that name unregistered types, are skipped: [A, B] with only B
                // registered orders through B.
                for (int i = 0; types != null && i < types.length(); i++) {
                    JSONObject type = types.optJSONObject(i);
                    SDKPayImpl sdk = type == null ? null : PaySDKs.get().getSDK(type.optString("paytype"));
                    if (sdk != null) {
                        payData.payType = new PayEventData.PayType();
                        payData.payType.paytype = type.optString("paytype");
                        payData.payType.name = type.optString("name");
                        // From here the plug-in carries the flow; this method sends nothing more
                        // to the game.
                        sdk.order(payData);
                        return;
                    }
                }
                // Reached when payTypes is missing or empty, or none of its types is registered.
                finish(1, "没有可用的支付方式");
            }
        });
    }

    /** 消耗钻石: the server's reply is the answer; a refusal (too few diamonds) is a failure. */
    public void consume(PayEventData.PayReq req) {
        PayNetMsgCenter.getIns().consume(req).subscribe(new Reply(1) {
            @Override
            public void onNext(JSONObject json) {
                // Any non-zero code, including -1 for a reply without a code, ends as a failure
                // carrying the reply.
                finish(JSONUtil.code(json) == 0 ? 0 : 1, json);
            }
        });
    }

    /** Ends the game's pay flow with the server's reply; an error reply becomes {"result":{status, info}}. */
    public void finish(int code, JSONObject reply) {
        // A reply that already has a result object goes through whole, even with a non-zero code.
        // Otherwise error.info becomes the info, or the reply's text: a null reply gives "null".
        if (reply != null && reply.optJSONObject("result") != null) {
            callback(code, reply.toString());
        } else {
            finish(code, JSONUtil.errorInfo(reply, String.valueOf(reply)));
        }
    }

    public void finish(int code, String info) {
        String msg;
        try {
            // The fallback still has a result object, so the game always finds one in the message.
            msg = new JSONObject().put("result", new JSONObject().put("status", code).put("info", info)).toString();
        } catch (JSONException e) {
            msg = "{\"result\":{}}";
        }
        callback(code, msg);
    }

    public void finish(int code, Throwable e) {
        SDKLog.e("pay request failed", e);
        // Network errors the wrapper recognizes become a fixed message; any other error shows the
        // exception's text.
        finish(code, SDKWrapper.getInstance().handledNetworkError(e) ? "网络错误" : e.toString());
    }

    private void callback(int code, String msg) {
        SDKLog.i("pay result: " + code + " " + msg);
        // With no pay callback registered, the result is only logged.
        SDKCallBack.Pay callback = SDKCallBacks.getIns().getPayCallBack();
        if (callback != null) {
            callback.callback(code, msg);
        }
    }

    /** A server request of the pay flow; a failed request ends the flow with the code given. */
    public abstract static class Reply extends Subscriber<JSONObject> {
        private final int failCode;

        /**
         * The code the game hears when the request fails, e.g. 1 for failure or -1 for cancel.
         */
        public Reply(int failCode) {
            this.failCode = failCode;
        }

        /**
         * Nothing to do here; onNext has already ended the flow or handed it on.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            getIns().finish(failCode, e);
        }
    }
}
