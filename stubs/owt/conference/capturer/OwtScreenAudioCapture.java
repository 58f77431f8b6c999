// Stand-in for the RTC engine's recorder of the device audio that is shared with the screen. The
// recording thread (field a, class a_2 in the engine's naming) starts and reports it; no audio is
// captured, as there is no device.
package owt.conference.capturer;

import android.content.Context;
import android.media.projection.MediaProjection;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;

public class OwtScreenAudioCapture {

    /** The recording thread; null while not recording. */
    public volatile a_2 a;
    final Context context;
    final int audioSource;
    final boolean micStateOpt;

    public OwtScreenAudioCapture(Context context, int audioSource, boolean micStateOpt) {
        this.context = context;
        this.audioSource = audioSource;
        this.micStateOpt = micStateOpt;
    }

    /** Records while running; a projection is needed to record the device audio. */
    public final class a_2 extends Thread {
        private final MediaProjection projection;
        private final RecordStartCallback callback;

        public a_2(String name, MediaProjection projection, RecordStartCallback callback) {
            super(name);
            this.projection = projection;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (projection == null) {
                a = null;
                callback.onRecordError("no media projection");
                return;
            }
            callback.onRecordStart();
            while (!isInterrupted()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Stops the recording thread. */
    public void stop() {
        a_2 thread = a;
        a = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * The start callback of a device-audio recording: the recording thread reports its start or
     * failure through it.
     */
    public static final class RecordStartCallback {
        final OwtScreenAudioCapture capture;
        final ActionCallback callback;

        public RecordStartCallback(OwtScreenAudioCapture capture, ActionCallback callback) {
            this.capture = capture;
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        void onRecordStart() {
            ActionCallbackUtil.onSuccess(callback, null);
        }

        @SuppressWarnings("unchecked")
        void onRecordError(String message) {
            ActionCallbackUtil.onFail(callback, new OwtError(message));
        }
    }
}
