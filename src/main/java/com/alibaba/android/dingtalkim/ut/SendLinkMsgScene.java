package com.alibaba.android.dingtalkim.ut;

/** Where a link message was sent from, as reported with the send. */
public enum SendLinkMsgScene {
    IM("im"),
    SHARE("share");

    private final String scene;

    SendLinkMsgScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }
}
