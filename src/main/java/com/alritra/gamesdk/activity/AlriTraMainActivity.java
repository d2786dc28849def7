package com.alritra.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.view.BBS.ServiceReponseView;
import com.alritra.gamesdk.view.ddzService.DdzServiceContainer;

/**
 * 客服界面: the whole screen is the Ddz customer-service container, which shows the url
 * GameService put in DdzServiceTabsView.web_url; leaving it tells the game the screen closed.
 */
public class AlriTraMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new DdzServiceContainer(this));
    }

    /** The container's back button. */
    public void onClick(View v) {
        // The reply panel is shared; the next screen builds its own, this one stays with this page.
        ServiceReponseView.clearReponseView(this);
        // The game hears of the close only after finish is requested.
        finish();
        EventBus.publish("VIEW_SHOW_SERVICE_BACK", null);
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the back button, so the game always hears the close;
        // v is not read.
        onClick(null);
    }
}
