/*
 * Sonic detector that delegates creation, start, stop and release to the shared NativeLib
 * singleton, with the detect listener registered statically on NativeLib. Every native call is
 * skipped when Build.CPU_ABI is "x86", so on such devices each method does nothing.
 */
package unnamed;

import android.os.Build;

import com.dingtalk.sonic.EngineConfigure;
import com.dingtalk.sonic.SonicDetector;
import com.dingtalk.sonic.tmsonic.NativeLib;

public final class NativeSonicDetector extends SonicDetector {

    private EngineConfigure config;

    public NativeSonicDetector(EngineConfigure config) {
        this.config = config;
        if (!"x86".equals(Build.CPU_ABI)) {
            NativeLib.getInstance().createDetector();
        }
    }

    @Override
    public void startDetect(IDetectListener listener) {
        if (!"x86".equals(Build.CPU_ABI)) {
            // The listener is registered before the native start, so it is already in place when
            // detection begins.
            NativeLib.setDetectListener(listener);
            NativeLib.getInstance().startDetect();
        }
    }

    @Override
    public void stopDetect() {
        if (!"x86".equals(Build.CPU_ABI)) {
            NativeLib.getInstance().stopDetect();
        }
    }

    @Override
    public void releaseDetector() {
        if (!"x86".equals(Build.CPU_ABI)) {
            NativeLib.getInstance().releaseDetector();
        }
    }
}
