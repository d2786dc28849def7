package com.alritra.libs.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alritra.fishframework.R;
import com.alritra.gamesdk.pay.activity.AlriTraH5PayActivity;
import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.GameServer;
import standin.PayApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchases run first: a second launch in one JVM leaves the first launch's plug-ins
 * registered for activity results, and UnionPay's old one has no payment.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayTest {
    static final String GUEST = "{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}";

    static String buy(String prodId) {
        // The count defaults to one unit.
        return buy(prodId, 1);
    }

    static String buy(String prodId, int count) {
        // Values are pasted into the JSON without escaping, so product ids must not contain
        // quotes. extraParam comes back to the game as appInfo.
        return "{\"cmd\":\"buy\",\"productId\":\"" + prodId + "\",\"productName\":\"礼包\",\"productCount\":\"" + count + "\","
                + "\"extraParam\":\"cp-" + prodId + "\"}";
    }

    /** Buys the product and returns the screen the purchase opens. */
    static Intent buyOpening(String prodId) throws Exception {
        return buyOpening(prodId, 1);
    }

    static Intent buyOpening(String prodId, int count) throws Exception {
        // Blocks until the purchase has started an activity and returns that intent.
        FrameworkHelper.callSDKFunction(buy(prodId, count));
        Intent[] next = new Intent[1];
        Game.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static PayApi.Order lastOrder() {
        // Ids are one leading character and then a number; comparing the numbers puts "x10" after
        // "x9", which text order would not. Throws if there are no orders.
        return PayApi.orders.values().stream().max((a, b) -> Integer.parseInt(a.id.substring(1)) - Integer.parseInt(b.id.substring(1))).get();
    }

    /**
     * The name sorts before spendingDiamondsNeedsEnough, so NAME_ASCENDING runs it first, as the
     * class comment requires; renaming either test can change that order.
     */
    @Test
    public void purchasesEndAsTheServerSays() throws Exception {
        Game.start();
        // before login the server makes no order: the game hears the failure, the user sees why
        Game.call(buy("item.union"), "buy_failed_ret");
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Game.call(GUEST, "login_success_ret");

        // H5: the product's first pay type has no plug-in, the second opens the stand-in's page;
        // the order is for the three units the game asked for
        int seen = UnityPlayer.messages.size();
        Intent h5 = buyOpening("item.h5", 3);
        WebView web = Robolectric.buildActivity(AlriTraH5PayActivity.class, h5).setup().get().findViewById(R.id.content);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + GameServer.PORT + "/open/v4/pay/alipaywap?"));
        PayApi.Order order = PayApi.orders.get(Uri.parse(url).getQueryParameter("platformOrderId"));
        assertEquals("alipaywap", order.payType);
        // 18 is the total for all three units.
        assertEquals(18, order.total);
        // The order is marked paid before the page is fetched and its link followed, so the return
        // ends in buy_success_ret.
        PayApi.markPaid(order.id);
        InputStream page = new URL(url).openStream();
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(page.readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(link.find());
        // Following the page's first link through the WebViewClient acts as the user's tap.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        JSONObject paid = Game.answer("buy_success_ret", seen);
        assertEquals(order.id, paid.getString("orderId"));
        assertEquals("cp-item.h5", paid.getString("appInfo"));
        assertEquals(0, paid.getInt("status"));
        assertEquals("3", paid.getString("prodCount"));

        // UnionPay's control answers unpaid: the user left it, the order is cancelled on the server
        Game.call(buy("item.union"), "buy_cancel_ret");
        order = lastOrder();
        assertEquals("unionpay", order.payType);
        assertEquals(PayApi.CLOSED, order.status);
        assertEquals(1, order.reason);

        JSONObject unknown = Game.call(buy("item.none"), "buy_failed_ret");
        assertEquals("没有该商品", unknown.getString("info"));
    }

    @Test
    public void spendingDiamondsNeedsEnough() throws Exception {
        Game.start();
        int uid = Game.call(GUEST, "login_success_ret").getInt("userId");
        String consume = "{\"cmd\":\"consumeDiamond\",\"userId\":%d,\"prodId\":\"prop.cannon\",\"prodName\":\"黄金炮台\","
                + "\"prodCount\":\"%d\",\"prodOrderId\":\"cp-7\"}";

        // two cannons leave less than they cost: what they cost is still reported
        JSONObject ok = Game.call(String.format(consume, 0, 2), "consume_diamond_success_ret");
        assertEquals(PayApi.START_DIAMONDS - 60, ok.getInt("leftCoin"));
        assertEquals(60, ok.getInt("consumeCoin"));
        assertEquals(uid, ok.getInt("userId"));
        assertEquals("cp-7", ok.getString("appInfo"));

        // Three would cost 90, more than is left, so nothing is taken and the balance still
        // reports one spend.
        JSONObject refused = Game.call(String.format(consume, uid, 3), "consume_diamond_failed_ret");
        assertEquals(PayApi.START_DIAMONDS - 60, refused.getInt("leftCoin"));

        // Another user's id is refused outright, and the stored balance still shows only the first
        // spend.
        Game.call(String.format(consume, uid + 1, 1), "consume_userid_error_ret");
        assertEquals(PayApi.START_DIAMONDS - 60, (int) PayApi.diamonds.get(String.valueOf(uid)));
    }
}
