package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPush;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 推送插件, by push name: a later regist under a key replaces the earlier one;
 * a plug-in under several keys is listed once.
 */
public class PushSDKs {
    private static final PushSDKs ins = new PushSDKs();
    private final Map<String, SDKPush> sdks = new LinkedHashMap<String, SDKPush>();

    public static PushSDKs get() {
        return ins;
    }

    public void regist(String key, SDKPush sdk) {
        sdks.put(key, sdk);
    }

    public List<SDKPush> getAll() {
        // The LinkedHashSet keeps a plug-in registered under several keys once, in the place of
        // its first key; the returned list is a copy.
        return new ArrayList<SDKPush>(new LinkedHashSet<SDKPush>(sdks.values()));
    }
}
