package com.alritra.framework.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PicUriUtil {
    /** The file path behind a picture's uri, or null when there is none. */
    public static String getPath(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(ctx, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The media provider's document id is kind:row, e.g. "image:42"; the row number picks
            // the image in the shared images table.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // Rewritten to a content uri, so the query below reads its path.
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                // Any failure of the query ends in null, as for an uri with no row.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
