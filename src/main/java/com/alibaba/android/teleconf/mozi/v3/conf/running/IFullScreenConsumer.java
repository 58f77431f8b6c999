package com.alibaba.android.teleconf.mozi.v3.conf.running;

/**
 * A running-conference page that can hide its panels for a full-screen view.
 */
public interface IFullScreenConsumer {
    /** Switches full screen; null toggles the current state. */
    void toggleFullScreen(Boolean fullScreen);
}
