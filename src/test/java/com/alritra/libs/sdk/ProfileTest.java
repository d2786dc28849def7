package com.alritra.libs.sdk;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alritra.main.FrameworkHelper;
import com.alritra.main.GameActivity;
import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import standin.SocialApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, head pictures and the life photo, from the game's side. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    static final String LOGIN = "{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}";

    static String setUserInfo(String name, String sex, String phone, String sdk) {
        // Sex goes in as a bare JSON number and the other values as strings without escaping, so
        // none of the values may contain a quote.
        return "{\"cmd\":\"setUserInfo\",\"name\":\"" + name + "\",\"sex\":" + sex + ",\"address\":\"杭州\",\"trueName\":\"张三\","
                + "\"phoneNumber\":\"" + phone + "\",\"idCardNo\":\"330100\",\"sdk\":\"" + sdk + "\"}";
    }

    @Test
    public void profileSetIsWhatGetReturns() throws Exception {
        Game.start();
        // Before login the profile cannot be read; the answer carries error code 3.
        JSONObject anon = Game.call("{\"cmd\":\"getUserInfo\"}", "get_platform_user_failed_ret");
        assertEquals(3, anon.getInt("errorCode"));
        Game.call(LOGIN, "login_success_ret");

        JSONObject set = Game.call(setUserInfo("小鱼", "1", "13800000001", "alritra"), "set_user_info_success_ret");
        assertEquals("小鱼", set.getString("name"));
        assertEquals(1, set.getInt("sex"));
        assertEquals("13800000001", set.getString("phonenumber"));
        // Sex 3 is refused, and the read below shows that the failed set changed nothing.
        JSONObject bad = Game.call(setUserInfo("大鱼", "3", "", "alritra"), "set_user_info_failed_ret");
        assertEquals("性别不正确", bad.getString("errorInfo"));
        JSONObject got = Game.call("{\"cmd\":\"getUserInfo\"}", "get_platform_user_success_ret");
        assertEquals("小鱼", got.getString("name"));
        assertEquals(1, got.getInt("sex"));
        assertEquals("13800000001", got.getString("phonenumber"));
    }

    @Test
    public void headPicturesAndLifePhoto() throws Exception {
        GameActivity act = Game.start();
        Game.call(LOGIN, "login_success_ret");
        // A URL is accepted as a preset head picture; a bare name such as "head3" is not.
        JSONObject pre = Game.call("{\"cmd\":\"setPreHead\",\"url\":\"http://127.0.0.1/pre/3.png\"}", "set_pre_head_success_ret");
        assertEquals("http://127.0.0.1/pre/3.png", pre.getString("purl"));
        Game.call("{\"cmd\":\"setPreHead\",\"url\":\"head3\"}", "set_pre_head_failed_ret");

        // custom avatar: a gallery app picks a file, a crop app writes where it is asked
        File picked = picture("picked.jpg", new byte[]{1, 2, 3});
        ShadowActivity shadow = shadowOf(act);
        // Messages from before the command are skipped when its answer is looked for.
        int from = UnityPlayer.messages.size();
        FrameworkHelper.callSDKFunction("{\"cmd\":\"setUserAvatar\"}");
        // The first activity started is the gallery, and it answers with the picked file.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Idling lets the SDK handle the pick and start the crop before the crop request is read.
        Game.idle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] cropped = {9, 8, 7, 6, (byte) 0xff, 0};
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Written to EXTRA_OUTPUT as a crop app would be; the upload must be these bytes, not the
        // picked ones.
        Files.write(new File(out.getPath()).toPath(), cropped);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        JSONObject avatar = Game.answer("set_user_avatar_success_ret", from);
        try (InputStream in = new URL(avatar.getString("purl")).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
        JSONObject got = Game.call("{\"cmd\":\"getUserInfo\"}", "get_platform_user_success_ret");
        assertEquals(avatar.getString("purl"), got.getString("purl"));
        from = UnityPlayer.messages.size();
        // A path with no file fails and uploads nothing.
        SNSDelegate.getInstance().setUserAvatarByDir(picked.getPath() + ".missing");
        Game.answer("set_user_avatar_failed_ret", from);

        // life photo: the gallery answers a media uri that its provider resolves to a file
        File life = picture("life.jpg", new byte[]{4, 5, 6, 7});
        File empty = picture("empty.jpg", new byte[0]);
        AtomicReference<String> path = new AtomicReference<>();
        // A row comes back only while path is set; with null the cursor is empty, like a picture
        // the provider does not know.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                if (path.get() != null) {
                    c.addRow(new Object[]{path.get()});
                }
                return c;
            }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Uri media = Uri.parse("content://media/external/images/media/7");
        // Three runs: a real picture, an empty file and a missing row. Each run needs its own
        // command and result.
        for (File f : new File[]{life, empty, null}) {
            path.set(f == null ? null : f.getPath());
            from = UnityPlayer.messages.size();
            FrameworkHelper.callSDKFunction("{\"cmd\":\"postLifePic\"}");
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(media));
            if (f == life) {
                Game.answer("post_life_pic_success_ret", from);
                // The 4-byte picture starting with 4 is life.jpg.
                assertTrue(SocialApi.pictures.values().stream().anyMatch(b -> b.length == 4 && b[0] == 4));
            } else if (f == empty) {
                assertEquals("图片为空", Game.answer("post_life_pic_failed_ret", from).getString("errorInfo"));
            } else {
                // the provider has no row for the picture
                Game.answer("post_life_pic_failed_ret", from);
            }
        }
    }

    static File picture(String name, byte[] bytes) throws Exception {
        // Written into the cache dir; an existing file with the same name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }
}
