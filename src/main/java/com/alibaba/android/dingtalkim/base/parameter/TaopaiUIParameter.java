package com.alibaba.android.dingtalkim.base.parameter;

/**
 * How the shooting screen looks: its menu bar style and whether photos and videos may be picked
 * from the gallery (and how many photos).
 */
public final class TaopaiUIParameter {
    private String menuBarStyle;
    private boolean pickPhotoEnable;
    private int pickPhotoCount;
    private boolean pickVideoEnable;

    public TaopaiUIParameter(String menuBarStyle, boolean pickPhotoEnable, int pickPhotoCount, boolean pickVideoEnable) {
        this.menuBarStyle = menuBarStyle;
        this.pickPhotoEnable = pickPhotoEnable;
        this.pickPhotoCount = pickPhotoCount;
        this.pickVideoEnable = pickVideoEnable;
    }

    public String getMenuBarStyle() {
        return menuBarStyle;
    }

    public boolean isPickPhotoEnable() {
        return pickPhotoEnable;
    }

    public int getPickPhotoCount() {
        return pickPhotoCount;
    }

    public boolean isPickVideoEnable() {
        return pickVideoEnable;
    }
}
