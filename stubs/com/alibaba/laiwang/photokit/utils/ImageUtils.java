// Stand-in for the photo kit's image file helpers.
package com.alibaba.laiwang.photokit.utils;

import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Locale;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** True when the file decodes as an image. */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth > 0 && o.outHeight > 0;
    }

    public static boolean isImageExtension(String name) {
        if (name == null) {
            return false;
        }
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
                || n.endsWith(".webp") || n.endsWith(".bmp") || n.endsWith(".heic");
    }

    /** A stream over a local image file (file path or file:// URI), or null. */
    public static InputStream h(String path) {
        if (path == null) {
            return null;
        }
        String p = path.startsWith("file://") ? path.substring("file://".length()) : path;
        try {
            return new java.io.BufferedInputStream(new FileInputStream(p));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
