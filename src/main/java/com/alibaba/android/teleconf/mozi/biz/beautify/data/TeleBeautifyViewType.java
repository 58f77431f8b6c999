package com.alibaba.android.teleconf.mozi.biz.beautify.data;

/** View types of the beauty panels' items. */
public final class TeleBeautifyViewType {
    public static final int Icon = 1;
    public static final int Filter = 2;

    private TeleBeautifyViewType() {
    }
}
