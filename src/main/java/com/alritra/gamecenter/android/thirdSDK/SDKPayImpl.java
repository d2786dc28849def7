package com.alritra.gamecenter.android.thirdSDK;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamesdk.event.data.PayEventData;

import java.util.HashMap;

/** (placeholder, being written) */
public abstract class SDKPayImpl implements SDK {
    @Override
    public void onAttachBaseContext(Context base, Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void order(PayEventData.PayData payData) {
    }

    protected void onOrderBack(PayEventData.PayData payData) {
    }

    public abstract void pay(PayEventData.PayData payData);

    protected HashMap<String, String> getExtraParamsMap() {
        return new HashMap<String, String>();
    }

    protected String getString(String key) {
        return "";
    }
}
