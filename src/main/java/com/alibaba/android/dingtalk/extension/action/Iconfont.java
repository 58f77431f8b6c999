package com.alibaba.android.dingtalk.extension.action;

/** An icon drawn from the icon font: the string resource holding its glyph. */
public class Iconfont {
    public final int iconRes;

    public Iconfont(int iconRes) {
        this.iconRes = iconRes;
    }
}
