package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

/** Lines up a task's saved audio files, oldest first, for upload. */
public class LocalFileUploadManager {

    /** Null until prepared. */
    public String uploadState;

    public void prepare() {
        uploadState = "prepared";
    }

    /** Fills queue with the files of the task's folder in the order they were written. */
    public void upload(Long taskId, LinkedList<File> queue) {
        if (queue == null || taskId == null) {
            return;
        }
        File[] files = new File(StorageDirProvider.getStorageDir(), String.valueOf(taskId)).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        queue.addAll(Arrays.asList(files));
    }
}
