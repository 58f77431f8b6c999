/*
 * Runnable that asks the replay activity's barrage scroll listener to scroll to the bottom, doing
 * nothing while no listener is set.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

/** Scrolls the barrage to its newest comment. */
final class BarrageScrollToBottomTask implements Runnable {
    final ReplayActivity activity;

    BarrageScrollToBottomTask(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.barrageScrollListener != null) {
            this.activity.barrageScrollListener.scrollToBottom();
        }
    }
}
