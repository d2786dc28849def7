package com.alritra.gamesdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.alritra.gamesdk.api.SDKWrapper;

/**
 * SDK的提示框
 */
public class DialogFactory {
    /**
     * 单按钮提示框 on the SDK's activity; the button closes it, then tells the listener if there is one.
     */
    public static Dialog createOneButtonDialog(String msg, final SDKDialog.One listener) {
        // Built on the activity that SDKWrapper holds, so one must be set before any dialog is
        // made.
        AlertDialog dialog = new AlertDialog.Builder(SDKWrapper.getInstance().getAct())
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog closes before the listener is told, so the listener can open
                        // another dialog straight away.
                        d.dismiss();
                        if (listener != null) {
                            listener.onButtonClick((Dialog) d);
                        }
                    }
                })
                .create();
        dialog.show();
        // Recorded as the SDK's current dialog only after it is shown.
        SDKWrapper.getInstance().setCurDialog(dialog);
        return dialog;
    }
}
