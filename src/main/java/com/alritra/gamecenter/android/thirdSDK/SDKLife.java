package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamesdk.event.data.GameEventData;

/**
 * 生命周期插件: hears the game activity's resume, pause and results.
 */
public interface SDKLife extends SDK {
    /**
     * LifeSDKs keeps each plug-in once, in the order it registered.
     */
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(GameEventData.ActivityResult result);
}
