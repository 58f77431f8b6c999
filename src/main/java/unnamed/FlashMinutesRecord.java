package unnamed;

/**
 * A recorded task kept on the device until its audio is uploaded. The columns are reused:
 * title holds the session token, startTime the number of the task's files and endTime the number
 * already uploaded.
 */
public class FlashMinutesRecord {
    public long taskId;
    public String title;
    public long startTime;
    public long endTime;
    /** 1 while files wait for upload. */
    public int uploadStatus;
    public float progress;

    public void resetStartTime() {
        startTime = 0L;
    }

    public void resetUploadStatus() {
        uploadStatus = 0;
    }

    public void resetProgress() {
        progress = 0f;
    }
}
