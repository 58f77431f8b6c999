/*
 * Wraps a RecordHelper built over the given listener list and forwards start, stop, pause and
 * resume to it. Each of these first copies the helper's own list into the recorder's listeners, so
 * the recorder tells the listeners the list holds at that moment. The nested tasks are Runnables
 * that hold the helper, so pause, resume and cache clearing can be posted to run later.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * The newer recorder driver: like {@link RecordHelper}, but it shares the manager's listener list
 * and starts from the activity in front.
 */
public class OfflineRecordHelper {

    public final List<AudioRecordListener> listeners;
    private final RecordHelper recorder;

    public OfflineRecordHelper(List<AudioRecordListener> listeners) {
        this.listeners = listeners;
        this.recorder = new RecordHelper(listeners) {
        };
    }

    public void startRecording(Activity activity) {
        sync();
        recorder.startRecording();
    }

    public void stopRecording() {
        sync();
        recorder.stopRecording();
    }

    /** The recorder tells the listeners of the shared list as it is now. */
    private void sync() {
        // Clearing before adding drops listeners that have left the shared list, and keeps a
        // listener from being told twice.
        recorder.listeners.clear();
        recorder.listeners.addAll(listeners);
    }

    public static final class PauseTask implements Runnable {
        private final OfflineRecordHelper helper;

        public PauseTask(OfflineRecordHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            helper.sync();
            // The copy is made again right before the pause, as for every other call.
            helper.recorder.pauseRecording();
        }
    }

    public static final class ResumeTask implements Runnable {
        private final OfflineRecordHelper helper;

        public ResumeTask(OfflineRecordHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            helper.sync();
            helper.recorder.resumeRecording();
        }
    }

    /** Drops the cached recording. */
    public static final class ClearCacheTask implements Runnable {
        private final OfflineRecordHelper helper;

        public ClearCacheTask(OfflineRecordHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            // When the recorder has set no cache path, nothing is removed.
            String path = helper.recorder.audioCachePath;
            if (path != null) {
                helper.recorder.audioMagician.removeAudioCacheAsync(path);
            }
        }
    }
}
