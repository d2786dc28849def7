package com.alritra.libs.sdk;

import android.content.Intent;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.GameServer;
import standin.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The commands of SDKManager's table that no other test reaches, from the game's side. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
    @Test
    public void badLinesAreRefusedAndTheRestAnswerAsTheyShould() throws Exception {
        Game.start();
        int seen = UnityPlayer.messages.size();
        // Malformed JSON, a missing cmd, an unknown cmd and commands with missing fields are all
        // dropped without a message to the game; hideSplashView sends no message at all.
        for (String bad : new String[]{"not json", "{\"x\":1}", "{\"cmd\":\"nope\"}", "{\"cmd\":\"getProductlist\"}",
                "{\"cmd\":\"report_user_aciton\",\"gameId\":\"6\",\"sceneID\":\"1\"}", "{\"cmd\":\"hideSplashView\"}"}) {
            FrameworkHelper.callSDKFunction(bad);
        }
        // Idle first, so an answer that arrives late would still show up in the count.
        Game.idle();
        assertEquals("nothing answers these", seen, UnityPlayer.messages.size());

        FrameworkHelper.callSDKFunction("{\"cmd\":\"jumpAppMarket\"}");
        // jumpAppMarket opens the market page for the app's package id.
        assertEquals("market://details?id=com.alritra.runofball.toutiao",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Asking whether the SDK handles exit is answered with user_click_alritra_exit_in_sdk.
        Game.call("{\"cmd\":\"ask_sdk_exit_ornot\",\"sdk\":\"weixinPay\"}", "user_click_alritra_exit_in_sdk");

        FrameworkHelper.callSDKFunction("{\"cmd\":\"clickStat\",\"events\":[{\"event\":\"shop\",\"param\":\"open\"}]}");
        FrameworkHelper.callSDKFunction("{\"cmd\":\"timerStat\",\"timers\":[{\"event\":\"load\",\"duration\":1200,\"param\":\"hall\"}]}");
        assertTrue(MobclickAgent.events.contains("shop open"));
        // A timer comes last and is recorded as its event followed by a JSON map.
        assertTrue(MobclickAgent.events.get(MobclickAgent.events.size() - 1).startsWith("load {"));

        // The log goes to the URL named in the command. Numbers in the command reach the server as
        // text, so param1 3 arrives as "3".
        FrameworkHelper.callSDKFunction("{\"cmd\":\"report_client_instant_log\",\"url\":\"http://127.0.0.1:18080/open/v4/log/report\","
                + "\"clientId\":\"c1\",\"userId\":10001,\"gameId\":6,\"uuid\":\"u1\",\"time\":\"t1\",\"eventName\":\"enter\",\"detail\":\"d\",\"param1\":3}");
        Game.until(() -> !LoginApi.realLogs.isEmpty());
        assertEquals("enter", LoginApi.realLogs.get(0).get("eventid"));
        assertEquals("3", LoginApi.realLogs.get(0).get("param1"));
    }

    @Test
    public void floatWindowHomeKeyAndServerChange() throws Exception {
        Game.start();
        List<String> events = new CopyOnWriteArrayList<>();
        // The casts give each lambda the EventHandler type that subscribe takes.
        EventBus.subscribe("VIEW_FLOAT_WIN_SHOW", (EventHandler<Object>) o -> events.add("show"));
        EventBus.subscribe("VIEW_FLOAT_WIN_HIDE", (EventHandler<Object>) o -> events.add("hide"));
        FrameworkHelper.callSDKFunction("{\"cmd\":\"openFloatWnd\"}");
        FrameworkHelper.callSDKFunction("{\"cmd\":\"hideFloatWnd\"}");
        Game.idle();

        // The system sends this broadcast with reason "homekey" when the home key is pressed.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        FrameworkHelper.callSDKFunction("{\"cmd\":\"registerHomeKeyReceiver\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(home);
        Game.idle();
        FrameworkHelper.callSDKFunction("{\"cmd\":\"unregisterHomeKeyReceiver\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(home);
        Game.idle();
        // The home key hides the window only while the receiver is registered: show and hide from
        // the commands, then one hide for the first broadcast.
        assertEquals("[show, hide, hide]", events.toString());

        FrameworkHelper.callSDKFunction("{\"cmd\":\"updateUrl\",\"url\":\"http://localhost:18080\"}");
        assertEquals("localhost", guestLoginServedBy());
        FrameworkHelper.callSDKFunction("{\"cmd\":\"initSdk\",\"loginUrl\":\"http://127.0.0.1:18080/\",\"isLightMode\":\"true\"}");
        assertEquals("127.0.0.1", guestLoginServedBy());
    }

    /** The host name under which a guest login now reaches the server. */
    private static String guestLoginServedBy() throws Exception {
        int from = GameServer.served.size();
        Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}", "login_success_ret");
        // Only the lines this login added are searched; a line's host is the text before its first
        // space.
        for (String line : GameServer.served.subList(from, GameServer.served.size())) {
            if (line.contains("/open/v4/user/loginByDevice")) {
                return line.substring(0, line.indexOf(' '));
            }
        }
        // Null when no device login reached the server.
        return null;
    }
}
