/*
 * Appends UTF-8 text to a per-session log file in the given folder, creating the folder when
 * needed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Appends a projection's log to a file named by its session in the log folder. */
public final class LogFileWriter {
    private LogFileWriter() {
    }

    public static void write(String dir, String text, String sessionId) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(text)) {
            return;
        }
        File folder = new File(dir);
        // mkdirs is tried only when the path is not already a directory; if it fails, nothing is
        // written.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        // A null or empty session id gives projection_nosession.log.
        String name = "projection_" + (TextUtils.isEmpty(sessionId) ? "nosession" : sessionId) + ".log";
        // The true flag appends, and try-with-resources closes the stream even after a failed
        // write.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.log("focus", "LogFileWriter", "write failed: " + e.getMessage());
        }
    }
}
