package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 扩展命令插件, by sdk name: a later regist under a key replaces the earlier one;
 * a plug-in under several keys is listed once.
 */
public class ExtendSDKs {
    private static final ExtendSDKs ins = new ExtendSDKs();
    private final Map<String, SDKExtend> sdks = new LinkedHashMap<String, SDKExtend>();

    public static ExtendSDKs get() {
        return ins;
    }

    public void regist(String key, SDKExtend sdk) {
        sdks.put(key, sdk);
    }

    public List<SDKExtend> getAll() {
        // The LinkedHashSet keeps a plug-in registered under several keys once, in the place of
        // its first key; the returned list is a copy.
        return new ArrayList<SDKExtend>(new LinkedHashSet<SDKExtend>(sdks.values()));
    }
}
