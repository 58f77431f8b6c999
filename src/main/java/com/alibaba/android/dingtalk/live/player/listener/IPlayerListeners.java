package com.alibaba.android.dingtalk.live.player.listener;

import com.alibaba.android.dingtalk.videokit.base.IVideoKit;

import unnamed.PlayerStatusListener;

/** Hands the status of one player to the listeners registered with it. */
public interface IPlayerListeners {
    void setVideoKit(IVideoKit videoKit);

    /** Starts listening to the player. */
    void register();

    void unregister();

    /** Null listeners are ignored. */
    void registerStatusListener(PlayerStatusListener listener);
}
