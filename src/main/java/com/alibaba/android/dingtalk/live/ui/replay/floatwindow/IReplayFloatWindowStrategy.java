package com.alibaba.android.dingtalk.live.ui.replay.floatwindow;

/** The small floating window a replay keeps playing in when its screen is left. */
public interface IReplayFloatWindowStrategy {
    /** Whether leaving the screen now should move the replay to the small window. */
    boolean needShowSmallView();

    void showSmallView();

    boolean isInSmall();

    /** The replay reached its end while in the small window. */
    void showComplete();

    void destroyFloatingWindow();
}
