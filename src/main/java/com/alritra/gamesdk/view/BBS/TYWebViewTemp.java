package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The content area of the Ddz service screen: no page of its own, each tab puts its view in it
 * (a web view in a frame, the feedback form or the reply panel), filling it.
 */
public class TYWebViewTemp extends FrameLayout {
    public TYWebViewTemp(Context context) {
        // Built in code only; without an AttributeSet constructor, layout XML can't create it.
        super(context);
    }
}
