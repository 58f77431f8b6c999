// Stand-in for the ANR-canary SDK (a native watchdog library): its entry: the options and the detectors, set up once by init.
package unnamed;

import android.app.Application;

public final class ANRCanaryCore {

    private static final ANRCanaryCore INSTANCE = new ANRCanaryCore();
    /** Set at init from the switch "anr_canary_disable_android": no detector starts. */
    public static volatile boolean disabled;

    public volatile ANRCanaryOptions options;
    public volatile ANRDetectorManager detectorManager = new ANRDetectorManager(null);

    private ANRCanaryCore() {
    }

    public static ANRCanaryCore getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application, ANRCanaryOptions options) {
        INSTANCE.options = options;
        ANRCanaryEnv.setOptions(options);
        disabled = options.optionsProvider != null
                && options.optionsProvider.isFeatureEnabled("anr_canary_disable_android");
        INSTANCE.detectorManager = new ANRDetectorManager(options);
    }
}
