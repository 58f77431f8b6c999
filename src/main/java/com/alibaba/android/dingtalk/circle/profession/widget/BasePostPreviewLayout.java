package com.alibaba.android.dingtalk.circle.profession.widget;

/** The swipe-to-close behaviour of a full-screen post preview. */
public final class BasePostPreviewLayout {

    private BasePostPreviewLayout() {
    }

    /** Hears a swipe that closes the preview, and the background fading while it moves. */
    public interface SwipeListener {
        void onSwipeClose();

        boolean onUpdateBackground(float alpha);
    }
}
