package com.alritra.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * SDK界面的基类: sets the subclass's layout, then builds its views and reads its intent; the
 * state it saves is kept as the SDK's top page.
 */
public abstract class AlriTraBaseActivity extends Activity {

    public abstract int getContentLayoutId();

    protected abstract void setupComponent();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void freeComponent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, so setupComponent can find the views, and init runs with the views ready.
        setContentView(getContentLayoutId());
        setupComponent();
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Released before the framework tears the activity down.
        freeComponent();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After super, so the bundle handed to SDKWrapper holds the views' saved state too.
        onTopDataSaved(outState);
    }

    protected void onTopDataSaved(Bundle outState) {
        SDKWrapper.getInstance().setTopAct(getClass().getName(), outState);
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(this, name);
    }

    /**
     * Looks the view up by its resource name instead of an id.
     */
    protected View findViewById(String idName) {
        return findViewById(ResourceUtil.getId(this, idName));
    }
}
