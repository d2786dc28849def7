package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件, in the order they registered.
 */
public class PluginSDKs {
    private static final PluginSDKs ins = new PluginSDKs();
    private final List<SDKPlugin> sdks = new ArrayList<SDKPlugin>();

    public static PluginSDKs get() {
        return ins;
    }

    public void regist(SDKPlugin sdk) {
        if (!sdks.contains(sdk)) {
            // An equal plug-in registered twice keeps one entry.
            sdks.add(sdk);
        }
    }

    public List<SDKPlugin> getAll() {
        // A copy, so callers may change it without touching the registry.
        return new ArrayList<SDKPlugin>(sdks);
    }
}
