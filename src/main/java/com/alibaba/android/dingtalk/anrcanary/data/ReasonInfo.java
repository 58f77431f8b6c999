package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.HashMap;
import java.util.Map;

/** The cause found for an ANR: its type, a signature and extra facts. */
public class ReasonInfo {

    /** The reason of an ANR seen while the canary is disabled. */
    public static final ReasonInfo DISABLE = new ReasonInfo(ReasonType.DISABLE, "disable");

    private final ReasonType type;
    private final String signature;
    private final Map<String, Object> extra = new HashMap<>();

    public ReasonInfo(ReasonType type, String signature) {
        this.type = type;
        this.signature = signature;
    }

    public ReasonType getType() {
        return type;
    }

    public String getSignature() {
        return signature;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }
}
