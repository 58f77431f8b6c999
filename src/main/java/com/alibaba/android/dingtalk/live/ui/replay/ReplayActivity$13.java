package com.alibaba.android.dingtalk.live.ui.replay;

/** Scrolls the barrage to its newest comment. */
final class ReplayActivity$13 implements Runnable {
    final ReplayActivity this$0;

    ReplayActivity$13(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        if (this.this$0.barrageScrollListener != null) {
            this.this$0.barrageScrollListener.scrollToBottom();
        }
    }
}
