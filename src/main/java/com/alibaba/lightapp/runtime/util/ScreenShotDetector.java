/*
 * Watches the external images store on the main thread and, on each change, reads the newest
 * image's file path from the changed uri. The path is passed on only when it contains "screenshot"
 * in any case. start() and stop() register and unregister one shared observer, so they should be
 * called in pairs.
 */
package com.alibaba.lightapp.runtime.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/** Watches the gallery for a new screenshot and tells its listener the image's file path. */
public class ScreenShotDetector {

    public interface IScreenShotDetectorListener {
        void onDetected(String realFilePath);
    }

    public IScreenShotDetectorListener listener;

    private final Context context;
    /**
     * The handler on the main looper makes onChange, and so the listener, run on the main thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String path = latestImagePath(uri);
            if (listener != null && path != null && path.toLowerCase().contains("screenshot")) {
                listener.onDetected(path);
            }
        }
    };

    public ScreenShotDetector(Context context) {
        // Keeping the application context, when there is one, means the registered observer does
        // not hold the caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void start() {
        // Passing true also reports changes to rows under the images uri, which is where a new
        // image's own uri falls.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    private String latestImagePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Sorting by date added, newest first, makes the first row the latest image; a failed
        // query gives null and nothing is reported.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
