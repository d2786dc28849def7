package com.alritra.gamesdk.dialog;

/** (placeholder, being written) */
public class DialogFactory {
    public static void createOneButtonDialog(String msg, SDKDialog.One listener) {
    }
}
