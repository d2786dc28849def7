package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.webkit.WebView;

/** (placeholder, being written) */
public class TYWebView extends WebView {
    public TYWebView(Context context) {
        super(context);
    }
}
