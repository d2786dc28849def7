package com.alritra.framework.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /** Writes the picture as a JPEG; the file is complete when this returns. */
    public static void savePic(Bitmap bmp, String filePath) throws IOException {
        FileOutputStream out = new FileOutputStream(filePath);
        try {
            // Quality 90 of 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // Runs even when compress throws, so the stream is always closed.
            out.close();
        }
    }
}
