package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * 客服view页面 of the BBS panel, built by the tabs and not shown by any; the BBS views take their
 * colours from it: RED for titles and active buttons, GRAY for buttons that can't be used.
 */
public class ServiceView extends FrameLayout {
    /**
     * Alpha 200 of 255, about 78% opaque, so whatever is behind shows faintly.
     */
    public static final int RED = Color.argb(200, 227, 53, 60);
    public static final int GRAY = Color.argb(200, 150, 150, 150);

    public ServiceView(Context context, BBSTabsView root) {
        // root is not kept; the view adds no children of its own.
        super(context);
    }
}
