package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.widget.ScrollView;

/** (placeholder, being written) */
public class CardAskQuestionView extends ScrollView {
    public CardAskQuestionView(Context context, BBSTabsView root) {
        super(context);
    }
}
