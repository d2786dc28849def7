/*
 * Shows a dialog with a title and a body text plus unbind and cancel buttons, and reports taps to
 * a SDKDialog.Two listener: index 0 for unbind and 1 for cancel. AlriTraDialog supplies the layout
 * through getContentView, and bindView sizes the dialog, fills in any non-empty texts and wires
 * the clicks.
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

public class AlriTraAliPayFreeDealDialog extends AlriTraDialog {
    /**
     * The close button is bound with the value this field holds at bindView, while unbind and
     * cancel read it at click time. Set it before the views are bound.
     */
    private SDKDialog.Two listener = null;

    private String title = null;
    private String contentText = null;

    private TextView titleView = null;
    private TextView content = null;
    private TextView unbind = null;
    private TextView cancel = null;

    private AlriTraAliPayFreeDealDialog(Context context) {
        super(context);
    }

    public AlriTraAliPayFreeDealDialog(Context context, String title, String content) {
        super(context, ResourceUtil.getStyleId(context, "sdk_dialog_style"));
        this.title = title;
        this.contentText = content;
    }

    private AlriTraAliPayFreeDealDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_alifree_deal"), null);
    }

    @Override
    protected void bindView() {
        setSize(ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_deal_width"),
                ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_deal_height"));

        bindCloseBtn(this, "sdk_image_close", this.listener);

        this.titleView = (TextView) findViewById("title");
        this.content = (TextView) findViewById("content");
        this.unbind = (TextView) findViewById("unbind");
        this.cancel = (TextView) findViewById("cancel");

        // Null or empty texts leave the layout's defaults showing.
        if(!TextUtils.isEmpty(title))
            this.titleView.setText(title);

        if(!TextUtils.isEmpty(contentText))
            this.content.setText(contentText);

        setClickListener(this.unbind);
        setClickListener(this.cancel);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs before the ids are checked. A tap on any other view triggers no
        // callback here.
        super.onClick(v);

        if(v.getId()==getId("unbind")) {
            if(this.listener != null)
                listener.onButtonClick(this, 0);
        }
        else if(v.getId()==getId("cancel")) {
            if(this.listener != null)
                listener.onButtonClick(this, 1);
        }
    }

    public void setListener(SDKDialog.Two listener) {
        this.listener = listener;
    }
}
