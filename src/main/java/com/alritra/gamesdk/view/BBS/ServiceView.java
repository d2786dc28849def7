package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** (placeholder, being written) */
public class ServiceView extends FrameLayout {
    public static final int RED = Color.argb(200, 227, 53, 60);
    public static final int GRAY = Color.GRAY;

    public ServiceView(Context context, BBSTabsView root) {
        super(context);
    }
}
