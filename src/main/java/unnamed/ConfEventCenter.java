package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Keeps the events of the meeting flow in the order they happened and sends each to tracking;
 * cleared when no meeting is left.
 */
public final class ConfEventCenter {

    private static final ConfEventCenter INSTANCE = new ConfEventCenter();

    public static final Supplier<ConfEventCenter> tracker = () -> INSTANCE;

    private final List<ConfEvent> events = new ArrayList<>();

    private ConfEventCenter() {
    }

    public synchronized void track(ConfEvent event) {
        events.add(event);
        EventTracker2.track(event.name, event.properties);
    }

    public void track(ConfEventBuilder builder) {
        track(builder.build());
    }

    /** An event named key, with the meeting's id when there is a session. */
    public void track(String key, IConfSession session) {
        Map<String, String> properties = new HashMap<>();
        if (session != null) {
            properties.put("confId", session.getConfId());
        }
        track(new ConfEvent(key, properties));
    }

    public synchronized void clear() {
        events.clear();
    }
}
