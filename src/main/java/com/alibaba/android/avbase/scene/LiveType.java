package com.alibaba.android.avbase.scene;

/** Kinds of live a live page plays; value() is the kind's number in intents ("type"). */
public enum LiveType {
    GROUP_LIVE(0),
    PUBLIC_LIVE(1),
    CLASS_ROOM(2);

    private final int value;

    LiveType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
