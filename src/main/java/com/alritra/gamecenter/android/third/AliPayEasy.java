package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;

/**
 * 支付宝当面付: the order's chargeData carries the pay code (qrCode). For alicode it is shown as a
 * QR code to scan; for the other keys it is handed to the Alipay app. The order is queried once the
 * game's activity is in front again.
 */
public class AliPayEasy {
    /**
     * Created on the first getIns call and kept for the process.
     */
    private static AliPayEasy ins;

    private Activity act = null;
    private Application app = null;
    /** The order waiting for the user's return to the game. */
    private PayEventData.PayData payData = null;

    public static AliPayEasy getIns() {
        if (ins == null) {
            ins = new AliPayEasy();
        }
        return ins;
    }

    public void init(Activity act) {
        this.act = act;
        // The callbacks are registered once per application; a later init with the same
        // application only changes the activity that onActivityResumed compares against.
        if (app != act.getApplication()) {
            app = act.getApplication();
            app.registerActivityLifecycleCallbacks(onBack);
        }
    }

    public void alipay(PayEventData.PayData payData) {
        String code = payData.orderInfo.chargeData.optString("qrCode");
        // With no pay code the order is cancelled and nothing is opened.
        if (TextUtils.isEmpty(code)) {
            ActionRecord.cancelOrder(payData.orderInfo.platformOrderId, payData.orderInfo.chargeType, "no alipay code", 0);
            return;
        }
        // Set before opening the page, so the resume on the user's return finds the order to
        // query.
        this.payData = payData;
        if ("alicode".equals(payData.payType.paytype)) {
            AlriTraAliCodeActivity.pay(act, code, payData.orderInfo.platformOrderId);
        } else {
            try {
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(code)));
            } catch (Exception e) {
                SDKLog.e("alipay not opened", e);
                // Cleared so a later resume does not query the cancelled order.
                this.payData = null;
                ActionRecord.cancelOrder(payData.orderInfo.platformOrderId, payData.orderInfo.chargeType, "alipay not opened", 0);
            }
        }
    }

    private final Application.ActivityLifecycleCallbacks onBack = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // Only the activity given to init counts; other activities resuming trigger nothing.
            if (activity == act && payData != null) {
                // Taken and cleared before querying, so each order is queried once even when the
                // activity resumes again.
                PayEventData.PayData data = payData;
                payData = null;
                new QueryOrder().queryOrderStatus(data);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
