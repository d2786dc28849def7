package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付插件, by the server's paytype: a later regist under a key replaces the earlier one.
 */
public class PaySDKs {
    private static final PaySDKs ins = new PaySDKs();
    private final Map<String, SDKPayImpl> sdks = new LinkedHashMap<String, SDKPayImpl>();

    public static PaySDKs get() {
        return ins;
    }

    public void regist(String key, SDKPayImpl sdk) {
        sdks.put(key, sdk);
    }

    public SDKPayImpl getSDK(String key) {
        // Null for a paytype with no plug-in.
        return sdks.get(key);
    }
}
