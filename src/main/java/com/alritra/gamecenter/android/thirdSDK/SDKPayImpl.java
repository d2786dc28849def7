package com.alritra.gamecenter.android.thirdSDK;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.pay.model.response.OrderInfoResult4WX;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付插件的基类: order asks the server for an order of the chosen pay type and hands its reply
 * (payData.orderReply, the reply's text) to onOrderBack, which pays it through the plug-in.
 */
public abstract class SDKPayImpl implements SDK {
    @Override
    public void onAttachBaseContext(Context base, Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void order(final PayEventData.PayData payData) {
        // Subclasses add request parameters by overriding getExtraParamsMap; prodCount is always
        // added on top.
        payData.extraMap = getExtraParamsMap();
        payData.extraMap.put("prodCount", payData.payReq.prodCount);
        PayNetMsgCenter.getIns().getOrderInfo(payData).subscribe(new PayManager.Reply(1) {
            @Override
            public void onNext(JSONObject json) {
                // Stored as text; onOrderBack parses it again with the same parser.
                payData.orderReply = json.toString();
                OrderInfoResult4WX result = new OrderInfoResult4WX().parse((String) payData.orderReply);
                if (result == null || result.getCode() != 0 || result.orderInfo == null) {
                    // 下单失败: the game's pay flow ends here, onOrderBack shows the user why
                    PayManager.getIns().finish(1, json);
                }
                // Runs on success and failure alike; onOrderBack parses the reply again to tell
                // them apart.
                onOrderBack(payData);
            }
        });
    }

    protected void onOrderBack(PayEventData.PayData payData) {
        OrderInfoResult4WX result = new OrderInfoResult4WX().parse((String) payData.orderReply);
        if (result != null && result.getCode() == 0 && result.orderInfo != null) {
            payData.orderInfo = result.orderInfo;
            // Only the plug-in registered for the chosen paytype pays; any other instance, or no
            // plug-in for that paytype, stops here.
            if (this.equals(PaySDKs.get().getSDK(payData.payType.paytype))) {
                pay(payData);
            }
        } else {
            // A reply that does not parse shows a fixed message; otherwise the server's info is
            // shown.
            DialogFactory.createOneButtonDialog(result == null ? "下单失败" : result.getInfo(), null);
        }
    }

    public abstract void pay(PayEventData.PayData payData);

    /** Extra parameters of the order request. */
    protected HashMap<String, String> getExtraParamsMap() {
        return new HashMap<String, String>();
    }

    protected String getString(String key) {
        return ThirdSDKManager.getString(key);
    }
}
