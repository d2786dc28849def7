package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;

/** (placeholder, being written) */
public class PaySDKs {
    private static final PaySDKs ins = new PaySDKs();

    public static PaySDKs get() {
        return ins;
    }

    public void regist(String key, SDKPayImpl sdk) {
    }

    public SDKPayImpl getSDK(String key) {
        return null;
    }
}
