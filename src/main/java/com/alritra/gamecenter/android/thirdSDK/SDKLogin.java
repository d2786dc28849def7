package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * 登录插件
 */
public interface SDKLogin extends SDK {
    void login(LoginEventData.Login data);

    /**
     * LoginSDKs keys these by login type; one plug-in may serve several types.
     */
    void switchLogin(LoginEventData.Login data);
}
