package com.alritra.gamesdk.view.BBS;

import android.content.Context;

import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ddzService.DdzCardAskQuestionView;

/**
 * 卡片反馈 of the BBS panel: the same form as the Ddz screen's, on the Ddz backdrop its light
 * text is made for; after its dialog the panel turns to the reply list (tab 1).
 */
public class CardAskQuestionView extends DdzCardAskQuestionView {
    public CardAskQuestionView(Context context, BBSTabsView root) {
        super(context, root);
        // Set after super's constructor, so this backdrop replaces any that the Ddz form sets.
        ResourceFactory.getInstance(context).setViewBackground(this, "ddz_dialog_bg.9.png");
    }
}
