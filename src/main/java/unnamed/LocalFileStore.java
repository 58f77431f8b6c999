package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Writes a task's recorded audio into files of its own folder (storage folder / task id), one file
 * a save; byte data goes to files whose names end with "byte".
 */
public class LocalFileStore {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    /** The storage folder. */
    public File directory = StorageDirProvider.getStorageDir();
    /** The folder of the task last created. */
    public File taskFile;
    public boolean hasTaskFile;

    /** Puts a folder in place of a storage path that is not one. */
    public void clearFile() {
        if (directory != null && directory.exists() && !directory.isDirectory()) {
            directory.delete();
        }
        directory = StorageDirProvider.getStorageDir();
    }

    public void createTaskFile(Long taskId) {
        taskFile = new File(directory, String.valueOf(taskId));
        taskFile.mkdirs();
        hasTaskFile = true;
    }

    public static void writeData(String data, String taskDirPath, Long taskId) throws IOException {
        write(data.getBytes(StandardCharsets.UTF_8), taskDirPath, "");
    }

    public static void writeData(byte[] data, String taskDirPath, Long taskId) throws IOException {
        write(data, taskDirPath, "byte");
    }

    private static void write(byte[] data, String taskDirPath, String suffix) throws IOException {
        if (taskDirPath == null) {
            return;
        }
        File dir = new File(taskDirPath);
        dir.mkdirs();
        String name = String.format(java.util.Locale.US, "%d_%06d%s", System.currentTimeMillis(),
                SEQUENCE.incrementAndGet(), suffix);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        }
    }
}
