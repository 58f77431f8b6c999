package com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes;

/**
 * The kinds of minutes recorded on the device, with their codes in minutes data; they follow
 * the codes of FlashMinutesBizType.
 */
public enum OfflineFlashMinutesBizType {
    OfflineFlashMinutes(5),
    FlashMeeting(6),
    Doc(7);

    public final int type;

    OfflineFlashMinutesBizType(int type) {
        this.type = type;
    }

    /** The kind of code, or null for a code that is not an offline kind. */
    public static OfflineFlashMinutesBizType fromType(Integer type) {
        if (type == null) {
            return null;
        }
        for (OfflineFlashMinutesBizType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }

    public static boolean isOfflineBizType(Integer type) {
        return fromType(type) != null;
    }

    /** Whether records of the code are audio recordings. */
    public static boolean isAudioBizType(Integer type) {
        OfflineFlashMinutesBizType kind = fromType(type);
        return kind == OfflineFlashMinutes || kind == FlashMeeting;
    }
}
