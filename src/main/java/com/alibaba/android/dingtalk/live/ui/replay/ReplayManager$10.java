package com.alibaba.android.dingtalk.live.ui.replay;

import unnamed.LiveLogger;

/** Takes the frame rate read from the replay's playlist into the manager's player. */
final class ReplayManager$10 implements M3U8InfoParser.Callback {
    final ReplayManager manager;

    ReplayManager$10(ReplayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onParsed(float frameRate) {
        LiveLogger.log("ReplayManager-m3u8 frameRate = ", frameRate);
        manager.frameRate = frameRate;
        manager.applyFrameRate();
    }
}
