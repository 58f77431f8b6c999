package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.player.statistics.ReplayAbortStatistic;

/** The replay the manager plays, for its abort statistic. */
final class ReplayManager$1 implements ReplayAbortStatistic.ReplayInfo {
    final ReplayManager manager;

    ReplayManager$1(ReplayManager manager) {
        this.manager = manager;
    }

    @Override
    public String getLiveUuid() {
        return manager.liveUuid;
    }

    @Override
    public long getPosition() {
        return manager.videoKit == null ? 0 : manager.videoKit.getCurrentPosition();
    }
}
