package com.alibaba.android.dingtalk.live.ui.gesture;

import android.view.TextureView;

/** The gestures over a playing video: brightness and volume slides, and zooming (transform). */
public class MediaPlayGestureController {

    /** Told of the slides: brightness and volume in percent, a long press on either half. */
    public interface IAdjustListener {
        void updateBrightness(int value);

        void updateVolume(int value);

        void longPress(boolean isLeft);

        /** A horizontal slide seeks: where it would land, of how long a video. */
        void updateVideoProgress(long currentTimeMs, long durationMs);
    }

    /** Told when the video is first zoomed or moved, and when it is put back. */
    public interface ITransformListener {
        void onTransform();

        void onReset();
    }

    /** Whether pinching zooms the video. */
    public boolean transformEnabled;

    /** The view the video is drawn in, which zooming scales. */
    static TextureView textureView;
    /** A slide or press is under way. */
    boolean active;

    /** After a configuration change the video's view is bound again. */
    public static void bindTextureView(TextureView view) {
        textureView = view;
    }

    public boolean isActive() {
        return active;
    }

    /** The screen left: a gesture under way ends. */
    public void pause() {
        active = false;
    }
}
