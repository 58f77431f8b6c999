package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.business.holmes.PlayHolmesWorker;

/** The replay the manager plays, for its play trace. */
final class ReplayManager$6 implements PlayHolmesWorker.TraceInfo {
    final ReplayManager manager;

    ReplayManager$6(ReplayManager manager) {
        this.manager = manager;
    }

    @Override
    public String getLiveUuid() {
        return manager.liveUuid;
    }
}
