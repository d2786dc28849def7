package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.webkit.WebView;

/**
 * The content area of the BBS panel: a web view (the forum's page) that the tabs also fill with
 * native views, as it is a ViewGroup.
 */
public class TYWebView extends WebView {
    public TYWebView(Context context) {
        // Only this constructor exists, so it can't be inflated from layout XML.
        super(context);
    }
}
