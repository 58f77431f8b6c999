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
    /**
     * Writes the text (UTF-8) to the file unless the file already holds exactly it; true when the
     * file now holds the text, false for a null text or a failed write.
     */
    public static boolean writeIfChanged(String path, String text) {
        if (path == null || text == null) {
            return false;
        }
        File file = new File(path);
        byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        try {
            if (file.isFile() && java.util.Arrays.equals(java.nio.file.Files.readAllBytes(file.toPath()), bytes)) {
                return true;
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** True when path names a file that exists. */
    public static boolean isFileExists(String path) {
        return !android.text.TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
