package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLife;

import java.util.ArrayList;
import java.util.List;

/**
 * 生命周期插件, in the order they registered.
 */
public class LifeSDKs {
    private static final LifeSDKs ins = new LifeSDKs();
    private final List<SDKLife> sdks = new ArrayList<SDKLife>();

    public static LifeSDKs get() {
        return ins;
    }

    public void regist(SDKLife sdk) {
        // An equal plug-in registered twice keeps one entry, so each event reaches it once.
        if (!sdks.contains(sdk)) {
            sdks.add(sdk);
        }
    }

    public List<SDKLife> getAll() {
        // A copy, so callers may change it without touching the registry.
        return new ArrayList<SDKLife>(sdks);
    }
}
