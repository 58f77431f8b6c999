/*
 * Wraps the server's JSON for one stream. The id is fixed when the object is built, while update
 * replaces the version and info, so the owner and video type are read again from the latest info
 * on each call. The RemoteStream base gets the owner and source kind from the first info only. The
 * media stream is set by a subscribing channel and cleared by onStreamRemoved.
 */
package unnamed;

import org.json.JSONObject;
import org.webrtc.mozi.MediaStream;

import owt.base.RemoteStream;

/**
 * A stream of the media room as the server describes it: id, version, owner and kind of video.
 * A subscribing channel gives it its media stream once the remote media is added.
 */
public final class ConferenceRemoteStream extends RemoteStream {
    private final String id;
    private long version;
    private JSONObject info;
    public boolean supportAudioSelective;
    private MediaStream mediaStream;

    public ConferenceRemoteStream(JSONObject info) {
        // The static helpers run before super, which must come first. For example,
        // {"id":"s1","info":{"type":"screen-cast","owner":"u1"}} gives a SCREEN_CAST source owned
        // by u1, while any other or missing type gives CAMERA.
        super(info.optString("id"), ownerOf(info), "screen-cast".equals(videoTypeOf(info))
                ? new StreamSourceInfo(StreamSourceInfo.VideoSourceInfo.SCREEN_CAST)
                : new StreamSourceInfo(StreamSourceInfo.VideoSourceInfo.CAMERA));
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
        return ownerOf(info);
    }

    public String getVideoType() {
        return videoTypeOf(info);
    }

    public void update(JSONObject info) {
        this.info = info;
        // optLong gives 0 when "ver" is missing or not a number.
        this.version = info.optLong("ver");
    }

    public void setMediaStream(MediaStream mediaStream) {
        this.mediaStream = mediaStream;
    }

    public void onStreamRemoved() {
        this.mediaStream = null;
    }

    private static String ownerOf(JSONObject info) {
        JSONObject attrs = info.optJSONObject("info");
        // This gives null when "info" is not an object or has no "owner".
        return attrs == null ? null : attrs.optString("owner", null);
    }

    private static String videoTypeOf(JSONObject info) {
        JSONObject attrs = info.optJSONObject("info");
        return attrs == null ? null : attrs.optString("type", null);
    }
}
