package com.alritra.gamesdk.login.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.dialog.view.AlriTraDialog;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * 手机号登录: a phone field with a button that asks for the code, a code field and a login button;
 * the listener hears 0 for the code button, 1 for login. Closing it cancels the dialog.
 */
public class AlriTraMobileLoginDialog extends AlriTraDialog {
    /**
     * bindCloseBtn gets the listener held when bindView runs, so setListener must come before that
     * for the close button to hear it.
     */
    private SDKDialog.Two listener = null;

    private EditText mobile = null;
    private EditText vcode = null;

    public AlriTraMobileLoginDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "sdk_dialog_style"));
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_mobile_login"), null);
    }

    @Override
    protected void bindView() {
        setSize(ResourceUtil.getDimens(getContext(), "sdk_login_dialog_mobile_width"),
                ResourceUtil.getDimens(getContext(), "sdk_login_dialog_mobile_height"));

        bindCloseBtn(this, "sdk_image_close", this.listener);

        this.mobile = (EditText) findViewById("mobile");
        this.vcode = (EditText) findViewById("vcode");

        setClickListener(findViewById("get_code"));
        setClickListener(findViewById("login"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (this.listener != null) {
            // Every clicked view other than get_code counts as login and reports 1.
            listener.onButtonClick(this, v.getId() == getId("get_code") ? 0 : 1);
        }
    }

    /**
     * Only valid once bindView has found the fields. Trimmed, so spaces typed around the number
     * are dropped; empty when nothing was typed.
     */
    public String getMobile() {
        return mobile.getText().toString().trim();
    }

    public String getVcode() {
        return vcode.getText().toString().trim();
    }

    public void setListener(SDKDialog.Two listener) {
        this.listener = listener;
    }
}
