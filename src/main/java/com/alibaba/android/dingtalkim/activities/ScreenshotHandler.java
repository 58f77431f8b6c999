package com.alibaba.android.dingtalkim.activities;

import unnamed.ScreenshotCapture;

/** A screenshot under way: the chat's receiver that asked for it and the capture it fills. */
public final class ScreenshotHandler {
    public final ChatMsgActivityReceiver outer;
    public final ScreenshotCapture target;

    ScreenshotHandler(ChatMsgActivityReceiver outer, ScreenshotCapture target) {
        this.outer = outer;
        this.target = target;
    }
}
