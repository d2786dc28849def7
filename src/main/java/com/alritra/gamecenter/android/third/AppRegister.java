/*
 * Whenever a broadcast reaches this receiver, it creates a WeChat API object without an app id and
 * registers the app under the WXAPPID value held by the SDK wrapper.
 */
package com.alritra.gamecenter.android.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alritra.gamesdk.api.SDKWrapper;

/**
 * 微信启动
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(SDKWrapper.getInstance().getStringData("WXAPPID"));
    }
}
