package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 退出与销毁插件, by sdk name: a later regist under a key replaces the earlier one;
 * a plug-in under several keys is listed once.
 */
public class DestroySDKs {
    private static final DestroySDKs ins = new DestroySDKs();
    private final Map<String, SDKDestroy> sdks = new LinkedHashMap<String, SDKDestroy>();

    public static DestroySDKs get() {
        return ins;
    }

    public void regist(String key, SDKDestroy sdk) {
        sdks.put(key, sdk);
    }

    public List<SDKDestroy> getAll() {
        // The LinkedHashSet keeps a plug-in registered under several keys once, in the place of
        // its first key; the returned list is a copy.
        return new ArrayList<SDKDestroy>(new LinkedHashSet<SDKDestroy>(sdks.values()));
    }
}
