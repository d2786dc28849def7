package com.alritra.gamesdk.dialog;

import android.app.Dialog;

/** (placeholder, being written) */
public interface SDKDialog {
    interface One extends SDKDialog {
        void onButtonClick(Dialog d);
    }

    interface Two extends SDKDialog {
        void onButtonClick(Dialog d, int which);
    }
}
