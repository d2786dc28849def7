/*
 * Forwards payments and activity results to a UnionPay object. onApplicationCreate registers this
 * instance as the unionpay pay SDK and as a lifecycle SDK. pay passes the order to thirdSDKPay,
 * and onActivityResult hands the request code, result code and intent to the same object.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.third.UnionPay;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.event.data.GameEventData;
import com.alritra.gamesdk.event.data.PayEventData;

/**
 * 银联支付
 */
public class UnionPaySDK extends SDKPayImpl implements SDKLife {

    public String sdkName = "unionpay";

    /**
     * Created with the instance, then replaced in onActivityCreate.
     */
    private UnionPay unionPay = new UnionPay();

    @Override
    public void onActivityResult(GameEventData.ActivityResult result) {
        // Passes the three result fields on unchanged.
        unionPay.onActivityResult(result.requestCode, result.resultCode, result.data);
    }

    @Override
    public void pay(PayEventData.PayData data) {
        unionPay.thirdSDKPay(data);
    }

    @Override
    public void onActivityCreate(Activity act) {
        // Replaces the object made at construction, so pay and onActivityResult after this use the
        // one initialised with this activity.
        unionPay = new UnionPay();
        unionPay.init(act);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PaySDKs.get().regist("unionpay", this);
        LifeSDKs.get().regist(this);
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

}
