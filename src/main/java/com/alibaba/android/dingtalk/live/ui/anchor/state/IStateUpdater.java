package com.alibaba.android.dingtalk.live.ui.anchor.state;

/** Changes one state of a live on the server. */
public interface IStateUpdater {

    /** Tells the screen the state it should show. */
    interface StateCallback {
        void onStateChanged(boolean on);
    }

    /** Sets the state (1 on, 0 off) of live uuid of conversation cid. */
    void update(String cid, String uuid, int state);
}
