package com.alibaba.android.teleconf.mozi.live;

/**
 * Told when the conference's live broadcast has been started, before the start request is sent.
 */
public interface LiveStartListener {
    void onLiveStart();
}
