package unnamed;

import org.json.JSONObject;

/** A participant of the media room as the server describes it: its id, version and info. */
public final class ConferenceParticipant {
    private final String id;
    private long version;
    private JSONObject info;

    public ConferenceParticipant(JSONObject info) {
        this.id = info.optString("id");
        update(info);
    }

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public JSONObject getInfo() {
        return info;
    }

    public void update(JSONObject info) {
        this.info = info;
        this.version = info.optLong("ver");
    }
}
