package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alritra.gamecenter.android.thirdSDK.AliPayFreeSDK;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeConfirmDialog;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeDealDialog;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeSettingDialog;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

/**
 * 支付宝免密支付: the user confirms (or changes the setting) before the real order; an order that
 * still needs the agreement opens Alipay's signing page (chargeData.signUrl), whose return to
 * AliFreeReturnActivity (ALIPAY_FREE_CALLBACK) queries the order, or cancels it when signing failed.
 */
public class AliPayFree {
    private static final String PREFS = "alritra_alifree";
    private static final String KEY_SHOULD_SIGN = "should_sign";

    private Activity act = null;
    private AliPayFreeSDK sdk = null;
    /** The order being signed for, until Alipay returns. */
    private PayEventData.PayData signing = null;

    public AliPayFree() {
        // Each instance subscribes when constructed; the flag says whether signing succeeded.
        EventBus.subscribe("ALIPAY_FREE_CALLBACK", new EventHandler<Boolean>() {
            @Override
            public void call(Boolean ok) {
                PayEventData.PayData data = signing;
                // Nothing is being signed, as after a callback that was already handled: ignored.
                if (data == null) {
                    return;
                }
                // Cleared before acting, so a second callback for the same return does nothing.
                signing = null;
                if (ok) {
                    query(data);
                } else {
                    ActionRecord.cancelOrder(data.orderInfo.platformOrderId, data.orderInfo.chargeType, "签约并代扣失败", 0);
                }
            }
        });
    }

    public void init(Activity act, AliPayFreeSDK sdk) {
        this.act = act;
        this.sdk = sdk;
    }

    /** 确认框: submit orders, setting opens the setting, closing it cancels the payment. */
    public void pay(final PayEventData.PayData payData) {
        AlriTraAliPayFreeConfirmDialog confirm = new AlriTraAliPayFreeConfirmDialog(act, "支付宝免密支付",
                payData.productInfo.prodPrice + "元", payData.productInfo.prodName);
        confirm.setListener(new SDKDialog.Two() {
            @Override
            public void onButtonClick(Dialog d, int which) {
                // Button 0 submits and closes the confirm; the other opens the setting over it.
                if (which == 0) {
                    d.dismiss();
                    sdk.realOrder(payData);
                } else {
                    showSetting();
                }
            }
        });
        confirm.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Closing the confirm without a button ends the pay flow with code -1.
                PayManager.getIns().finish(-1, "用户取消了支付");
            }
        });
        confirm.show();
    }

    /** 免密设置: switching on takes effect at once; switching off asks first (deal dialog). */
    private void showSetting() {
        AlriTraAliPayFreeSettingDialog setting = new AlriTraAliPayFreeSettingDialog(act, "免密支付设置",
                "开启后支付宝小额支付无需输入密码", !isShouldSign());
        setting.setListener(new SDKDialog.One() {
            @Override
            public void onButtonClick(final Dialog d) {
                // Switched off: one press switches it on without asking.
                if (!isShouldSign()) {
                    setShouldSign(d, true);
                    return;
                }
                // Switched on: switching off needs the deal dialog's confirm.
                AlriTraAliPayFreeDealDialog deal = new AlriTraAliPayFreeDealDialog(act, "关闭免密支付",
                        "关闭后每次支付都需在支付宝确认");
                deal.setListener(new SDKDialog.Two() {
                    @Override
                    public void onButtonClick(Dialog dealDialog, int which) {
                        // Only button 0 switches off, and d is the setting dialog whose switcher
                        // is updated; either button closes the deal dialog.
                        if (which == 0) {
                            setShouldSign(d, false);
                        }
                        dealDialog.dismiss();
                    }
                });
                deal.show();
            }
        });
        setting.show();
    }

    private void setShouldSign(Dialog setting, boolean on) {
        // apply writes to disk in the background, but isShouldSign reads the new value at once
        // from the same preferences.
        act.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOULD_SIGN, on).apply();
        // The setting dialog's switcher shows the stored state.
        setting.findViewById(ResourceUtil.getId(act, "switcher")).setSelected(on);
    }

    /** Whether an order not yet under the agreement is signed first (免密支付 on), by default yes. */
    public boolean isShouldSign() {
        // True when never set.
        return act.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOULD_SIGN, true);
    }

    public void signAndPay(PayEventData.PayData payData) {
        // Kept before opening the page, so the callback on return finds the order.
        signing = payData;
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payData.orderInfo.chargeData.optString("signUrl"))));
        } catch (Exception e) {
            SDKLog.e("alipay sign page not opened", e);
            // Cleared so a later callback cannot act on the cancelled order.
            signing = null;
            ActionRecord.cancelOrder(payData.orderInfo.platformOrderId, payData.orderInfo.chargeType, "alipay sign page not opened", 0);
        }
    }

    public void query(PayEventData.PayData payData) {
        new QueryOrder().queryOrderStatus(payData);
    }
}
