package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkim.chat.screenshot.MultiInputProcessQueue;

import unnamed.ScreenshotCapture;
import unnamed.ScreenshotItem;

/**
 * Captures the chat's content once it is drawn for the screenshot and hands the picture to the
 * screenshot's output queue: saved into the screenshot cache, then shown once the chat's Realm
 * check is done.
 */
final class ScreenshotCaptureTask implements Runnable {
    private final ChatMsgActivityReceiver receiver;
    private final ScreenshotCapture capture;

    ScreenshotCaptureTask(ChatMsgActivityReceiver receiver, ScreenshotCapture capture) {
        this.receiver = receiver;
        this.capture = capture;
    }

    @Override
    public void run() {
        final ChatMsgActivity activity = receiver.getActivity();
        capture.capture(activity.screenshotContent);
        activity.setCapturingScreenshot(false);
        MultiInputProcessQueue queue = new MultiInputProcessQueue(
                new ScreenshotOutputProcessor(new ScreenshotHandler(receiver, capture)));
        queue.input(new ScreenshotItem(capture.result, 0));
        queue.complete();
    }
}
