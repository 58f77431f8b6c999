package com.alibaba.android.mozisdk.conf;

import unnamed.KeyPath;

/**
 * How a stream is subscribed: which media, at what size and rate, with which template key path.
 */
public class SubscribeOption {

    public enum ResolutionLevel {
        Low,
        Middle,
        High;

        /** The level named by the string, or null when it names none. */
        public static ResolutionLevel parse(String name) {
            if (name == null) {
                return null;
            }
            for (ResolutionLevel level : values()) {
                if (level.name().equalsIgnoreCase(name)) {
                    return level;
                }
            }
            return null;
        }
    }

    public boolean video = true;
    public boolean audio = true;
    public int width;
    public int height;
    public int frameRate;
    public long delay;
    public boolean fixRenderDefaultSize;
    public KeyPath keyPath;
    public ResolutionLevel resolutionLevel;

    public SubscribeOption() {
    }

    public SubscribeOption(boolean video, boolean audio) {
        this.video = video;
        this.audio = audio;
    }
}
