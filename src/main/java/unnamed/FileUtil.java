package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the mini-app plugins save media, and file sizes. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The app's movies folder on shared storage (made when missing). */
    public static File getSaveDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            return getFallbackSaveDir(context);
        }
        dir.mkdirs();
        return dir;
    }

    /** The app's own files folder, when shared storage can't be written. */
    public static File getFallbackSaveDir(Context context) {
        File dir = new File(context.getFilesDir(), "videos");
        dir.mkdirs();
        return dir;
    }

    public static long getSize(File file) {
        return file != null && file.isFile() ? file.length() : 0L;
    }
}
