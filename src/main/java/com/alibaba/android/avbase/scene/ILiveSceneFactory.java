package com.alibaba.android.avbase.scene;

/** Makes the scene of one kind of live. */
public interface ILiveSceneFactory {
    ILiveScene createScene();
}
