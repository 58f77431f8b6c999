package com.alibaba.android.dingtalkbase.widgets.views.ads;

public enum AdsStyleType {
    STYLE_TEXT_IN_RED, STYLE_NUM;

    public Object getValue() {
        return null;
    }
}
