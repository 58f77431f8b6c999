/*
 * Reads two rtlocation feature switches from the remote configuration interface, LWP reporting and
 * realtime tracing, each with true passed as the fallback value.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

public final class TraceFeatureConfig {
    public static boolean isReportLwpEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "rtlocation", "rtl_report_lwp_enable_android", true);
    }

    public static boolean isRealtimeTracingEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "rtlocation", "realtime_tracing_enable_android", true);
    }
}
