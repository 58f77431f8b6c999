package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.barrage.live.IBarrageDegradeListener;

/** The room turned the barrage off or on again: the barrage is hidden or shown with it. */
final class ReplayActivity$11 implements IBarrageDegradeListener {
    final ReplayActivity this$0;

    ReplayActivity$11(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onBarrageDegrade(boolean degrade) {
        ReplayActivity.access$19900(this.this$0, degrade);
    }
}
