package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** Writes the stream's content to the file, replacing what it held, and closes the stream. */
    public static void writeStream(File file, InputStream in) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Copies the file at from to to, replacing what to held. */
    public static void copyFile(String from, String to) throws IOException {
        writeStream(new File(to), new java.io.FileInputStream(from));
    }

    /** Deletes the file at path; true when it is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
