/*
 * Handles the return from an Alipay sign-and-deduct flow, which arrives as a data URI. It checks
 * the URI's query parameters, logs the trade identifiers and publishes the outcome as a boolean on
 * the "ALIPAY_FREE_CALLBACK" event. It then closes itself, so the empty layout is only briefly
 * visible.
 */
package com.alritra.gamesdk.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alritra.gamesdk.activity.AlriTraBaseActivity;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.util.SDKLog;

// 支付宝签约并代扣回调页面
public class AliFreeReturnActivity extends AlriTraBaseActivity {

    @Override
    public int getContentLayoutId() {
        return getLayoutId("activity_empty");
    }

    @Override
    protected void setupComponent() {

    }

    @Override
    protected void freeComponent() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.getScheme();
        String dataString = intent.getDataString();
        Uri data = intent.getData();

        // Success needs all three of these: a data URI, is_success equal to "T" and trade_status
        // equal to "TRADE_SUCCESS". A missing parameter reads as null and fails its equals check,
        // so an intent without data or with a partial query takes the failure branch.
        if (data != null && "T".equals(data.getQueryParameter("is_success")) && "TRADE_SUCCESS".equals(data.getQueryParameter("trade_status"))) {
            String buyerEmail = data.getQueryParameter("buyer_email");
            String buyerId = data.getQueryParameter("buyer_id");
            String tradeNo = data.getQueryParameter("trade_no");
            String outTradeNo = data.getQueryParameter("out_trade_no");
            SDKLog.i("已完成签约并代扣 ," +
                    "buyer_email=" + buyerEmail +
                    ",buyer_id=" + buyerId +
                    ",trade_no=" + tradeNo +
                    ",out_trade_no=" + outTradeNo);
            // Both branches publish exactly once and then finish, so each launch delivers one
            // result to subscribers.
            EventBus.publish("ALIPAY_FREE_CALLBACK", true);
            finish();
        } else {
            SDKLog.i("签约并代扣失败! dataString=" + dataString);
            EventBus.publish("ALIPAY_FREE_CALLBACK", false);
            finish();
        }
    }
}
