package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * Whether the meeting warms up its memory ahead of the first call (remote switch, off by default).
 */
public final class MemoryOptimizer {

    private MemoryOptimizer() {
    }

    public static boolean isEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_conf_memory_warm_up", false);
    }
}
