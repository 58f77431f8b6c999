package com.alibaba.android.avbase.scene;

/** Switches the live room between its scene views. */
public interface ILiveSceneViewController {
    void trySwitchSceneViewType(LiveSceneViewType type);
}
