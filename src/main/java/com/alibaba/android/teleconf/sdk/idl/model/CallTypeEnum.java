package com.alibaba.android.teleconf.sdk.idl.model;

/** Kinds of call that the call pages are opened for; the value goes into the page's link. */
public enum CallTypeEnum {
    TYPE_CONF_CALL(1);

    private final int value;

    CallTypeEnum(int value) {
        this.value = value;
    }

    public int valueOf() {
        return value;
    }
}
