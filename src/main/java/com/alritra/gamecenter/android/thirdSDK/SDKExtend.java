package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * 扩展命令插件
 */
public interface SDKExtend extends SDK {
    /**
     * ExtendSDKs.getAll lists each plug-in once, however many names it registered under.
     */
    void command(LoginEventData.Login data);
}
