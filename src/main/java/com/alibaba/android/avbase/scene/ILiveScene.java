package com.alibaba.android.avbase.scene;

/** A scene of a live room page (full, half, floating): told when the live's data changed. */
public interface ILiveScene {
    void onDataChanged();

    /** The scene uses the new full-screen layout. */
    boolean useNewFull();
}
