// Stand-in for the Doraemon media store helper: the file path behind a content or file URI.
package com.alibaba.doraemon.image.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.doraemon.Doraemon;

public final class MediaStoreUtils {

    private MediaStoreUtils() {
    }

    @SuppressWarnings("deprecation")
    public static String getLocalUrlFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context ctx = Doraemon.getContext();
        if (ctx == null || !"content".equals(uri.getScheme())) {
            return null;
        }
        try (Cursor c = ctx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (RuntimeException ignored) {
            // provider without a data column
        }
        return null;
    }
}
