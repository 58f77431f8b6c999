/*
 * Owns the sonic detector for a context. create builds the holder and returns null on any
 * Throwable, including a failure in NativeLib.ensureDylib. getDetector builds a
 * NativeSonicDetector lazily, and only when the engine type is TMSONIC. start works only after
 * getDetector has created the detector.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dingtalk.sonic.EngineConfigure;
import com.dingtalk.sonic.SonicBroadcaster;
import com.dingtalk.sonic.SonicDetector;
import com.dingtalk.sonic.tmsonic.NativeLib;

public final class SonicDetectorHolder {

    private static final String TAG = "TMSonic";
    private Context context;
    private SonicDetector detector;
    private EngineConfigure configure;
    private SonicBroadcaster.IBroadcastListener broadcastListener;

    /**
     * Callers must handle a null result, because errors are logged and swallowed here.
     */
    public static SonicDetectorHolder create(Context context, EngineConfigure config) {
        try {
            return new SonicDetectorHolder(context, config);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to open sonic: ", e);
        }
        return null;
    }

    private SonicDetectorHolder(Context context, EngineConfigure config) {
        this.context = context;
        this.broadcastListener = null;
        this.configure = config;
        NativeLib.ensureDylib();
    }

    /**
     * When the config is null or names another engine type, detector stays null and each call
     * repeats the check.
     */
    public SonicDetector getDetector() {
        // 创建探测器
        if (this.detector == null) {
            EngineConfigure configure = this.configure;
            if (configure != null && configure.engineType == EngineConfigure.EngineType.TMSONIC) {
                this.detector = new NativeSonicDetector(configure);
            }
        }
        return this.detector;
    }

    /**
     * Does nothing until getDetector has built a detector, so getDetector must be called first.
     */
    public void start() {
        SonicDetector detector = this.detector;
        if (detector != null) {
            detector.start();
        }
    }
}
