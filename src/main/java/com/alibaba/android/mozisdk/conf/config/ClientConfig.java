package com.alibaba.android.mozisdk.conf.config;

import com.alibaba.fastjson.JSONObject;

/**
 * Client-side display limits of a conference.
 */
public class ClientConfig {
    /** The grid may not show nine tiles on a page. */
    public boolean isForbidNineGrid;

    /** Reads {"isForbidNineGrid":...}; null for a null object. */
    public static ClientConfig resolve(JSONObject json) {
        if (json == null) {
            return null;
        }
        ClientConfig config = new ClientConfig();
        config.isForbidNineGrid = json.getBooleanValue("isForbidNineGrid");
        return config;
    }
}
