package com.alritra.gamesdk.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * SDK对话框的基类: the content view is made and bound on the first show, after the subclass has
 * set its fields; views and layouts are looked up by name.
 */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show, so fields a subclass sets after construction are already in
        // place. bindView comes after setContentView so that lookups by id find the views.
        setContentView(getContentView());
        bindView();
    }

    /**
     * The layout is looked up by its resource name through ResourceUtil.
     */
    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(getContext(), name);
    }

    protected int getId(String idName) {
        return ResourceUtil.getId(getContext(), idName);
    }

    /**
     * Looks a view up by id name instead of by int id.
     */
    protected View findViewById(String idName) {
        return findViewById(getId(idName));
    }

    /** 对话框大小, in pixels */
    protected void setSize(int width, int height) {
        Window window = getWindow();
        // Without a window there is nothing to size, and the call is skipped.
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    /**
     * The close button cancels the dialog as the back key does; its owner hears that through its
     * OnCancelListener, so the listener is not told.
     */
    protected void bindCloseBtn(final Dialog dialog, String idName, SDKDialog listener) {
        // If no view has this id name, the dialog gets no close button.
        View close = findViewById(idName);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Registers this dialog as the click handler. Subclasses handle the clicks in onClick, and
     * null views are skipped.
     */
    protected void setClickListener(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void onClick(View v) {
    }
}
