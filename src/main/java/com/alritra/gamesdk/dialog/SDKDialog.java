package com.alritra.gamesdk.dialog;

import android.app.Dialog;

/**
 * SDK对话框的按钮回调
 */
public interface SDKDialog {
    /** 单按钮 */
    interface One extends SDKDialog {
        /**
         * With DialogFactory, this is called after the dialog has already been dismissed.
         */
        void onButtonClick(Dialog d);
    }

    /** 双按钮: which is 0 for the first button, 1 for the second */
    interface Two extends SDKDialog {
        void onButtonClick(Dialog d, int which);
    }
}
