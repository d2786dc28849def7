package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A plug-in that ThirdSDKManager creates from alritra_all_sdk and takes through the app's life.
 */
public interface SDK {
    void onAttachBaseContext(Context base, Application application);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    /**
     * SDKPayImpl gives this and onAttachBaseContext empty bodies, so pay plug-ins implement only
     * the create calls.
     */
    void onConfigurationChanged(Configuration newConfig);
}
