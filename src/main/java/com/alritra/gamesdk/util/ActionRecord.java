package com.alritra.gamesdk.util;

import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;

import org.json.JSONObject;

/**
 * 记录未完成的支付: the order is cancelled on the server and the game's pay flow ends, cancelled
 * (-1) for reason 1 (the user cancelled), failed (1) for reason 0.
 */
public class ActionRecord {
    public static void cancelOrder(String orderId, String chargeType, String errInfo, int reason) {
        PayEventData.ChargeCancel cancel = new PayEventData.ChargeCancel();
        cancel.orderId = orderId;
        cancel.payType = chargeType;
        cancel.errInfo = errInfo;
        cancel.reason = reason;
        // Reason 1 maps to -1 (cancelled) and any other reason to 1 (failed). The same code is
        // used if the cancel request itself fails, so the game hears the same outcome either way.
        final int code = reason == 1 ? -1 : 1;
        PayNetMsgCenter.getIns().cancelOrder(cancel).subscribe(new PayManager.Reply(code) {
            @Override
            public void onNext(JSONObject json) {
                // A reply with a result object reaches the game whole.
                PayManager.getIns().finish(code, json);
            }
        });
    }
}
