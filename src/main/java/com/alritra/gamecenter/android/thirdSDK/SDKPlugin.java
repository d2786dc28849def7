package com.alritra.gamecenter.android.thirdSDK;

import android.app.Application;

/**
 * 插件: true when it took over the application's creation.
 */
public interface SDKPlugin extends SDK {
    /**
     * PluginSDKs keeps each plug-in once, in the order it registered.
     */
    boolean onPluginCreate(Application application);
}
