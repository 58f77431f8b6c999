/*
 * Turns the untyped result from the Dart side into page configs keyed by page name, reading only
 * statusBarStyle from each page's map.
 */
package unnamed;

import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the Dart side's global config: a map of page name to that page's settings
 * ({"statusBarStyle": "dark"}).
 */
public final class PageConfigParser {

    private PageConfigParser() {
    }

    public static Map<String, FlutterPageConfigObject> parse(Object result) {
        Map<String, FlutterPageConfigObject> configs = new HashMap<>();
        // Anything other than a map yields an empty result, never null.
        if (!(result instanceof Map)) {
            return configs;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
            // Entries with a non-string key or a non-map value are skipped. A non-string style
            // becomes null: {"home": {"statusBarStyle": 1}} gives home a config with no style.
            if (entry.getKey() instanceof String && entry.getValue() instanceof Map) {
                FlutterPageConfigObject config = new FlutterPageConfigObject();
                Object style = ((Map<?, ?>) entry.getValue()).get("statusBarStyle");
                config.statusBarStyle = style instanceof String ? (String) style : null;
                configs.put((String) entry.getKey(), config);
            }
        }
        return configs;
    }
}
