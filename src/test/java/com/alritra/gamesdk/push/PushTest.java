package com.alritra.gamesdk.push;

import android.app.Application;
import android.content.Intent;

import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LoginApi;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The push service delivers a broadcast with the message's payload. */
    private static void pushService(String action) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        // The payload is a JSON text held in a string field of the extra's JSON, so it is escaped
        // twice.
        intent.putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"payload\":\"{\\\"typushid\\\":\\\"p7\\\",\\\"content\\\":\\\"你有新邮件\\\",\\\"extra\\\":\\\"mail\\\",\\\"sound\\\":1}\"}");
        app.sendBroadcast(intent);
    }

    @Test
    public void tokenIsReportedForTheUserAndMessagesReachTheGame() throws Exception {
        Game.start();
        // The token goes to the server only after login, under the new user's id.
        String uid = String.valueOf(Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}", "login_success_ret").getInt("userId"));
        String token = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        Game.until(() -> token.equals(LoginApi.pushTokens.get(uid)));

        pushService(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The server is told about a received message, and the report carries the push id p7.
        Game.until(() -> LoginApi.pushFeedback.contains("p7 600"));

        int seen = UnityPlayer.messages.size();
        // the game has been in the foreground since it started
        pushService(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // Comparing against seen ensures that an older message naming the same callback isn't
        // taken.
        Game.until(() -> UnityPlayer.messages.size() > seen
                && UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).contains("onHandleRemoteNotification"));
        String m = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        // Each message reads "name: json", so the values start after the first ": ".
        JSONObject values = new JSONObject(m.substring(m.indexOf(": ") + 2));
        assertEquals("你有新邮件", values.getString("title"));
        // The payload's content becomes the title, and its extra with "|TYPUSH" added becomes the
        // content.
        assertEquals("mail|TYPUSH", values.getString("content"));
        assertEquals("p7", new JSONObject(values.getString("value")).getString("typushid"));
    }
}
