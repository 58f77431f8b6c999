package com.alibaba.android.mozisdk.conf.live;

import unnamed.LiveStatusEvent;

/**
 * Told when the conference's live broadcast changes.
 */
public interface LiveStatusChangeObserver {
    void onLiveStatusChange(LiveStatusEvent event);
}
