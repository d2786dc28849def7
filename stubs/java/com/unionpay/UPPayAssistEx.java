// Stand-in for UnionPay's payment control (a billing service, not served by any registry here).
// It answers every payment as not paid ("cancel") through the host activity's onActivityResult,
// as the control does when the user leaves it; only a test's own call to setPaid marks an order
// paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;
    private static final Set<String> paid = new HashSet<String>();

    /** For tests only: the order with this tn counts as paid. */
    public static void setPaid(String tn) {
        paid.add(tn);
    }

    public static int startPay(final Context context, String spId, String sysProvider, final String tn, String mode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Intent data = new Intent();
                data.putExtra("pay_result", paid.contains(tn) ? "success" : "cancel");
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(context, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Always 0 here; the real control returns other codes, such as when its plug-in is
        // missing.
        return 0;
    }
}
