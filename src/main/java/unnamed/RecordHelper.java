/*
 * Wraps the audio recorder with start, pause, resume and stop, adds up the recorded time across
 * pauses, and reports each step to a snapshot of the listeners on the main thread. The Task
 * classes run single steps as Runnables. stopRecording does nothing until startRecording has set a
 * cache path. Pause and resume only track time and notify listeners; they do not call the
 * recorder.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the device recorder for offline minutes and tells the listeners what it does, as the
 * recorder does: afterwards, on the main thread. The recording is cached in audioCachePath; the
 * helper keeps its own copy of the listener list, initialListeners is the list it was made with.
 */
public class RecordHelper {

    public final List<AudioRecordListener> initialListeners;
    public final List<AudioRecordListener> listeners = new ArrayList<>();
    public final AudioMagician audioMagician = (AudioMagician) Doraemon.getArtifact(AudioMagician.AUDIO_ARTIFACT);
    public String audioCachePath;
    private long startedAt;
    private long recorded;
    private boolean recording;

    /**
     * listeners is a copy, so later changes to the passed list are not seen when listeners are
     * notified.
     */
    public RecordHelper(List<AudioRecordListener> listeners) {
        this.initialListeners = listeners;
        this.listeners.addAll(listeners);
    }

    public void startRecording() {
        // Starting again replaces the path and resets recorded to zero.
        audioCachePath = audioMagician.startRecord();
        recording = true;
        recorded = 0L;
        startedAt = System.currentTimeMillis();
        final String path = audioCachePath;
        tell(l -> l.onStart(path));
    }

    public void pauseRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        // Adds the running segment: started at 1000, paused at 4000, resumed at 5000 and stopped
        // at 7000 gives 3000 + 2000 = 5000 ms.
        recorded += System.currentTimeMillis() - startedAt;
        final long duration = recorded;
        tell(l -> l.onPause(duration));
    }

    public void resumeRecording() {
        if (recording) {
            return;
        }
        recording = true;
        startedAt = System.currentTimeMillis();
        tell(AudioRecordListener::onResume);
    }

    public void stopRecording() {
        if (audioCachePath == null) {
            return;
        }
        // Only a running segment is added, so stopping while paused keeps the total from the
        // pause.
        if (recording) {
            recorded += System.currentTimeMillis() - startedAt;
        }
        recording = false;
        audioMagician.stopRecord();
        final String path = audioCachePath;
        final long duration = recorded;
        tell(l -> l.onStop(path, duration));
    }

    private void tell(final java.util.function.Consumer<AudioRecordListener> call) {
        // The snapshot, together with the final values captured by callers, fixes what each
        // listener receives even if the list or fields change before the post runs.
        final List<AudioRecordListener> targets = new ArrayList<>(listeners);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (AudioRecordListener l : targets) {
                    call.accept(l);
                }
            }
        });
    }

    /** Starts the recording (run on the main thread). */
    public static final class StartTask implements Runnable {
        private final RecordHelper helper;

        public StartTask(RecordHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            helper.startRecording();
        }
    }

    /**
     * Runs pauseRecording, which ignores the call when nothing is recording.
     */
    public static final class PauseTask implements Runnable {
        private final RecordHelper helper;

        public PauseTask(RecordHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            helper.pauseRecording();
        }
    }

    public static final class ResumeTask implements Runnable {
        private final RecordHelper helper;

        public ResumeTask(RecordHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            helper.resumeRecording();
        }
    }
}
