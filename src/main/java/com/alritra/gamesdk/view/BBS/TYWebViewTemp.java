package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.widget.FrameLayout;

/** (placeholder, being written) */
public class TYWebViewTemp extends FrameLayout {
    public TYWebViewTemp(Context context) {
        super(context);
    }
}
