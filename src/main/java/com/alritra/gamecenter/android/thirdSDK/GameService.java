/*
 * Opens the service page when the VIEW_SHOW_SERVICE event fires. The handler that onActivityCreate
 * subscribes casts the event data to GameUtilModel.SERVICE, stores its url in
 * DdzServiceTabsView.web_url and starts AlriTraMainActivity with the url as an extra. Every other
 * lifecycle hook is empty.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.view.ddzService.DdzServiceTabsView;

public class GameService implements SDK {
    /**
     * Intent extra key that carries the service url.
     */
    public static final String SERVICE_URL = "SERVICE_URL";

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onActivityCreate(final Activity activity) {
        // The handler builds and starts the intent from SDKWrapper's current activity, not from
        // the activity passed in here.
        EventBus.subscribe("VIEW_SHOW_SERVICE", new EventHandler() {
            @Override
            public void call(Object data) {
                // The event data must be a GameUtilModel.SERVICE, or the cast fails.
                GameUtilModel.SERVICE service = (GameUtilModel.SERVICE) data;
                // The url is kept in this static field as well as in the intent extra.
                DdzServiceTabsView.web_url = service.url;
                Intent intent = new Intent(SDKWrapper.getInstance().getAct(),AlriTraMainActivity.class);
                intent.putExtra(SERVICE_URL, service.url);
                SDKWrapper.getInstance().getAct().startActivity(intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
