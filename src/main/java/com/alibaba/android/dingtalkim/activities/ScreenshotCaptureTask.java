package com.alibaba.android.dingtalkim.activities;

import com.alibaba.wukong.Callback;

import unnamed.RealmUtils;
import unnamed.ScreenshotCapture;

/** Captures the chat's content once it is drawn for the screenshot, then shows it once the chat's Realm check is done. */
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
        // A failed check counts as a non-Realm chat.
        RealmUtils.isRealmConversation(activity.getConversation(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean realmConversation) {
                ChatMsgActivity.onRealmChecked(activity, capture, realmConversation != null && realmConversation);
            }

            @Override
            public void onException(String code, String reason) {
                ChatMsgActivity.onRealmChecked(activity, capture, false);
            }

            @Override
            public void onProgress(Boolean data, int progress) {
            }
        });
    }
}
