package com.alibaba.android.dingtalkui.skin;

/** A view or page that can draw itself with the app's skin. */
public interface IDtSkinView {
    boolean isSupportSkin();

    void setSupportSkin(boolean supportSkin);

    void renderSkin();
}
