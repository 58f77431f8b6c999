/*
 * Keeps, in two concurrent maps, the latest value answered for each switch and each config, keyed
 * per module, key and optional org.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Remembers which switches were read and what they answered, for diagnosis. */
public final class SwitchUsageRecorder {

    public static final SwitchUsageRecorder INSTANCE = new SwitchUsageRecorder();

    private final Map<String, Boolean> lastValues = new ConcurrentHashMap<>();
    private final Map<String, String> lastConfigs = new ConcurrentHashMap<>();

    private SwitchUsageRecorder() {
    }

    public void recordSwitch(String module, String key, boolean value, boolean defaultValue, Object orgId) {
        // The key is "module/key", plus "/orgId" when given: ("im", "x", true, false, 42) stores
        // true under "im/x/42"; a later read of the same key overwrites it.
        lastValues.put(module + "/" + key + (orgId == null ? "" : "/" + orgId), value);
    }

    public void recordConfig(String module, String key, String value, String defaultValue, Object orgId) {
        // String.valueOf turns a null value into "null", as ConcurrentHashMap takes no null
        // values.
        lastConfigs.put(module + "/" + key + (orgId == null ? "" : "/" + orgId), String.valueOf(value));
    }
}
