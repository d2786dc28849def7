package com.alritra.gamesdk.view.BBS;

/**
 * The tab strip of a customer-service screen (BBSTabsView, DdzServiceTabsView), which the feedback
 * form turns to once a dialog is closed.
 */
public interface ServiceTabs {
    /**
     * Counts from 0; after a dialog the form selects 1, the replies.
     */
    void select(int index);
}
