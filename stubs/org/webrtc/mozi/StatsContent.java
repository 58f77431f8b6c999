// Stand-in for the RTC engine's stats record: module, event type and attributes.
package org.webrtc.mozi;

import java.util.HashMap;
import java.util.Map;

public class StatsContent {
    private final String module;
    private final String eventType;
    private final Map<String, Object> attrs = new HashMap<>();

    public StatsContent(String module, String eventType) {
        this.module = module;
        this.eventType = eventType;
    }

    public String getModule() {
        return module;
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
