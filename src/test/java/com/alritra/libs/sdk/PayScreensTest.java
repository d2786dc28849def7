package com.alritra.libs.sdk;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.alritra.fishframework.R;
import com.alritra.gamecenter.android.third.AlriTraAliCodeActivity;
import com.alritra.gamesdk.pay.activity.AliFreeReturnActivity;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeConfirmDialog;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeSettingDialog;
import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.PayApi;

import static com.alritra.libs.sdk.PayTest.GUEST;
import static com.alritra.libs.sdk.PayTest.buy;
import static com.alritra.libs.sdk.PayTest.buyOpening;
import static com.alritra.libs.sdk.PayTest.lastOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    @Test
    public void qrCodeScreenShowsTheOrdersCode() throws Exception {
        Game.start();
        Game.call(GUEST, "login_success_ret");

        // the QR screen shows the order's code; back in the game the unpaid order is still processing
        int seen = UnityPlayer.messages.size();
        // The activity is built from the intent the purchase started, so it shows that order's
        // code.
        AlriTraAliCodeActivity qr = Robolectric.buildActivity(AlriTraAliCodeActivity.class, buyOpening("item.code")).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.alritra_iv_wxcode)).getDrawable()).getBitmap();
        // ZXing reads ARGB pixels one int each, row by row, so the buffer needs width × height
        // ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        PayApi.Order order = lastOrder();
        assertEquals("https://qr.alipay.example/" + order.id, text);
        qr.findViewById(R.id.alritra_iv_return).performClick();
        assertTrue(qr.isFinishing());
        // After the game pauses and resumes, pay_processing_ret follows for the order, which is
        // still unpaid and so reports WAITING.
        Game.controller.pause().resume();
        JSONObject processing = Game.answer("pay_processing_ret", seen);
        assertEquals(order.id, processing.getString("orderId"));
        assertEquals(PayApi.WAITING, processing.getInt("status"));
    }

    @Test
    public void passwordFreeConfirmSettingAndAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Game.start();
        Game.call(GUEST, "login_success_ret");
        int seen = UnityPlayer.messages.size();
        FrameworkHelper.callSDKFunction(buy("item.free"));
        Game.until(() -> ShadowDialog.getLatestDialog() instanceof AlriTraAliPayFreeConfirmDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();

        // The setting dialog opens over the confirm dialog, so it is the latest; dismissing it
        // leaves confirm to submit from.
        confirm.findViewById(R.id.setting).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        assertTrue(setting instanceof AlriTraAliPayFreeSettingDialog);
        assertTrue(setting.findViewById(R.id.switcher).isSelected());
        setting.dismiss();

        // submit orders; the order still needs the agreement, so Alipay's signing page opens
        confirm.findViewById(R.id.submit).performClick();
        // A one-slot array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        Game.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        PayApi.Order order = lastOrder();
        assertEquals("alifree", order.payType);
        // The signing link carries the order id as out_trade_no, together with the app's
        // return_url.
        assertEquals(order.id, next[0].getData().getQueryParameter("out_trade_no"));

        // Alipay returns to the app's address after signing and paying
        PayApi.markPaid(order.id);
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(next[0].getData().getQueryParameter("return_url")
                + "?is_success=T&trade_status=TRADE_SUCCESS&out_trade_no=" + order.id));
        // The return address must resolve through the manifest to AliFreeReturnActivity, or
        // Alipay's return would reach nothing.
        assertEquals(AliFreeReturnActivity.class.getName(),
                app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        Robolectric.buildActivity(AliFreeReturnActivity.class, back).setup();
        JSONObject paid = Game.answer("buy_success_ret", seen);
        assertEquals(order.id, paid.getString("orderId"));
    }
}
