package com.alibaba.android.dingtalkbase.widgets.views.ads;

/**
 * How a badge shows: a red text, or a number. Its value is the style code a badge model carries.
 */
public enum AdsStyleType {
    STYLE_TEXT_IN_RED, STYLE_NUM;

    public int getValue() {
        return ordinal();
    }
}
