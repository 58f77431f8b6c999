package com.alibaba.android.dingtalk.live.ui.playplugin;

import com.alibaba.wukong.Callback;

/**
 * What differs between the kinds of live a replay screen plays (group, public, class room): where
 * its info comes from, whether it can start with what it was given, and whether it has comments
 * and thumb-ups.
 */
public interface ILivePlayerPlugin {

    /** Sends a viewer's comment into the live. */
    interface IBarragePlayerPlugin {
        /** Whether a comment stays out of the live's group chat. */
        void setDisableSyncGroupMsg(boolean disable);

        /** Answers Boolean.TRUE once the comment is sent. */
        void sendBarrage(String content, Callback callback);
    }

    boolean shouldHidePraiseView();

    boolean shouldHideBarrage();

    /** Null where the live takes no comments. */
    IBarragePlayerPlugin getBarragePlayerPlugin();

    /** Whether the screen can play with what it was given, with no fetch of the live's info. */
    boolean checkParams();

    /** Fetches the live's info (a LiveInfoObject). */
    void fetchLiveInfo(Callback callback);
}
