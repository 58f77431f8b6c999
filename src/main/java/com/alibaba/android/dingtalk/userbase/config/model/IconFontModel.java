package com.alibaba.android.dingtalk.userbase.config.model;

/**
 * An icon-font glyph (string resource, 0 for none) with its colour resource and size in dp,
 * optionally followed by a text (string resource).
 */
public class IconFontModel {
    public final int iconRes;
    public final int colorRes;
    public final int sizeDp;
    public final int textRes;

    public IconFontModel(int iconRes, int colorRes, int sizeDp) {
        this(iconRes, colorRes, sizeDp, 0);
    }

    public IconFontModel(int iconRes, int colorRes, int sizeDp, int textRes) {
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.sizeDp = sizeDp;
        this.textRes = textRes;
    }
}
