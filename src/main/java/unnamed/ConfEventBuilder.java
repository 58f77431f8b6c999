/*
 * Gathers an event's properties in the order they were put, so a chain of put calls ends in one
 * build.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a ConfEvent with properties: ConfEventBuilder.of("MainFlow").put("cause", "create"). */
public final class ConfEventBuilder {

    private final String name;
    private final Map<String, String> properties = new LinkedHashMap<>();

    private ConfEventBuilder(String name) {
        this.name = name;
    }

    public static ConfEventBuilder of(String name) {
        return new ConfEventBuilder(name);
    }

    public ConfEventBuilder put(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public ConfEvent build() {
        // The copy means later put calls on this builder leave a built event unchanged. A repeated
        // key keeps its first position but takes its last value.
        return new ConfEvent(name, new LinkedHashMap<>(properties));
    }
}
