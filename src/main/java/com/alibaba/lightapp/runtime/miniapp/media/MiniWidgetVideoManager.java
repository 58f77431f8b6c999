package com.alibaba.lightapp.runtime.miniapp.media;

import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;

/**
 * The videos that mini widgets play in place. Widgets here open videos in the player screen
 * (dtPreviewVideo), so no in-place player is held for a widget and releasing one frees nothing.
 */
public final class MiniWidgetVideoManager {

    private static final MiniWidgetVideoManager INSTANCE = new MiniWidgetVideoManager();

    private MiniWidgetVideoManager() {
    }

    public static MiniWidgetVideoManager getInstance() {
        return INSTANCE;
    }

    public void release(IMiniWidget widget) {
    }
}
