package unnamed;

import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The Flutter pages' configs last fetched from the Dart side, by page name.
 */
public final class FlutterPageConfigCache {

    private static volatile Map<String, FlutterPageConfigObject> configs = new HashMap<>();

    private FlutterPageConfigCache() {
    }

    public static FlutterPageConfigObject getPageConfig(String pageName) {
        return pageName == null ? null : configs.get(pageName);
    }

    public static void replacePageConfigs(Map<String, FlutterPageConfigObject> newConfigs) {
        configs = new HashMap<>(newConfigs);
    }
}
