package com.alibaba.android.teleconf.mozi.biz.videoeffect;

/** The video-effect page as its panels drive it: reset button, intensity seek bar, and the effects changed. */
public interface IVideoEffectView {
    void updateResetButtonState(boolean visible);

    /** progress is 0..100. */
    void updateSeekBarState(boolean visible, int progress);

    void notifyEffectChanged(VideoEffectType type, boolean changed);
}
