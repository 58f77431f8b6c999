package com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor;

/** How the anchor's live is pushed: by the stream pusher or through the link-mic engine. */
public interface IAnchorStrategy {

    /** Told when the view of the live's main picture changes. */
    interface OnLiveMemberRenderViewChangedListener {
        void onMainViewChanged(android.view.View view);
    }

    /** Told of the link-mic steps of the anchor's members. */
    interface IAnchorLinkMicCallback {
        void onLinkMicChanged(String uid, boolean linked);
    }

    /** The screen, not the camera, is pushed. */
    boolean isScreencasting();

    /** Screen sharing stops; the camera is pushed again. */
    void stopScreencast();
}
