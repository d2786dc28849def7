package com.alritra.gamesdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的缩略图数据
 */
public class WXUtil {
    /**
     * PNG at quality 100; with recycle true, bmp is freed once the bytes are taken and must not be
     * drawn again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /** Halves the picture until its PNG bytes are at most maxSizeKb. */
    public static Bitmap getZoomImage(Bitmap bmp, double maxSizeKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Also stops once either side is 1 px, so it ends even if the limit can't be met. Example:
        // 800x600 goes to 400x300, then 200x150.
        while (out.size() / 1024.0 > maxSizeKb && bmp.getWidth() > 1 && bmp.getHeight() > 1) {
            // Each step makes a new bitmap; neither the one passed in nor the ones between are
            // recycled here.
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
            out.reset();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bmp;
    }
}
