package unnamed;

import android.app.Application;

import java.io.File;

/** Logs the free space of the app's data storage, and a warning when it runs low. */
final class LocalStorageCheckRunnable implements Runnable {

    private static final long LOW_BYTES = 100L * 1024 * 1024;

    private final Application application;

    LocalStorageCheckRunnable(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        File dir = application.getFilesDir();
        if (dir == null) {
            return;
        }
        long free = dir.getUsableSpace();
        Logger.log("startup", "storage", "free=" + free + " total=" + dir.getTotalSpace());
        if (free < LOW_BYTES) {
            Logger.log("startup", "storage", "local storage is low");
        }
    }
}
