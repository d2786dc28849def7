/*
 * Connects the JPush singleton to the SDK registries. onApplicationCreate registers this object as
 * a push SDK under the name from getPushName and also as a lifecycle SDK. startPush, onResume and
 * onPause forward to JPush.getInstance(), and the remaining hooks are empty.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.third.JPush;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PushSDKs;
import com.alritra.gamesdk.event.data.GameEventData;

/**
 * 极光推送
 */
public class JPushSDK implements SDKPush, SDKLife {

    @Override
    public void onApplicationCreate(Application application) {
        // Registering through getPushName keeps the key and the reported name the same string,
        // "jpush".
        PushSDKs.get().regist(getPushName(), this);
        LifeSDKs.get().regist(this);
    }

    @Override
    public void startPush(Context context) {
        // Starts the push service with whatever context the caller passes in.
        JPush.getInstance().startPushService(context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onResume(Activity activity) {
        // Resume and pause are forwarded with the activity so that the push singleton follows its
        // state.
        JPush.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        JPush.getInstance().onPause(activity);
    }

    @Override
    public String getPushName() {
        return "jpush";
    }

    @Override
    public void onActivityResult(GameEventData.ActivityResult result) {
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {
    }
}
