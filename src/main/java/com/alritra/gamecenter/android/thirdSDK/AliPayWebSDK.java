/*
 * Wraps the AliPayWeb singleton as a pay SDK under four keys. onActivityCreate binds the singleton
 * to the activity. onOrderBack parses the order reply and, when the code is zero and orderInfo is
 * present, stores it and calls pay if PaySDKs maps the order's pay type to this instance.
 * Otherwise it shows the reply's info text in a one-button dialog.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.third.AliPayWeb;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.response.OrderInfoResult4WX;

/***
 *  支付宝WEB SDK 的封装
 */
public class AliPayWebSDK extends SDKPayImpl {
    /**
     * Static, so it is shared by all instances and set when the class loads.
     */
    private static AliPayWeb aliPayWeb = AliPayWeb.getIns();

    /**
     * Supplies the first registration key, "alipaywap"; the other three keys are literals.
     */
    private String payType = "alipaywap";

    /**
     * Activity 的onCreate方法调用
     *
     * @param act
     */
    @Override
    public void onActivityCreate(Activity act) {
        // Fetched again so that init binds the current singleton; the call is skipped when it or
        // the activity is null.
        aliPayWeb = AliPayWeb.getIns();
        if (aliPayWeb != null && act != null) {
            aliPayWeb.init(act);
        }
    }

    /**
     * Application 的 create 方法调用
     *
     * @param application
     */
    @Override
    public void onApplicationCreate(Application application) {
        PaySDKs.get().regist(payType, this);
        PaySDKs.get().regist("pingxiang.aliwap", this);
        PaySDKs.get().regist("shediao.aliwap", this);
        PaySDKs.get().regist("teyoutu.aliwap", this);
    }

    @Override
    protected void onOrderBack(PayEventData.PayData bean) {
        OrderInfoResult4WX infoResult4WX = new OrderInfoResult4WX().parse((String) bean.orderReply);
        if (infoResult4WX != null && infoResult4WX.getCode() == 0 && infoResult4WX.orderInfo != null) {
            bean.orderInfo = infoResult4WX.orderInfo;
            // A pay type that maps to a different SDK leaves the order unpaid here.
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
        // pay is reached from onOrderBack only after orderInfo has been set on the order.
        aliPayWeb.alipayWeb(bean);
    }
}
