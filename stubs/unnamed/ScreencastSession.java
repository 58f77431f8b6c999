// Stand-in for the RTC engine's screen sharing of a P2P call: the media projection the user
// granted, the screen capturer it feeds and the recorder of the shared device audio. Frames and
// audio are not captured, as there is no device.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import owt.base.OwtSessionConfig;
import owt.conference.capturer.OwtScreenAudioCapture;

public class ScreencastSession {

    /** Captures the screen through the projection it is given. */
    public static final class ScreenCapturer {
        private MediaProjection projection;
        private boolean capturing;

        public void setExternalMediaProjection(MediaProjection projection) {
            this.projection = projection;
        }

        public void startCapture() {
            capturing = projection != null;
        }

        public void stopCapture() {
            capturing = false;
        }
    }

    public final Context context;
    public final OwtSessionConfig sessionConfig;
    public final int audioSource = MediaRecorder.AudioSource.REMOTE_SUBMIX;
    public final ScreenCapturer screenCapturer = new ScreenCapturer();
    public MediaProjection mediaProjection;
    public OwtScreenAudioCapture audioCapture;

    public ScreencastSession(Context context, OwtSessionConfig sessionConfig) {
        this.context = context;
        this.sessionConfig = sessionConfig;
    }

    /** Device audio can be captured from Android 10 on. */
    public static boolean isAudioProjectionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Takes the projection the consent intent grants; without one the current one is kept. */
    public void createProjection(Intent permissionIntent) {
        if (mediaProjection == null && permissionIntent != null) {
            MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mediaProjection = manager == null ? null : manager.getMediaProjection(Activity.RESULT_OK, permissionIntent);
        }
    }

    public void stopVideoProjection() {
        screenCapturer.stopCapture();
        if (!isAudioProjecting() && mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    public boolean isAudioProjecting() {
        return audioCapture != null && audioCapture.a != null;
    }

    public void stopAudioProjection() {
        if (audioCapture != null) {
            audioCapture.stop();
            audioCapture = null;
        }
    }
}
