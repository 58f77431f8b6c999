// Stand-in for the ANR-canary SDK (a native watchdog library): loads its native library ahead of the detectors, once.
package unnamed;

public final class ANRCanaryPreloader {

    private static volatile boolean sLoaded;

    private ANRCanaryPreloader() {
    }

    /** True when the canary's native library is loaded; without it no native detector runs. */
    public static synchronized boolean preload() {
        if (!sLoaded) {
            ANRCanaryOptions options = ANRCanaryCore.getInstance().options;
            try {
                if (options != null && options.libLoader != null) {
                    options.libLoader.loadLibrary("anrcanary");
                    sLoaded = true;
                }
            } catch (Throwable t) {
                if (options.fallbackCallback != null) {
                    options.fallbackCallback.onFallbackOccur("preload");
                }
            }
        }
        return sLoaded;
    }
}
