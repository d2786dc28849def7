package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * 退出与销毁插件
 */
public interface SDKDestroy extends SDK {
    /**
     * Varargs: callers may pass no login data at all.
     */
    void exit(LoginEventData.Login... data);

    void onActivityDestroy(Activity activity);
}
