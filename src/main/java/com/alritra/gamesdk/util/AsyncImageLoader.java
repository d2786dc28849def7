package com.alritra.gamesdk.util;

import android.content.Context;

/**
 * 异步图片加载, set up with the picture shown while a head image is missing.
 */
public class AsyncImageLoader {
    private static AsyncImageLoader instance;
    private Context context;
    private String defaultImageName;

    public static AsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    /**
     * Every call replaces both values; before the first call both are null.
     */
    public void init(Context ctx, String defaultImageName) {
        this.context = ctx;
        this.defaultImageName = defaultImageName;
    }
}
