package unnamed;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/** The operation splashes of the current realm org, shown one per start in turn. */
public final class SplashManager {

    public static final class Holder {
        public static final SplashManager INSTANCE = new SplashManager();

        private Holder() {
        }
    }

    final ConcurrentLinkedQueue<SplashDataObject> queue = new ConcurrentLinkedQueue<>();
    public volatile RealmSplashConfig splashConfig;
    public final OperationSplashScheduler scheduler = new OperationSplashScheduler();

    /** The next splash, put back at the end so that they take turns. */
    public SplashDataObject nextSplash() {
        SplashDataObject splash = queue.poll();
        if (splash != null) {
            queue.add(splash);
        }
        return splash;
    }

    void setSplashes(List<SplashDataObject> splashes) {
        queue.clear();
        if (splashes != null) {
            queue.addAll(splashes);
        }
        PreferenceStore.putBoolean("PreferenceForAppStart", "pref_key_is_operation_splash_enabled", !queue.isEmpty());
    }
}
