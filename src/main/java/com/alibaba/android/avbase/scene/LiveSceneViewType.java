package com.alibaba.android.avbase.scene;

/** The views a live room switches between: half screen, the new full screen, portrait full screen, landscape full screen. */
public enum LiveSceneViewType {
    HALF, FULL_NEW, TYPE_PORTRAIT, TYPE_FULL
}
