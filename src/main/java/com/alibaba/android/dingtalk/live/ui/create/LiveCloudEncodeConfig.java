package com.alibaba.android.dingtalk.live.ui.create;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * How a live is encoded at each clarity (codeLevel 1 standard, 3 high), as the cloud config
 * gives it: a JSON object of levels, e.g. {"1":{"width":540,"height":960,"fps":20,"bitrate":1000}}.
 */
public class LiveCloudEncodeConfig implements Serializable {

    /** The encoding of one clarity. */
    public static class EncodeInfo implements Serializable {
        public int width;
        public int height;
        public int fps;
        /** kbit/s. */
        public int bitrate;
    }

    public Map<String, EncodeInfo> levels = new HashMap<>();

    /** The encoding of the clarity; null when the config has none for it. */
    public EncodeInfo get(int codeLevel) {
        return levels == null ? null : levels.get(String.valueOf(codeLevel));
    }
}
