package com.alritra.gamesdk.util;

import android.graphics.Bitmap;

public class SDKBitmapScale {
    /**
     * Filtered scaling; at src's own size the result may be src itself.
     */
    public static Bitmap scaleImg(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
