package com.alritra.gamesdk.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alritra.gamesdk.dialog.SDKDialog;

/** (placeholder, being written) */
public abstract class AlriTraDialog extends Dialog implements View.OnClickListener {
    public AlriTraDialog(Context context) {
        super(context);
    }

    public AlriTraDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlriTraDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected abstract View getContentView();

    protected abstract void bindView();

    protected int getLayoutId(String name) {
        return 0;
    }

    protected void setSize(int width, int height) {
    }

    protected void bindCloseBtn(Dialog dialog, String idName, SDKDialog listener) {
    }

    protected View findViewById(String idName) {
        return null;
    }

    protected void setClickListener(View v) {
    }

    @Override
    public void onClick(View v) {
    }

    protected int getId(String idName) {
        return 0;
    }
}
