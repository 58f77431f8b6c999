/*
 * Walks the app's cache directory and every subdirectory, deleting each file last modified more
 * than seven days before the run started; directories themselves are never deleted.
 */
package unnamed;

import android.app.Application;

import java.io.File;

/** Deletes the cache files that were not touched for a week. */
final class LowPriorityFileCleanRunnable implements Runnable {

    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    private final Application application;

    LowPriorityFileCleanRunnable(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        clean(application.getCacheDir(), System.currentTimeMillis() - MAX_AGE_MS);
    }

    private static void clean(File dir, long before) {
        // A null directory or a listing that returns null ends this branch without deleting
        // anything.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clean(file, before);
            } else if (file.lastModified() < before) {
                file.delete();
            }
        }
    }
}
