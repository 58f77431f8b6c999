package com.alibaba.android.dingtalk.live.player;

import com.alibaba.android.dingtalk.livebase.LiveStatusListener;

import unnamed.LivePlayData;
import unnamed.LivePlayParams;

/** One live being watched: what it plays and its player. */
public interface ISession {

    void init(LivePlayParams params);

    LivePlayData getData();

    /** The session's player; inFloat asks for the player of the floating window. */
    ILivePlayer getLivePlayer(boolean inFloat);

    /** The player for a live opened from a group (or a uniform group live). */
    ILivePlayer getLivePlayer(boolean inFloat, boolean fromGroup, boolean fromGroupOne);

    void playLive();

    void registerLiveStatusListener(LiveStatusListener listener);

    void unregisterLiveStatusListener();

    /** Plays the live again in a new view after the old one was taken away. */
    void refreshViewForce();

    /** Stops playing and lets the player go. */
    void release();
}
