/*
 * Shows a confirmation dialog with a title and a "product = price" line, and reports taps to a
 * SDKDialog.Two listener: index 0 for submit and 1 for setting. AlriTraDialog supplies the layout
 * through getContentView, and bindView sizes the dialog, looks up the views and wires the clicks.
 */
package com.alritra.gamesdk.pay.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.dialog.view.AlriTraDialog;
import com.alritra.gamesdk.util.ResourceUtil;

public class AlriTraAliPayFreeConfirmDialog extends AlriTraDialog {
    /**
     * bindCloseBtn receives the listener value held when bindView runs. Submit and setting clicks
     * read this field at click time, so the listener should be set before the views are bound.
     */
    private SDKDialog.Two listener = null;

    private String title = null;
    private String price = null;
    private String productName = null;

    private TextView titleView = null;
    private TextView setting = null;
    private TextView submit = null;
    private TextView content = null;

    private AlriTraAliPayFreeConfirmDialog(Context context) {
        super(context);
    }

    public AlriTraAliPayFreeConfirmDialog(Context context, String title, String price, String productName) {
        super(context, ResourceUtil.getStyleId(context, "sdk_dialog_style"));
        this.title = title;
        this.price = price;
        this.productName = productName;
    }

    private AlriTraAliPayFreeConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_alifree_confirm"), null);
    }

    @Override
    protected void bindView() {
        setSize(ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_confirm_width"),
                ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_confirm_height"));

        bindCloseBtn(this, "sdk_image_close", this.listener);

        this.titleView = (TextView) findViewById("title");
        this.content = (TextView) findViewById("content");
        this.submit = (TextView) findViewById("submit");
        this.setting = (TextView) findViewById("setting");

        // An empty title leaves the layout's own text in place.
        if(!TextUtils.isEmpty(title))
            this.titleView.setText(title);

        // The content line is set only when both values are non-empty. For example, "Gold x10" and
        // "6.00" give "Gold x10 = 6.00"; otherwise the layout's default text stays.
        if(!TextUtils.isEmpty(price)
                && !TextUtils.isEmpty(productName)) {
            content.setText(productName + " = " + price);
        }

        setClickListener(this.submit);
        setClickListener(this.setting);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first. The view id is then compared with resource ids looked up by
        // name.
        super.onClick(v);

        if(v.getId()==getId("submit")) {
            if(this.listener != null)
                listener.onButtonClick(this, 0);
        }
        else if(v.getId()==getId("setting")) {
            if(this.listener != null)
                listener.onButtonClick(this, 1);
        }
    }

    public void setListener(SDKDialog.Two listener) {
        this.listener = listener;
    }
}
