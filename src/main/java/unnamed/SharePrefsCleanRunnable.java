/*
 * Scans the app's shared_prefs directory and deletes each preferences file whose loaded contents
 * are empty.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.io.File;

/** Deletes the SharedPreferences files that hold no value. */
final class SharePrefsCleanRunnable implements Runnable {

    private final Application application;

    SharePrefsCleanRunnable(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        File[] files = new File(application.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        // listFiles gives null when the directory is missing or unreadable, and then nothing is
        // done.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".xml")) {
                // Drops the four-character ".xml" suffix, so "skin.xml" becomes "skin", the name
                // form that getSharedPreferences and deleteSharedPreferences take.
                name = name.substring(0, name.length() - 4);
                if (application.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().isEmpty()) {
                    application.deleteSharedPreferences(name);
                }
            }
        }
    }
}
