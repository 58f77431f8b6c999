package unnamed;

import java.util.Collections;
import java.util.Map;

/** One step of a meeting's main flow (start, foreground, background ...) with its properties, as the event center keeps it. */
public final class ConfEvent {

    public final String name;
    public final Map<String, String> properties;

    ConfEvent(String name, Map<String, String> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static ConfEvent of(String name) {
        return new ConfEvent(name, Collections.<String, String>emptyMap());
    }
}
