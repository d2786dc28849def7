package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录插件, by login type: a later regist under a key replaces the earlier one.
 */
public class LoginSDKs {
    private static final LoginSDKs ins = new LoginSDKs();
    private final Map<String, SDKLogin> sdks = new LinkedHashMap<String, SDKLogin>();

    public static LoginSDKs get() {
        return ins;
    }

    public void regist(String key, SDKLogin sdk) {
        sdks.put(key, sdk);
    }

    public SDKLogin getSDK(String key) {
        return sdks.get(key);
    }

    public List<String> getKeys() {
        // Keys in the order first registered; a replaced key keeps its place. The list is a copy.
        return new ArrayList<String>(sdks.keySet());
    }
}
