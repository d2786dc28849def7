package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExLogin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 扩展登录插件, by sdk name: a later regist under a key replaces the earlier one.
 */
public class ExLoginSDKs {
    private static final ExLoginSDKs ins = new ExLoginSDKs();
    private final Map<String, SDKExLogin> sdks = new LinkedHashMap<String, SDKExLogin>();

    public static ExLoginSDKs get() {
        return ins;
    }

    public void regist(String key, SDKExLogin sdk) {
        // Replacing a value keeps the key's first place.
        sdks.put(key, sdk);
    }

    public SDKExLogin getSDK(String key) {
        // Null when nothing is registered under the name.
        return sdks.get(key);
    }
}
