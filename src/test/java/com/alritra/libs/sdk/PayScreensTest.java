package com.alritra.libs.sdk;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.alritra.fishframework.R;
import com.alritra.gamecenter.android.third.AlriTraAliCodeActivity;
import com.alritra.gamecenter.android.third.CWeiXin;
import com.alritra.gamesdk.pay.activity.AliFreeReturnActivity;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeConfirmDialog;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeSettingDialog;
import com.alritra.main.FrameworkHelper;
import com.alritra.main.wxapi.WXPayEntryActivity;
import com.alritra.testing.Game;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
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
    public void qrCodeAndWeChatResults() throws Exception {
        Game.start();
        Game.call(GUEST, "login_success_ret");

        // the QR screen shows the order's code; back in the game the unpaid order is still processing
        int seen = UnityPlayer.messages.size();
        AlriTraAliCodeActivity qr = Robolectric.buildActivity(AlriTraAliCodeActivity.class, buyOpening("item.code")).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.alritra_iv_wxcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        PayApi.Order order = lastOrder();
        assertEquals("https://qr.alipay.example/" + order.id, text);
        qr.findViewById(R.id.alritra_iv_return).performClick();
        assertTrue(qr.isFinishing());
        Game.controller.pause().resume();
        JSONObject processing = Game.answer("pay_processing_ret", seen);
        assertEquals(order.id, processing.getString("orderId"));
        assertEquals(PayApi.WAITING, processing.getInt("status"));

        // WeChat is not installed here; its answer reaches the pay result screen as WeChat sends it
        Game.call(buy("item.wx"), "buy_cancel_ret");
        order = lastOrder();
        assertEquals("weixin", order.payType);
        CWeiXin.getInstance().setPayTransaction("pay" + order.id);
        PayResp resp = new PayResp();
        resp.errCode = -1;
        resp.extData = "pay" + order.id;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        seen = UnityPlayer.messages.size();
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXPayEntryActivity.class, result).setup();
        Game.answer("buy_failed_ret", seen);
        assertEquals(PayApi.CLOSED, order.status);
        assertEquals(0, order.reason);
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

        confirm.findViewById(R.id.setting).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        assertTrue(setting instanceof AlriTraAliPayFreeSettingDialog);
        assertTrue(setting.findViewById(R.id.switcher).isSelected());
        setting.dismiss();

        // submit orders; the order still needs the agreement, so Alipay's signing page opens
        confirm.findViewById(R.id.submit).performClick();
        Intent[] next = new Intent[1];
        Game.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        PayApi.Order order = lastOrder();
        assertEquals("alifree", order.payType);
        assertEquals(order.id, next[0].getData().getQueryParameter("out_trade_no"));

        // Alipay returns to the app's address after signing and paying
        PayApi.markPaid(order.id);
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(next[0].getData().getQueryParameter("return_url")
                + "?is_success=T&trade_status=TRADE_SUCCESS&out_trade_no=" + order.id));
        assertEquals(AliFreeReturnActivity.class.getName(),
                app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        Robolectric.buildActivity(AliFreeReturnActivity.class, back).setup();
        JSONObject paid = Game.answer("buy_success_ret", seen);
        assertEquals(order.id, paid.getString("orderId"));
    }
}
