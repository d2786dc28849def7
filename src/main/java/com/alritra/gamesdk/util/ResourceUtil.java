package com.alritra.gamesdk.util;

import android.content.Context;

/**
 * 按名称查找资源
 */
public class ResourceUtil {
    /**
     * Searches only this app's package; a name it can't find gives 0.
     */
    private static int getIdentifier(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static String getString(Context ctx, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return ctx.getString(getIdentifier(ctx, name, "string"));
    }

    public static int getStyleId(Context ctx, String name) {
        return getIdentifier(ctx, name, "style");
    }

    public static int getLayoutId(Context ctx, String name) {
        return getIdentifier(ctx, name, "layout");
    }

    public static int getId(Context ctx, String name) {
        return getIdentifier(ctx, name, "id");
    }

    public static int getDimens(Context ctx, String name) {
        // Already in pixels for this display, rounded as getDimensionPixelSize does.
        return ctx.getResources().getDimensionPixelSize(getIdentifier(ctx, name, "dimen"));
    }
}
