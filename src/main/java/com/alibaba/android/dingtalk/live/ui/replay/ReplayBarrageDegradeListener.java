package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.barrage.live.IBarrageDegradeListener;

/** The room turned the barrage off or on again: the barrage is hidden or shown with it. */
final class ReplayBarrageDegradeListener implements IBarrageDegradeListener {
    final ReplayActivity activity;

    ReplayBarrageDegradeListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBarrageDegrade(boolean degrade) {
        ReplayActivity.setBarrageForcedHidden(this.activity, degrade);
    }
}
