package unnamed;

import java.io.File;
import java.io.IOException;

/** File helpers of the conference pages. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file at path; a file that is there and can't be deleted is an error. */
    public static void deleteFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            throw new IOException("can't delete " + path);
        }
    }
}
