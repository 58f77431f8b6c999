package com.alibaba.android.mozisdk.conf.config;

import com.alibaba.fastjson.JSONObject;

/**
 * Publish settings read from the media config: the screen-cast video encoding.
 */
public class PublishConfig {
    public VideoConfig screencast;
    /** Whether the local camera and mic are published as soon as the conference is joined. */
    public boolean defaultPublishEnabled = true;

    public boolean isDefaultPublishEnabled() {
        return defaultPublishEnabled;
    }

    /** Reads {"screencast":{"width","height","fps","bitrate"}}; null for a null object. */
    public static PublishConfig resolve(JSONObject json) {
        if (json == null) {
            return null;
        }
        PublishConfig config = new PublishConfig();
        JSONObject screencast = json.getJSONObject("screencast");
        if (screencast != null) {
            VideoConfig video = new VideoConfig();
            video.width = screencast.getIntValue("width");
            video.height = screencast.getIntValue("height");
            video.fps = screencast.getIntValue("fps");
            video.bitrate = screencast.getIntValue("bitrate");
            config.screencast = video;
        }
        return config;
    }
}
