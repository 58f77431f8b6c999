package unnamed;

import org.json.JSONObject;

/** A stream of the media room as the server describes it: id, version, owner and kind of video. */
public final class ConferenceRemoteStream {
    private final String id;
    private long version;
    private JSONObject info;

    public ConferenceRemoteStream(JSONObject info) {
        this.id = info.optString("id");
        update(info);
    }

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public String getOwner() {
        JSONObject attrs = info.optJSONObject("info");
        return attrs == null ? null : attrs.optString("owner", null);
    }

    public String getVideoType() {
        JSONObject attrs = info.optJSONObject("info");
        return attrs == null ? null : attrs.optString("type", null);
    }

    public void update(JSONObject info) {
        this.info = info;
        this.version = info.optLong("ver");
    }
}
