/*
 * Wraps the AliPayEasy singleton as a pay SDK. onApplicationCreate registers this one instance
 * under eight pay-type keys in PaySDKs, and onActivityCreate binds the singleton to the activity.
 * onOrderBack parses the server's order reply into orderInfo and then calls pay, but only when
 * PaySDKs.getSDK for the order's pay type returns this instance. A reply with a non-zero code or
 * no orderInfo shows the reply's info text in a one-button dialog instead.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.third.AliPayEasy;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.response.OrderInfoResult4WX;

/***
 *  支付宝easy SDK 的封装
 */
public class AliPayEasySDK extends SDKPayImpl {
    /**
     * Static, so every instance shares the singleton fetched at class load.
     */
    private static AliPayEasy aliPayEasy = AliPayEasy.getIns();

    private String payType = "alipay";

    /**
     * Activity 的onCreate方法调用
     *
     * @param act
     */
    @Override
    public void onActivityCreate(Activity act) {
        // Fetched again so that init and later pay calls use what getIns returns now; init is
        // skipped when either the singleton or the activity is null.
        aliPayEasy = AliPayEasy.getIns();
        if (aliPayEasy != null && act != null) {
            aliPayEasy.init(act);
        }
    }

    /**
     * Application 的 create 方法调用
     *
     * @param application
     */
    @Override
    public void onApplicationCreate(Application application) {
        // All eight keys map to this same instance, so a lookup by any of them reaches this pay.
        PaySDKs.get().regist("alipay.app", this);
        PaySDKs.get().regist("360.ali", this);
        PaySDKs.get().regist("tuyou.ali", this);
        PaySDKs.get().regist("shediao.ali", this);
        PaySDKs.get().regist("alibig", this);
        PaySDKs.get().regist("pingxiang.ali", this);
        PaySDKs.get().regist("teyoutu.ali", this);
        PaySDKs.get().regist("alicode", this);
    }

    @Override
    protected void onOrderBack(PayEventData.PayData bean) {
        // The reply must arrive as a String, since it is cast before parsing.
        OrderInfoResult4WX infoResult4WX = new OrderInfoResult4WX().parse((String) bean.orderReply);
        if (infoResult4WX != null && infoResult4WX.getCode() == 0 && infoResult4WX.orderInfo != null) {
            bean.orderInfo = infoResult4WX.orderInfo;
            // Stops the payment when the order's pay type is registered to another SDK.
            if (PaySDKs.get().getSDK(bean.payType.paytype).equals(this)) {
                pay(bean);
            }
        } else {
            DialogFactory.createOneButtonDialog(infoResult4WX.getInfo(), null);
        }
    }

    /**
     * 阿里SDK的支付
     *
     * @param bean
     */
    @Override
    public void pay(PayEventData.PayData bean) {
        // Delegates to the shared singleton that onActivityCreate initialised with the activity.
        aliPayEasy.alipay(bean);
    }
}
