package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.alritra.gamecenter.android.thirdSDK.AliPayFreeSDK;
import com.alritra.gamesdk.event.data.PayEventData;

/** (placeholder, being written) */
public class AliPayFree {
    public void init(Activity act, AliPayFreeSDK sdk) {
    }

    public void pay(PayEventData.PayData payData) {
    }

    public boolean isShouldSign() {
        return false;
    }

    public void signAndPay(PayEventData.PayData payData) {
    }

    public void query(PayEventData.PayData payData) {
    }
}
