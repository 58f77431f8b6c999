// Stand-in for the screen-projection client SDK (a native library that streams the screen to a
// meeting-room projector on the LAN). No projector can be reached here: every projection request
// is taken and then reported to the callback as a failed connection; no capture runs.
package ali.mmpc.pwp;

import android.content.Context;
import android.content.Intent;
import android.view.Display;

import java.io.File;

import ali.mmpc.interfaces.ConferenceException;

/**
 * Singleton whose two projection requests only log the target through the Java log callback,
 * report onConnectFailed to any registered callback, and return 0; the capture calls just store or
 * clear the intent.
 */
public class PwpClient implements LogCallback {
    public enum CODEC_TYPE {
        INDIRECT_MEDIACODEC,
        DIRECT_MEDIACODEC,
        SOFTWARE
    }

    public enum ADAPTION_STRETEGY {
        FLUENCY_FIRST,
        CLARITY_FIRST
    }

    private static final PwpClient INSTANCE = new PwpClient();

    private Context context;
    private LogCallback logCallback;
    private PwpClientCallback callback;
    private boolean speakerCapture;
    private boolean orientationEncoding;
    private Intent captureIntent;

    public static PwpClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Display display) throws ConferenceException {
        if (context == null) {
            throw new ConferenceException("no context");
        }
        this.context = context;
    }

    public void setJavaLogcallback(LogCallback logCallback) {
        // Registering this client itself is turned into null, so LogPrint cannot call itself
        // endlessly.
        this.logCallback = logCallback == this ? null : logCallback;
    }

    public void setPwpClientCallback(PwpClientCallback callback) throws ConferenceException {
        this.callback = callback;
    }

    public String getNativeLogDir() {
        return context == null ? "" : new File(context.getFilesDir(), "pwp_log").getAbsolutePath();
    }

    public void enableSpeakerCapture(boolean enable) {
        this.speakerCapture = enable;
    }

    public void enableOrientationEncoding(boolean enable) {
        this.orientationEncoding = enable;
    }

    public int requestProjectionEx(boolean intra, String deviceIp, ADAPTION_STRETEGY strategy, CODEC_TYPE codecType,
            boolean timeoutRecent, boolean netConfig, NetworkInfo networkInfo) {
        return connect(deviceIp);
    }

    public int requestProjection(String castCode, ADAPTION_STRETEGY strategy, CODEC_TYPE codecType,
            boolean timeoutRecent, boolean netConfig, NetworkInfo networkInfo) {
        return connect(castCode);
    }

    public int startScreenCapture(Intent intent) {
        this.captureIntent = intent;
        return 0;
    }

    public int stopScreenCapture() {
        this.captureIntent = null;
        return 0;
    }

    public void terminate() {
        captureIntent = null;
        callback = null;
    }

    @Override
    public void LogPrint(LogLevel logLevel, String tag, String message) {
        if (logCallback != null) {
            logCallback.LogPrint(logLevel, tag, message);
        }
    }

    private int connect(String target) {
        LogPrint(LogLevel.INFO, "PwpClient", "connect " + target);
        if (callback != null) {
            callback.onConnectFailed();
        }
        return 0;
    }
}
