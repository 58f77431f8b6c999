package com.alibaba.android.mozisdk.conf.live;

import com.alibaba.android.mozisdk.conf.service.ApiService;

/**
 * Live broadcast of the conference.
 */
public interface ConfLiveService extends ApiService {
    void addLiveStatusChangeObserver(LiveStatusChangeObserver observer);

    void removeLiveStatusChangeObserver(LiveStatusChangeObserver observer);
}
