/*
 * Runnable that scrolls the chat to its bottom, looking the activity up through the receiver when
 * run.
 */
package com.alibaba.android.dingtalkim.activities;

final class ScrollToBottomTask implements Runnable {
    private final ChatMsgActivityReceiver receiver;

    ScrollToBottomTask(ChatMsgActivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.getActivity().scrollToBottom();
    }
}
