/*
 * Receives WeChat payment results and settles the pending order held in CWeiXin. A response is
 * acted on only when its extData equals the stored pay transaction, which is then cleared so the
 * same result is not handled twice. On success the stored pay data goes to QueryOrder for a status
 * check. Codes -1 and -2 record a cancelled order and show a toast.
 */
package com.alritra.runofball.toutiao.wxapi;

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
        // Uses the two-argument factory, unlike the login entry activity, which passes false for
        // signature checking.
        api = WXAPIFactory.createWXAPI(this, SDKWrapper.getInstance().getStringData("WXAPPID"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("WXPayEntryActivity", "onNewIntent");

        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are not handled here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.d("WXPayEntryActivity", "onResp errCode=" + resp.errCode);


        SDKLog.d("onPayFinish, errCode" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResp payResp = (PayResp) resp;
            SDKLog.i("payTransaction after resp : " + payResp.extData);
            // TextUtils.equals treats two nulls as equal; on a mismatch the activity closes
            // without touching the stored transaction or order.
            if (!TextUtils.equals(payResp.extData, CWeiXin.getInstance().getPayTransaction())) {
                SDKLog.i("transaction error : " + payResp.extData);
                finish();
                return;
            } else {
                // Clearing the transaction first means a later response with the same non-null
                // extData no longer matches.
                CWeiXin.getInstance().setPayTransaction(null);
                if (CWeiXin.getInstance().getPayData() != null) {
                    PayEventData.PayData about = CWeiXin.getInstance().getPayData();
                    String orderId = about.orderInfo.platformOrderId;
                    String chargeType = about.orderInfo.chargeType;
                    // Codes other than 0, -1 and -2 take no action besides closing.
                    switch (resp.errCode) {
                        case 0:
                            QueryOrder queryOrder = new QueryOrder();
                            queryOrder.queryOrderStatus(CWeiXin.getInstance().getPayData());
                            break;
                        case -1:
                            // The last argument separates the two cancel cases: 0 for code -1 and
                            // 1 for code -2, the user cancel.
                            ActionRecord.cancelOrder(orderId, chargeType, "交易状态码:" + resp.errCode, 0);
                            SDKToast.Toast("订单处理中，请稍后....");
                            break;
                        case -2:
                            ActionRecord.cancelOrder(orderId, chargeType, "交易状态码:" + resp.errCode, 1);
                            SDKToast.Toast("订单取消");
                            break;
                    }
                } else {
                    SDKLog.e("weixin pay code : [" + resp.errCode + "]" + "\t\tand payData == null");
                }
            }
        } else {
            SDKLog.i("weixin command : [" + ConstantsAPI.COMMAND_PAY_BY_WX + "]");
        }
        // Every matching or non-pay response ends here by closing the activity.
        WXPayEntryActivity.this.finish();
    }
}
