package com.alibaba.dingtalk.flashminutes.engine;

/**
 * Where a flash minutes record comes from, with its code in minutes data (businessType).
 */
public enum FlashMinutesBizType {
    Meeting(0),
    LiveReplayByAnchor(1),
    Upload(2),
    LiveReplayByAudience(3),
    Guidance(4);

    public final int type;

    FlashMinutesBizType(int type) {
        this.type = type;
    }
}
