package com.alritra.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static com.alritra.main.FrameworkHelperTest.game;
import static com.alritra.main.FrameworkHelperTest.heard;
import static com.alritra.main.FrameworkHelperTest.notHeard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calls GameActivity and the package manager answer: view mode, photos, camera, apk updates. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallsTest {
    /**
     * Registers one activity for the intent, so the package manager can resolve it to a handler.
     * The class name is the package plus ".Main", e.g. "com.example.gallery" gives
     * "com.example.gallery.Main".
     */
    static void installApp(GameActivity act, Intent handled, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(handled, info);
    }

    @Test
    public void viewModePhotoAndCamera() throws Exception {
        GameActivity act = Game.start();
        // the game asks for portrait; once the host has turned the screen it hears the mode
        int from = UnityPlayer.messages.size();
        game(() -> FrameworkHelper.changeViewMode(1));
        Game.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        // Copy the current configuration so only the orientation differs in what the controller
        // delivers.
        Configuration turned = new Configuration(act.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        Game.controller.configurationChange(turned);
        // Mode 1 was asked for, and the answer expected here is "0".
        assertEquals("0", heard("onChangeViewMode", from));
        // a turn the game did not ask for is not reported
        from = UnityPlayer.messages.size();
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Game.controller.configurationChange(turned);
        notHeard("onChangeViewMode", from);

        // photo: with no gallery nothing starts; a gallery picks, a crop app writes, the game's folder gets the picture
        ShadowActivity shadow = shadowOf(act);
        File photos = new File(act.getCacheDir(), "photos");
        photos.mkdirs();
        // Peeking does not consume, so an unchanged peek after the call proves nothing was started
        // for a result.
        ShadowActivity.IntentForResult before = shadow.peekNextStartedActivityForResult();
        game(() -> FrameworkHelper.pickAndResavePhoto(photos.getPath()));
        assertEquals(before, shadow.peekNextStartedActivityForResult());
        installApp(act, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "com.example.gallery");
        from = UnityPlayer.messages.size();
        game(() -> FrameworkHelper.pickAndResavePhoto(photos.getPath()));
        // Taking the request consumes it, so the next take sees the crop request, not this pick.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(act.getCacheDir(), "picked.png");
        writePicture(picked, 300);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Game.idle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The test acts as the crop app: it writes a 128 px picture to the file named by
        // EXTRA_OUTPUT, not the 300 px pick.
        writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 128);
        // The result carries no data; the cropped picture is only in the output file.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        JSONObject saved = new JSONObject(heard("onFinishPickResave", from));
        assertTrue(saved.getBoolean("isSuccess"));
        File savedFile = new File(saved.getString("photoFileName"));
        assertEquals(photos, savedFile.getParentFile());
        assertTrue(savedFile.length() > 0);

        // camera: the thumbnail is saved into the game's folder; a cancel gives the folder back
        File shots = new File(act.getCacheDir(), "shots");
        shots.mkdirs();
        installApp(act, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        from = UnityPlayer.messages.size();
        game(() -> FrameworkHelper.openCamera(shots.getPath()));
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A camera returns just a 64x48 thumbnail in the "data" extra.
        Bitmap thumb = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        JSONObject shot = new JSONObject(heard("onFinishOpenCamera", from));
        assertTrue(shot.getBoolean("isSuccess"));
        assertTrue(new File(shot.getString("photoFileName")).length() > 0);
        assertEquals(shots, new File(shot.getString("photoFileName")).getParentFile());
        from = UnityPlayer.messages.size();
        game(() -> FrameworkHelper.openCamera(shots.getPath()));
        // The cancel carries null data. The answer then has isSuccess false and the folder path as
        // photoFileName.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        JSONObject cancelled = new JSONObject(heard("onFinishOpenCamera", from));
        assertFalse(cancelled.getBoolean("isSuccess"));
        assertEquals(shots.getPath(), cancelled.getString("photoFileName"));
    }

    @Test
    public void apkUpdates() throws Exception {
        GameActivity act = Game.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String installed = act.getApplicationInfo().sourceDir;
        byte[] apk = Files.readAllBytes(new File(installed).toPath());

        // the installed apk downloaded again is deleted, nothing is installed
        File same = new File(act.getCacheDir(), "same.apk");
        // A byte-for-byte copy of the installed apk.
        Files.write(same.toPath(), apk);
        app.clearNextStartedActivities();
        game(() -> FrameworkHelper.installAPK(same.getPath()));
        assertFalse(same.exists());
        assertNull(app.getNextStartedActivity());
        // another apk of the game (here: a zip comment more) opens the installer
        byte[] newer = Arrays.copyOf(apk, apk.length + 2);
        newer[apk.length - 2] = 2;
        newer[apk.length] = 'v';
        newer[apk.length + 1] = '2';
        File other = new File(act.getCacheDir(), "other.apk");
        Files.write(other.toPath(), newer);
        game(() -> FrameworkHelper.installAPK(other.getPath()));
        Intent installer = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer gets a file Uri of the download, and the file is kept, unlike the
        // identical copy.
        assertEquals(Uri.fromFile(other), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(other.exists());
        // a file that is no package: nothing
        File junk = new File(act.getCacheDir(), "junk.apk");
        // Not a package: nothing starts, and unlike the identical apk this file is not deleted.
        Files.write(junk.toPath(), "not an apk".getBytes("UTF-8"));
        game(() -> FrameworkHelper.installAPK(junk.getPath()));
        assertNull(app.getNextStartedActivity());
        assertTrue(junk.exists());

        // a patch goes to the game with the installed apk it applies to; a missing piece stops it
        File patch = new File(act.getCacheDir(), "update.patch");
        Files.write(patch.toPath(), new byte[]{1, 2, 3});
        int from = UnityPlayer.messages.size();
        // An empty patch path, a missing patch file and an empty md5 each end quietly, with no
        // answer at all.
        game(() -> FrameworkHelper.patchAndInstallAPK("", "9e107d9d"));
        game(() -> FrameworkHelper.patchAndInstallAPK(patch.getPath() + ".missing", "9e107d9d"));
        game(() -> FrameworkHelper.patchAndInstallAPK(patch.getPath(), ""));
        notHeard("onPatchAndInstallAPK", from);
        game(() -> FrameworkHelper.patchAndInstallAPK(patch.getPath(), "9e107d9d"));
        JSONObject asked = new JSONObject(heard("onPatchAndInstallAPK", from));
        // oldApkPath is the installed sourceDir; the patch path and md5 come back unchanged.
        assertEquals(installed, asked.getString("oldApkPath"));
        assertEquals(patch.getPath(), asked.getString("patchPath"));
        assertEquals("9e107d9d", asked.getString("mergedApkMd5"));
    }

    /**
     * A size x size all-red PNG. PNG is lossless, so the quality of 100 has no effect.
     */
    static void writePicture(File f, int size) throws Exception {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
