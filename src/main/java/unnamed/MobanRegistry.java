package unnamed;

import com.alibaba.android.dingtalkbase.multidexsupport.MobanLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycles of the organisation templates loaded for the signed-in account. The launch calls
 * them at the application's steps; signing out (reset) drops them.
 */
public final class MobanRegistry {

    private static final List<MobanLifecycle> lifecycles = new CopyOnWriteArrayList<>();

    private MobanRegistry() {
    }

    public static void register(MobanLifecycle lifecycle) {
        if (lifecycle != null && !lifecycles.contains(lifecycle)) {
            lifecycles.add(lifecycle);
        }
    }

    /** A copy of the registered lifecycles, in registration order. */
    public static List<MobanLifecycle> getLifecycles() {
        return new ArrayList<>(lifecycles);
    }

    public static void reset() {
        lifecycles.clear();
    }
}
