/*
 * Launches an Alipay web (WAP) payment. alipayWeb stores the order and builds a query URL against
 * the SDK server from wrapper and order fields, then opens it in the H5 pay activity. The callBack
 * field, handed out through getCallBack, later receives the outcome and either cancels the order
 * or queries its status. init must run before alipayWeb, or the activity passed to the pay screen
 * is null. The callback reads payData, orderInfo and T_ID, so it depends on alipayWeb having run
 * first.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.activity.AlriTraH5PayActivity;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注释：支付宝网页支付
 */
public class AliPayWeb {
    private PayEventData.PayData payData;
    public static AliPayWeb alipay;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AliPayWeb getIns() {
        if (alipay == null) {
            alipay = new AliPayWeb();
        }
        return alipay;
    }

    public SDKCallBack.Pay getCallBack() {
        return callBack;
    }

    /**
     * Platform order id of the payment in progress; the callback passes it to cancelOrder.
     */
    private String T_ID = "";
    private Activity _act = null;
    private OrderInfo orderInfo = null;

    public void init(Activity act) {
        _act = act;
    }

    /**
     * The three fields are set before the pay screen opens because the result callback reads them,
     * not the argument, when the outcome arrives.
     */
    public void alipayWeb(final PayEventData.PayData payData) {
        this.payData = payData;
        this.orderInfo = payData.orderInfo;
        this.T_ID = orderInfo.platformOrderId;
        String url = getUrl(payData);
        SDKLog.i("alipay web url :[" + url + "]");
        AlriTraH5PayActivity.pay(_act, url);
    }

    /**
     * 拼接支付链接
     */
    private String getUrl(final PayEventData.PayData payData) {
        // The URL is the server base plus a fixed path. Each parameter is appended as an encoded
        // name=value pair followed by '&'.
        StringBuilder url = new StringBuilder(SDKWrapper.getInstance().getServer() + "open/v4/pay/alipaywap?");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", SDKWrapper.getInstance().getUid()));
        params.add(new BasicNameValuePair("prodCount", payData.payReq.prodCount));
        params.add(new BasicNameValuePair("appId", SDKWrapper.getInstance().getAppId()));
        params.add(new BasicNameValuePair("clientId", SDKWrapper.getInstance().getClientId()));
        params.add(new BasicNameValuePair("tyGameName", SDKWrapper.getInstance().getGameName()));
        params.add(new BasicNameValuePair("tySubGameName", SDKWrapper.getInstance().getSubGameName()));
        params.add(new BasicNameValuePair("tyChannelName", SDKWrapper.getInstance().getChannelName()));
        params.add(new BasicNameValuePair("tyVersionName", SDKWrapper.getInstance().getVersionName()));
        params.add(new BasicNameValuePair("prodId", orderInfo.diamondId));
        params.add(new BasicNameValuePair("prodName", orderInfo.buttonName));
        params.add(new BasicNameValuePair("prodPrice", orderInfo.diamondPrice));
        // H5 支付返回地址
        params.add(new BasicNameValuePair("backUrl", "http://www.shop.example"));
        params.add(new BasicNameValuePair("platformOrderId", orderInfo.platformOrderId));
        params.add(new BasicNameValuePair("prodOrderId", orderInfo.prodOrderId));
        for (NameValuePair pair : params) {
            // Names and values are form-encoded, so a product name "Gem Pack" is sent as
            // "Gem+Pack".
            url.append(URLEncoder.encode(pair.getName()) + "=" + URLEncoder.encode(pair.getValue()) + "&");
        }
        // Strips the trailing '&' left by the last pair. The list always holds entries, so one is
        // always present.
        url.deleteCharAt(url.lastIndexOf("&"));
        return url.toString();
    }


    /**
     * 支付结果回调
     */
    private SDKCallBack.Pay callBack = new SDKCallBack.Pay() {

        @Override
        public void callback(int code, String msg) {
            SDKLog.i("code:[" + code + "]\tmsg:[" + msg + "]");
            // Code 1 (failure) cancels the order with flag 0, and code -1 (user cancel) cancels it
            // with flag 1. Code 0 does not settle the payment directly; it starts a server
            // order-status query for the stored payData. Any other code only gets logged.
            switch (code) {
                case 1:
                    ActionRecord.cancelOrder(T_ID, orderInfo.chargeType, "alipay for web failed", 0);
                    break;
                case 0:
                    //查单
                    QueryOrder query = new QueryOrder();
                    query.queryOrderStatus(payData);
                    break;
                case -1:
                    ActionRecord.cancelOrder(T_ID, orderInfo.chargeType, "alipay for web canceled by user", 1);
                    break;
            }
        }
    };
}
