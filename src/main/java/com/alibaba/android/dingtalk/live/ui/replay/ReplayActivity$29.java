package com.alibaba.android.dingtalk.live.ui.replay;

import android.view.View;

import com.alibaba.android.dingtalk.live.ui.gesture.ScreenRotationController;

/** The lock button locks the screen, or unlocks it. */
final class ReplayActivity$29 implements View.OnClickListener {
    final ReplayActivity this$0;

    ReplayActivity$29(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(View view) {
        ScreenRotationController controller = this.this$0.screenRotationController;
        if (controller != null) {
            controller.locked = !controller.locked;
            this.this$0.onScreenLockStateChanged(controller.locked);
        }
    }
}
