package com.alibaba.alimei.mail.cache;

import android.content.Context;

import java.io.File;

/** The videos of mails kept on disk, in a folder of the app's cache folder. */
public class VideoFileCache {
    private final File dir;

    public VideoFileCache(Context context) {
        this(context, "mail_video");
    }

    protected VideoFileCache(Context context, String name) {
        this.dir = new File(context.getCacheDir(), name);
    }

    /** Deletes every cached file. */
    public void clear() {
        delete(dir);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
