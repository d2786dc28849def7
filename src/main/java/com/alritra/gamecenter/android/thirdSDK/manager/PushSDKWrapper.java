package com.alritra.gamecenter.android.thirdSDK.manager;

import android.content.Context;

import com.alritra.gamecenter.android.thirdSDK.SDKPush;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送通道: the push plug-ins registered by the time every plug-in was created, started together.
 */
public class PushSDKWrapper {
    private static final PushSDKWrapper ins = new PushSDKWrapper();
    /**
     * Empty until init, so startPush before init starts nothing.
     */
    private List<SDKPush> channels = new ArrayList<SDKPush>();

    public static PushSDKWrapper get() {
        return ins;
    }

    public void init() {
        // A snapshot: push plug-ins registered after this call are not started.
        channels = PushSDKs.get().getAll();
    }

    public void startPush(Context context) {
        for (SDKPush push : channels) {
            SDKLog.i("start push channel " + push.getPushName());
            push.startPush(context);
        }
    }
}
