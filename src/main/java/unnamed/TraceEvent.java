package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The show and click events one traced view reports, with the parameters they carry. */
public class TraceEvent {
    public final String showEvent;
    public final String clickEvent;
    private final Map<String, String> params = new HashMap<>();

    public TraceEvent(String showEvent, String clickEvent) {
        this.showEvent = showEvent;
        this.clickEvent = clickEvent;
    }

    /** The event's parameters, a copy the caller may add to. */
    public Map<String, String> getParams() {
        return new HashMap<>(params);
    }
}
