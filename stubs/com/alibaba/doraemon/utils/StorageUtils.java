// Stand-in for the Doraemon storage helpers: app folders by module and sub path.
package com.alibaba.doraemon.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    public enum FileType {
        IMAGE, AUDIO, VIDEO, LOG, OTHER
    }

    private StorageUtils() {
    }

    public static String getInternalFilesDir(Context context, String module, String path, FileType type) {
        return context == null ? null : dir(context.getFilesDir(), module, path);
    }

    public static String getExternalFilesDir(Context context, String module, String path, FileType type) {
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        return dir(base != null ? base : context.getFilesDir(), module, path);
    }

    public static String getExternalCacheDir(Context context, String module, String path, FileType type) {
        if (context == null) {
            return null;
        }
        File base = context.getExternalCacheDir();
        return dir(base != null ? base : context.getCacheDir(), module, path);
    }

    /** True for paths inside the app's own data folders. */
    public static boolean isPrivateStoragePath(String path) {
        android.content.Context ctx = com.alibaba.doraemon.Doraemon.getContext();
        if (path == null || ctx == null) {
            return false;
        }
        String data = ctx.getApplicationInfo().dataDir;
        File ext = ctx.getExternalFilesDir(null);
        return (data != null && path.startsWith(data))
                || (ext != null && ext.getParentFile() != null && path.startsWith(ext.getParentFile().getPath()));
    }

    /** The folder's path (the folder is made when missing). */
    private static String dir(File base, String module, String path) {
        File dir = new File(new File(base, module == null ? "" : module), path == null ? "" : path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Whether shared external storage is mounted for writing. */
    public static boolean isExternalStorageAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }
}
