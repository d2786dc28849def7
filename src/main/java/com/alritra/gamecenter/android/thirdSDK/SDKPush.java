package com.alritra.gamecenter.android.thirdSDK;

import android.content.Context;

/**
 * 推送插件
 */
public interface SDKPush extends SDK {
    void startPush(Context context);

    /**
     * Named in the log line written as each channel starts.
     */
    String getPushName();
}
