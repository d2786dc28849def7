package com.alritra.main;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;

import com.alritra.framework.util.FileManager;
import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** FrameworkHelper's calls as the game makes them, from its own thread; the answers it hears. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkHelperTest {
    /**
     * A void call that may throw; Callable would need it to return a value.
     */
    interface Call { void run() throws Exception; }

    /** Runs a call on the game's thread, as the game makes it. */
    static <T> T game(Callable<T> call) throws Exception {
        return Game.offMainThread(call);
    }

    /**
     * Void calls resolve to this overload; calls returning a value resolve to the Callable one.
     */
    static void game(Call call) throws Exception {
        Game.offMainThread(() -> { call.run(); return null; });
    }

    /** The message of the first hook call Framework4Unity.<hook> after the first `from` messages. */
    static String heard(String hook, int from) throws Exception {
        // `from` is an index into UnityPlayer.messages taken before the call, so earlier answers
        // to other calls don't count.
        String prefix = "Framework4Unity." + hook + ": ";
        // Polls for up to 15 s, idling each turn so posted work can deliver the answer.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Game.idle();
            for (String m : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
                if (m.startsWith(prefix)) {
                    return m.substring(prefix.length());
                }
            }
        }
        // fail always throws; the return after it is never reached.
        fail("no " + hook + " among " + UnityPlayer.messages.subList(from, UnityPlayer.messages.size()));
        return null;
    }

    /**
     * Unlike heard, this does not wait. Only messages that arrive within these two idle passes are
     * checked.
     */
    static void notHeard(String hook, int from) {
        Game.idle();
        Game.idle();
        for (String m : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
            assertFalse(m, m.startsWith("Framework4Unity." + hook + ": "));
        }
    }

    @Test
    public void filesAssetsConfigAndDeviceState() throws Exception {
        GameActivity act = Game.start();
        // the file calls
        String root = game(() -> FrameworkHelper.getWritablePath(false)) + "/tree";
        assertTrue(game(() -> FrameworkHelper.createDir(root + "/a/b")));
        // createDir gives false for a directory that already exists.
        assertFalse("an existing directory is not created again", game(() -> FrameworkHelper.createDir(root + "/a/b")));
        assertTrue(game(() -> FrameworkHelper.createFile(root + "/a/b/f.txt")));
        assertFalse("an existing file is not created again", game(() -> FrameworkHelper.createFile(root + "/a/b/f.txt")));
        // Only direct children are listed: "b", not "b/f.txt".
        assertArrayEquals(new String[]{"b"}, game(() -> FrameworkHelper.listSubFiles(root + "/a")));
        // Deletes the whole tree under root. A second delete gives false.
        assertTrue(game(() -> FrameworkHelper.deleteFile(root)));
        assertFalse(new File(root).exists());
        assertFalse("nothing left to delete", game(() -> FrameworkHelper.deleteFile(root)));
        // Total 4096, free 1024 and available 512 blocks. The capacity counts the available ones:
        // with a 4096-byte block, 512 blocks make 2.0 MB. The call reads the cache directory.
        ShadowStatFs.registerStats(act.getCacheDir(), 4096, 1024, 512);
        assertEquals(512.0 * ShadowStatFs.BLOCK_SIZE / (1024 * 1024), game(() -> FrameworkHelper.getAvailableCapacity(false)), 0);

        // assets: a downloaded game file wins over the packed one
        assertTrue(game(() -> FrameworkHelper.readFromResource("src/frame.json")).contains("gameConfigPath"));
        // A missing resource reads as "", while getFileData below gives null.
        assertEquals("", game(() -> FrameworkHelper.readFromResource("src/missing.json")));
        // A file under the game resources path is read instead of the packed asset.
        File override = new File(FileManager.getInstance().getGameResourcesPath(act) + "src/frame.json");
        override.getParentFile().mkdirs();
        Files.write(override.toPath(), "{\"gameConfigPath\":\"other.json\"}".getBytes("UTF-8"));
        assertEquals("{\"gameConfigPath\":\"other.json\"}", game(() -> FrameworkHelper.readFromResource("src/frame.json")));
        // The relative path resolves against the working directory, so this needs the module root
        // as the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/src/game_config.json")),
                game(() -> FrameworkHelper.getFileData("src/game_config.json")));
        assertNull(game(() -> FrameworkHelper.getFileData("src/missing.json")));
        assertEquals("no packed archives in this build's assets", "", game(FrameworkHelper::getResourcesSearchPath));

        // configuration: the game config, heard once at the start too, and the manifest's meta-data
        JSONObject config = new JSONObject(game(FrameworkHelper::getGameConfig));
        assertEquals("Android_1.0_alritra.alritra.0.alritra.alritra", config.getString("clientId"));
        assertEquals(6, config.getInt("gameId"));
        // Index 0: this answer is sent during start, and its osVersion field holds the config
        // text.
        assertTrue(new JSONObject(heard("onInitSystemInfo", 0)).getString("osVersion").contains("\"clientId\""));
        assertEquals(act.getString(IR.string.alritra_appId), game(() -> FrameworkHelper.getMetaDataValue("ALRITRA_APPID")));
        assertEquals(act.getString(IR.string.alritra_channelName), game(() -> FrameworkHelper.getMetaDataValue("ALRITRA_CHANNEL")));
        // Meta-data absent from the manifest reads as "".
        assertEquals("", game(() -> FrameworkHelper.getMetaDataValue("NOT_IN_THE_MANIFEST")));

        // system info: the carrier decides SMS; the battery is the last broadcast level
        assertFalse(game(FrameworkHelper::canSendSMS));
        shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        JSONObject info = new JSONObject(game(FrameworkHelper::gatherStaticSysInfo));
        assertEquals(2, info.getInt("carrierType"));
        assertEquals("android", info.getString("os"));
        assertTrue(game(FrameworkHelper::canSendSMS));
        // Level 45 of scale 50 is reported as 90.0 percent.
        act.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Both the active network and the per-type entry are set to the same connected Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Lets the broadcasts be delivered before the state is read.
        Game.idle();
        JSONObject now = new JSONObject(game(FrameworkHelper::gatherRealTimeSysInfo));
        assertEquals(90.0, now.getDouble("batteryLevel"), 0.01);
        assertTrue(now.getBoolean("isWIFIConnected"));

        // network changes reach the game once it has loaded
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        int from = UnityPlayer.messages.size();
        act.sendBroadcast(change);
        // Before enableFrameworkLoaded, a network change is not passed on.
        notHeard("onNetworkStateChanged", from);
        game(FrameworkHelper::enableFrameworkLoaded);
        act.sendBroadcast(change);
        assertEquals("{\"localBoo\":true,\"cheat\":true}", heard("onNetworkStateChanged", from));
        // With no active network, both fields turn false.
        shadowOf(cm).setActiveNetworkInfo(null);
        from = UnityPlayer.messages.size();
        act.sendBroadcast(change);
        assertEquals("{\"localBoo\":false,\"cheat\":false}", heard("onNetworkStateChanged", from));

        // the native encoder: the same text gives the same code
        String code = game(() -> FrameworkHelper.callNicaiEncode("userId=7"));
        assertEquals(code, game(() -> FrameworkHelper.callNicaiEncode("userId=7")));
        assertNotEquals(code, game(() -> FrameworkHelper.callNicaiEncode("userId=8")));
        // An empty text gives an empty code.
        assertEquals("", game(() -> FrameworkHelper.callNicaiEncode("")));
    }

    @Test
    public void dialogsIntentsClipboardAndScheme() throws Exception {
        GameActivity act = Game.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // alert: an empty title takes the default one; each button's index reaches the game
        int from = UnityPlayer.messages.size();
        // An empty title is replaced by alert_title.
        game(() -> FrameworkHelper.showAlert("", "更新好了", "重启", "稍后", "取消"));
        Game.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(IR.string.alert_title), shadowOf(dialog).getTitle());
        assertEquals("更新好了", shadowOf(dialog).getMessage());
        // The neutral button answers "1", and the click dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("1", heard("onClickedAlertButton", from));
        assertFalse(dialog.isShowing());
        // the next alert has only the buttons it names
        game(() -> FrameworkHelper.showAlert("提示", "再试一次", "好", "", ""));
        Game.idle();
        AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        one.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // SMS opens the messaging app with the text
        app.clearNextStartedActivities();
        game(() -> FrameworkHelper.sendSMS("邀请码 42", "10086"));
        Game.idle();
        Intent sms = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("邀请码 42", sms.getStringExtra("sms_body"));

        // browser download
        game(() -> FrameworkHelper.downLoadAppByBrowser("http://127.0.0.1:18080/game.apk"));
        Intent view = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/game.apk", view.getDataString());
        // The browser is started from the helper, so the intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // An empty url starts nothing.
        game(() -> FrameworkHelper.downLoadAppByBrowser(""));
        assertNull(app.getNextStartedActivity());

        // third apps: an installed one opens and is found (case aside), a missing one is not
        ShadowPackageManager pm = shadowOf(act.getPackageManager());
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        pm.addActivityIfNotPresent(main);
        // A MAIN/LAUNCHER filter gives the package a launch activity, which is what gets started.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        game(() -> FrameworkHelper.openThirdApp("com.example.other", "other://", 3));
        assertEquals(main, app.getNextStartedActivity().getComponent());
        game(() -> FrameworkHelper.openThirdApp("com.example.none", "none://", 4));
        assertNull(app.getNextStartedActivity());
        from = UnityPlayer.messages.size();
        // The upper-case package still counts as installed. The answer echoes the scheme and
        // appCode it was asked with.
        game(() -> FrameworkHelper.thirdAppInstallOrNot("COM.example.Other", "other://", 3));
        JSONObject found = Game.answer("third_app_install_ret", from);
        assertTrue(found.getBoolean("installed"));
        assertEquals("other://", found.getString("scheme"));
        assertEquals(3, found.getInt("appCode"));
        from = UnityPlayer.messages.size();
        game(() -> FrameworkHelper.thirdAppInstallOrNot("com.example.none", "none://", 4));
        assertFalse(Game.answer("third_app_install_ret", from).getBoolean("installed"));

        // vibrate a pattern, then stop
        game(() -> FrameworkHelper.vibrate("0 200 100 300", -1));
        ShadowVibrator vibrator = shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE));
        assertArrayEquals(new long[]{0, 200, 100, 300}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
        game(FrameworkHelper::cancelVibrate);
        assertTrue(vibrator.isCancelled());

        // clipboard: nothing is heard while it is empty, then its text
        from = UnityPlayer.messages.size();
        // An empty clipboard produces no answer at all.
        game(FrameworkHelper::getDataFromClipboard);
        notHeard("onFinishGetDataFromClipboard", from);
        ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("invite", "room=42"));
        game(FrameworkHelper::getDataFromClipboard);
        assertEquals("room=42", heard("onFinishGetDataFromClipboard", from));

        // scheme data: empty for a plain start, the uri of a scheme start
        from = UnityPlayer.messages.size();
        // A plain start answers "".
        game(() -> FrameworkHelper.getDataFromSchemeUrl("alritrafish", "room"));
        assertEquals("", heard("onFinishGetDataFromScheme", from));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alritrafish://open?room=42"));
        // The manifest routes this scheme to GameActivity.
        assertEquals(GameActivity.class.getName(), act.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Game.controller.newIntent(link);
        from = UnityPlayer.messages.size();
        game(() -> FrameworkHelper.getDataFromSchemeUrl("alritrafish", "room"));
        // The whole uri comes back, not only the "room" value.
        assertEquals("alritrafish://open?room=42", heard("onFinishGetDataFromScheme", from));
    }
}
