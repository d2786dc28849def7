package com.alritra.framework.util;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private Context context;
    private FileManager fm;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        fm = FileManager.getInstance();
        fm.setContext(context);
    }

    @Test
    public void createsListsAndDeletesTrees() throws Exception {
        String root = fm.getWritablePath(false) + "/tree";
        assertTrue(fm.createDir(root + "/a/b"));
        assertFalse("an existing directory is not created again", fm.createDir(root + "/a/b"));
        assertTrue(fm.createFile(root + "/a/b/f.txt"));
        assertFalse("an existing file is not created again", fm.createFile(root + "/a/b/f.txt"));
        assertArrayEquals(new String[]{"b"}, fm.listSubFiles(root + "/a"));
        assertTrue(fm.deleteFile(root));
        assertFalse(fm.isFileExist(root + "/a/b/f.txt"));
        assertFalse("nothing left to delete", fm.deleteFile(root));
    }

    @Test
    public void md5OfAFileAndOfADirectory() throws Exception {
        File f = new File(context.getCacheDir(), "abc.bin");
        FileOutputStream out = new FileOutputStream(f);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", fm.getFileMD5(f));
        assertEquals("", fm.getFileMD5(context.getCacheDir()));
    }

    @Test
    public void downloadedGameFileWinsOverTheAsset() throws Exception {
        assertTrue(fm.readFileFromAssets("src/frame.json").contains("gameConfigPath"));
        File override = new File(fm.getGameResourcesPath(context) + "src/frame.json");
        override.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(override);
        out.write("{\"gameConfigPath\":\"other.json\"}".getBytes("UTF-8"));
        out.close();
        assertEquals("{\"gameConfigPath\":\"other.json\"}", fm.readFileFromAssets("src/frame.json"));
        assertEquals("", fm.readFileFromAssets("src/missing.json"));
    }
}
