package com.alibaba.android.teleconf.mozi.biz.beautify.data;

/** States of a filter item. */
public final class TeleBeautifyFilterState {
    public static final int None = 0;

    private TeleBeautifyFilterState() {
    }
}
