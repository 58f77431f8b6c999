package com.alibaba.android.avbase.player;

/** Play controls of one player, as the screens that show it use them. */
public interface IPlayerController {
    void start();

    void pause();

    void stop();

    boolean isPlaying();

    boolean isPaused();

    /** Playing must stop while the app is in the background. */
    boolean isCanNotPlayingWhenBackgroud();

    int getCurrentState();

    void release(boolean force);
}
