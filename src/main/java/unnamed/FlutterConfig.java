/*
 * Reads remote feature switches that gate Flutter engine setup, engine pre-initialisation, async
 * activity setup and multiple engines. All of them are looked up under the general module of the
 * config service. Each call reads the config again, so nothing is cached here.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

public final class FlutterConfig {

    private static final String moduleName = Module.GENERAL.getValue();

    public static boolean isRelinkSoBeforeInitEngineEnabled() {
        return GaeaConfigInterface.readModuleSwitch(GaeaConfigInterface.getInstance(), moduleName, "flutter_relink_so_before_init_engine_android", true);
    }

    public static boolean isEngineInitEnabled() {
        return GaeaConfigInterface.readModuleSwitch(GaeaConfigInterface.getInstance(), moduleName, "enable_flutter_engine_init_android", true);
    }

    public static boolean isEnginePreInitEnabled() {
        return GaeaConfigInterface.getInstance().getModuleSwitch(moduleName, "enable_flutter_engine_pre_init_android", false, true);
    }

    public static boolean isActivityInitAsyncEnabled() {
        return GaeaConfigInterface.getInstance().getModuleSwitch(moduleName, "enable_flutter_activity_init_async_android", false, true);
    }

    /**
     * Unlike the other switches, this value is also written to the Flutter log each time it is
     * read.
     */
    public static boolean isMultiEngineEnabled() {
        boolean isEnableFlutterMultiEngine = GaeaConfigInterface.getInstance().getModuleSwitch(moduleName, "enable_flutter_multi_engine_android", false, true);
        FlutterLog.log("isEnableFlutterMultiEngine: " + isEnableFlutterMultiEngine);
        return isEnableFlutterMultiEngine;
    }
}
