package com.alibaba.android.dingtalkim.activities;

import unnamed.ScreenshotCapture;

/** Captures the chat's content once it is drawn for the screenshot. */
final class ScreenshotCaptureTask implements Runnable {
    private final ChatMsgActivityReceiver receiver;
    private final ScreenshotCapture capture;

    ScreenshotCaptureTask(ChatMsgActivityReceiver receiver, ScreenshotCapture capture) {
        this.receiver = receiver;
        this.capture = capture;
    }

    @Override
    public void run() {
        ChatMsgActivity activity = receiver.getActivity();
        capture.capture(activity.screenshotContent);
        activity.setCapturingScreenshot(false);
        activity.dismissLoadingDialog();
    }
}
