/*
 * Runs a payment that may sign an agreement before paying. order is sent to AliPayFree.pay instead
 * of the base order, and the base request is reached only through realOrder. When the reply comes
 * back, onOrderBack reads the charge status and either signs and pays or goes straight to query,
 * so pay itself does nothing. onApplicationCreate has to run before onActivityCreate and order,
 * because it creates the AliPayFree object they call.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.third.AliPayFree;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.response.OrderInfoResult4WX;

public class AliPayFreeSDK extends SDKPayImpl {

    /**
     * Stays null until onApplicationCreate creates it.
     */
    private AliPayFree aliPayFree = null;

    @Override
    public void onActivityCreate(Activity act) {
        aliPayFree.init(act, this);//初始化, 传入回调对象
    }

    @Override
    public void onApplicationCreate(Application application) {
        aliPayFree = new AliPayFree();
        //注册支付
        PaySDKs.get().regist("alifree", this);
    }

    @Override
    public void order(PayEventData.PayData bean) {
        // Replaces the base order step entirely; nothing here calls super.order except realOrder.
        aliPayFree.pay(bean);
    }

    /**
     * 发起真正的下单请求
     */
    public void realOrder(PayEventData.PayData payData) {
        // Sends the base class's order request, whose reply arrives in onOrderBack.
        super.order(payData);
    }


    @Override
    protected void onOrderBack(PayEventData.PayData bean) {
        OrderInfoResult4WX infoResult4WX = new OrderInfoResult4WX().parse((String) bean.orderReply);
        if (infoResult4WX != null && infoResult4WX.getCode() == 0 && infoResult4WX.orderInfo != null) {
            bean.orderInfo = infoResult4WX.orderInfo;
            if (PaySDKs.get().getSDK(bean.payType.paytype).equals(this)) {
                // A missing status does not equal "unsign", so it takes the query branch.
                String status = bean.orderInfo.chargeData.optString("status");
                //需要签约且尚未签约时, 先签约再支付
                if (aliPayFree.isShouldSign() && "unsign".equalsIgnoreCase(status)) {
                    aliPayFree.signAndPay(bean);
                } else {
                    //不需要签约或者已经签约, 直接跳转到支付宝查询
                    aliPayFree.query(bean);
                }
            }
        } else {
            DialogFactory.createOneButtonDialog(infoResult4WX.getInfo(), null);
        }
    }

    /**
     * Left empty because payment for this key runs through signAndPay or query in onOrderBack.
     */
    @Override
    public void pay(PayEventData.PayData bean) {
    }

}
