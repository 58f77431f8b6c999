package unnamed;

import java.io.File;

/** Hands the projection client's native log files to the app's log under their module. */
public final class NativeLogUploader {
    private NativeLogUploader() {
    }

    public static void upload(String path, String module) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Logger.log(module, "NativeLogUploader", "upload " + file.getName() + " " + file.length());
        }
    }
}
