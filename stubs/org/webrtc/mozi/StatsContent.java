// Stand-in for the RTC engine's stats record: module, event type and attributes.
package org.webrtc.mozi;

import org.json.JSONObject;

public class StatsContent {
    private final String module;
    private final String eventType;
    private final JSONObject attrs = new JSONObject();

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

    public JSONObject getAttrs() {
        return attrs;
    }
}
