package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.alritra.gamesdk.event.data.PayEventData;

/** (placeholder, being written) */
public class AliPayEasy {
    private static AliPayEasy ins;

    public static AliPayEasy getIns() {
        if (ins == null) {
            ins = new AliPayEasy();
        }
        return ins;
    }

    public void init(Activity act) {
    }

    public void alipay(PayEventData.PayData payData) {
    }
}
