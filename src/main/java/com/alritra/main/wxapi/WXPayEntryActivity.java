/*
 * Handles WeChat pay results. The IWXAPI handle built in onCreate receives each intent and calls
 * onResp, which accepts a pay response only when its extData equals the transaction CWeiXin
 * stored. An accepted result clears that transaction. It then uses CWeiXin's PayData either to
 * query the order status on success or to record a cancellation on failure or user cancel, and
 * every onResp call ends the activity.
 */
package com.alritra.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alritra.gamecenter.android.third.CWeiXin;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the two-argument createWXAPI overload, with the app id read from the WXAPPID
        // setting.
        api = WXAPIFactory.createWXAPI(this, SDKWrapper.getInstance().getStringData("WXAPPID"));

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("WXPayEntryActivity","onNewIntent");
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when a running instance is reused for a later pay
        // result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat play no part in the pay flow and are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXPayEntryActivity","onResp errCode=" + baseResp.errCode);
        SDKLog.d("onPayFinish, errCode" + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResp payResp = (PayResp)baseResp;
            SDKLog.i("payTransaction after resp : " + payResp.extData);
            // A result is only accepted if its extData matches the stored transaction; a mismatch
            // is dropped.
            if (!TextUtils.equals(payResp.extData, CWeiXin.getInstance().getPayTransaction())) {
                SDKLog.i("transaction error : " + payResp.extData);
                finish();
                return;
            }else {
                // Clearing the stored transaction makes a repeated delivery of the same result
                // fail the match above; TextUtils.equals treats two nulls as equal.
                CWeiXin.getInstance().setPayTransaction(null);
            }
            if (CWeiXin.getInstance().getPayData() != null) {
                final PayEventData.PayData payData = CWeiXin.getInstance().getPayData();
                final String transactionId = payData.orderInfo.platformOrderId;
                final String chargeType = payData.orderInfo.chargeType;
                // errCode 0 does not settle the order; the order status is queried instead. -1
                // records a cancel with flag 0 and tells the user the order is still processing,
                // -2 records flag 1 as a user cancel, and other codes only finish.
                switch (baseResp.errCode) {
                    case 0:
                        QueryOrder queryOrder = new QueryOrder();
                        queryOrder.queryOrderStatus(CWeiXin.getInstance().getPayData());
                        break;
                    case -1:
                        ActionRecord.cancelOrder(transactionId, chargeType,"交易状态码:" + baseResp.errCode, 0);
                        SDKToast.Toast("订单处理中，请稍后....");
                        break;
                    case -2:
                        ActionRecord.cancelOrder(transactionId, chargeType,"交易状态码:" + baseResp.errCode, 1);
                        SDKToast.Toast("订单取消");
                        break;
                }
            } else {
                SDKLog.e("weixin pay code : [" + baseResp.errCode +"]\t\tand payData == null");
            }
        } else {
            // Non-pay responses only log the pay command constant before finishing.
            SDKLog.i("weixin command : [" + ConstantsAPI.COMMAND_PAY_BY_WX +"]");
        }
        finish();
    }
}
