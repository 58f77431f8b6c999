package com.alibaba.android.mozisdk.conf;

/**
 * Kind of session: a multi-party video conference or a 1:1 video talk.
 */
public enum ConfType {
    VideoConf(1),
    VideoTalk(2);

    public final int value;

    ConfType(int value) {
        this.value = value;
    }

    /** The type with the given server value; a missing or unknown value means VideoConf. */
    public static ConfType parse(Integer value) {
        if (value != null) {
            for (ConfType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
        }
        return VideoConf;
    }

    /** The type named name (as the launch intents carry it); a missing or unknown name means VideoConf. */
    public static ConfType parse(String name) {
        if (name != null) {
            for (ConfType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return VideoConf;
    }
}
