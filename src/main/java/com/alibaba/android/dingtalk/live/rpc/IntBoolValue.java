package com.alibaba.android.dingtalk.live.rpc;

/** A flag the server sends as a number: 1 true, 0 false, anything else unknown. */
public enum IntBoolValue {
    FALSE(0), TRUE(1), UNKNOWN(-1);

    public static final Companion Companion = new Companion();

    public final int value;

    IntBoolValue(int value) {
        this.value = value;
    }

    /** TRUE or FALSE, null when unknown. */
    public Boolean isTrue() {
        return this == UNKNOWN ? null : this == TRUE;
    }

    public static final class Companion {
        private Companion() {
        }

        public IntBoolValue valueOf(int value) {
            return value == 1 ? TRUE : value == 0 ? FALSE : UNKNOWN;
        }
    }
}
