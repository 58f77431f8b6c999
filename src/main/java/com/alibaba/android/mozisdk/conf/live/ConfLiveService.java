package com.alibaba.android.mozisdk.conf.live;

import com.alibaba.android.mozisdk.conf.service.ApiService;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLiveSettingModel;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziStartLiveRequestModel;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Live broadcast of the conference.
 */
public interface ConfLiveService extends ApiService {
    void addLiveStatusChangeObserver(LiveStatusChangeObserver observer);

    void removeLiveStatusChangeObserver(LiveStatusChangeObserver observer);

    /** Starts (or resumes) the live broadcast; answers the live id. */
    void startLive(MoziStartLiveRequestModel request, DDCallback<String> callback);

    /** Stops the live broadcast; it can be resumed. */
    void stopLive(String liveId, DDCallback<Boolean> callback);

    /** Changes the live settings; null fields stay. */
    void updateSettings(String liveId, MoziConfLiveSettingModel settings, DDCallback<Boolean> callback);

    /** The broadcast's status: 0 not started, 1 to 99 live, 100 stopped. */
    int getLiveStatus();
}
