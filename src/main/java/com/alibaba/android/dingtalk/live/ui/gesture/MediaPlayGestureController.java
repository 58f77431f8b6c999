package com.alibaba.android.dingtalk.live.ui.gesture;

/** The gestures over a playing video: brightness and volume slides, and zooming (transform). */
public class MediaPlayGestureController {

    /** Told of the slides: brightness and volume in percent, a long press on either half. */
    public interface IAdjustListener {
        void updateBrightness(int value);

        void updateVolume(int value);

        void longPress(boolean isLeft);
    }

    /** Told when the video is first zoomed or moved, and when it is put back. */
    public interface ITransformListener {
        void onTransform();

        void onReset();
    }

    /** Whether pinching zooms the video. */
    public boolean transformEnabled;
}
