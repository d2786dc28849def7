package com.alritra.gamesdk.pay;

import com.alritra.gamesdk.event.data.PayEventData;

/**
 * 支付流程 (being written)
 */
public class PayManager {
    private static PayManager ins;

    public static PayManager getIns() {
        if (ins == null) {
            ins = new PayManager();
        }
        return ins;
    }

    public void pay(PayEventData.PayReq req) {
    }

    public void consume(PayEventData.PayReq req) {
    }
}
