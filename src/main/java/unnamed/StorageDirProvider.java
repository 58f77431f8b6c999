package unnamed;

import java.io.File;

/** The folder of the offline minutes' local audio: one sub-folder per task id. */
public final class StorageDirProvider {

    private StorageDirProvider() {
    }

    public static File getStorageDir() {
        File dir = new File(ResourceUtils.getContext().getFilesDir(), "flash_minutes");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
