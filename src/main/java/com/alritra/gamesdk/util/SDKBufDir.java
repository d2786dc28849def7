package com.alritra.gamesdk.util;

import android.content.Context;

import com.alritra.framework.util.FileManager;

import java.io.File;

/**
 * 本地账号库的路径
 */
public class SDKBufDir {
    private static String dir(Context ctx) {
        File dir = new File(FileManager.getInstance().getGameFilesPath(ctx), "sdk");
        // Made on every call so callers can open the file at once; the result of mkdirs is not
        // checked.
        dir.mkdirs();
        return dir.getPath();
    }

    /** The account store that every game of the shared app id uses. */
    public static String GetAccountDBFile(Context ctx) {
        return dir(ctx) + "/accounts.db";
    }

    public static String GetAccountDBFile(Context ctx, String appId) {
        // One store per app id, beside the shared one; a null appId gives "accounts_null.db".
        return dir(ctx) + "/accounts_" + appId + ".db";
    }

    public static String GetOldAccountDBFile(Context ctx) {
        return dir(ctx) + "/alritra_accounts.db";
    }
}
