package unnamed;

import com.alibaba.android.dingtalkbase.multidexsupport.MobanLifecycle;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycles of the organisation templates: the registered MobanLifecycle plugins, loaded
 * when first asked for after start or sign-out. The launch calls them at the application's
 * steps, and each hears when the app goes to the background; signing out (reset) drops them.
 */
public final class MobanRegistry {

    private static final List<MobanLifecycle> lifecycles = new CopyOnWriteArrayList<>();
    private static volatile boolean loaded;
    private static volatile LifecycleMonitor listenedMonitor;

    private static final APPStateListener BACKGROUND_LISTENER = new APPStateListener() {
        @Override
        public void onEnterBackground() {
            for (MobanLifecycle lifecycle : lifecycles) {
                lifecycle.onEnterBackground();
            }
        }
    };

    private MobanRegistry() {
    }

    public static void register(MobanLifecycle lifecycle) {
        if (lifecycle != null && !lifecycles.contains(lifecycle)) {
            lifecycles.add(lifecycle);
        }
    }

    /** A copy of the registered lifecycles, in registration order. */
    public static List<MobanLifecycle> getLifecycles() {
        if (!loaded) {
            loaded = true;
            for (MobanLifecycle lifecycle : PluginManager.getInstance().getPlugins(MobanLifecycle.class)) {
                register(lifecycle);
            }
        }
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        if (monitor != null && monitor != listenedMonitor) {
            listenedMonitor = monitor;
            monitor.registerAppStateListener(BACKGROUND_LISTENER);
        }
        return new ArrayList<>(lifecycles);
    }

    public static void reset() {
        lifecycles.clear();
        loaded = false;
    }
}
