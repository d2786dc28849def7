/*
 * Shows a settings dialog with a title, a body text and a switch image, and notifies a
 * SDKDialog.One listener when the switch is tapped. The constructor receives an "off" flag and
 * keeps its inverse, which bindView applies as the switch's selected state.
 */
package com.alritra.gamesdk.pay.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.dialog.view.AlriTraDialog;
import com.alritra.gamesdk.util.ResourceUtil;

public class AlriTraAliPayFreeSettingDialog extends AlriTraDialog {
    private SDKDialog.One listener = null;

    private String title = null;
    private String contentText = null;
    /**
     * This is the inverse of the constructor's off argument. For example, off=true gives on=false,
     * and the switch shows unselected.
     */
    private boolean on = false;

    private TextView titleView = null;
    private TextView content = null;
    private ImageView switcher = null;

    private AlriTraAliPayFreeSettingDialog(Context context) {
        super(context);
    }

    public AlriTraAliPayFreeSettingDialog(Context context, String title, String content, boolean off) {
        super(context, ResourceUtil.getStyleId(context, "sdk_dialog_style"));
        this.title = title;
        this.contentText = content;
        this.on = !off;
    }

    private AlriTraAliPayFreeSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_alifree_setting"), null);
    }

    @Override
    protected void bindView() {
        setSize(ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_setting_width"),
                ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_setting_height"));

        // bindCloseBtn receives the listener held at bind time, so setListener should be called
        // before the views are bound.
        bindCloseBtn(this, "sdk_image_close", this.listener);
        this.titleView = (TextView) findViewById("title");
        this.content = (TextView) findViewById("content");
        this.switcher = (ImageView) findViewById("switcher");

        if(!TextUtils.isEmpty(title))
            this.titleView.setText(title);

        if(!TextUtils.isEmpty(contentText))
            this.content.setText(contentText);

        // A tap changes neither this selected state nor on; it only notifies the listener.
        this.switcher.setSelected(this.on);
        setClickListener(this.switcher);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the switcher view reach the listener, and only when one has been set.
        super.onClick(v);

        if(v.getId()==getId("switcher")) {
            if(this.listener != null)
                listener.onButtonClick(this);
        }
    }

    public void setListener(SDKDialog.One listener) {
        this.listener = listener;
    }
}
