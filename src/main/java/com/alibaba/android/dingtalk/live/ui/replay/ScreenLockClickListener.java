/*
 * Flips the locked flag on the activity's ScreenRotationController, then reports the new value to
 * onScreenLockStateChanged.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.view.View;

import com.alibaba.android.dingtalk.live.ui.gesture.ScreenRotationController;

/** The lock button locks the screen, or unlocks it. */
final class ScreenLockClickListener implements View.OnClickListener {
    final ReplayActivity activity;

    ScreenLockClickListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ScreenRotationController controller = this.activity.screenRotationController;
        // Before the controller exists a tap does nothing, and the activity is not told.
        if (controller != null) {
            controller.locked = !controller.locked;
            this.activity.onScreenLockStateChanged(controller.locked);
        }
    }
}
