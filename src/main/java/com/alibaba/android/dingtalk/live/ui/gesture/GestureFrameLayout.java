/*
 * Turns touches on a replay's video frame into playback actions. Every touch event first reaches
 * the pinch detector. Single-finger events then go to the gesture detector, which routes taps,
 * long presses and slides to the listeners and to the video kit. A slide picks its kind on its
 * first scroll and keeps it, in `slide` together with its starting values. Lifting or cancelling
 * the touch ends the gesture: a pending seek is applied, a long press is released, and
 * `gestureController.active` is cleared. Zooming scales the TextureView that `setVideoKit` bound
 * into the shared static field of `MediaPlayGestureController`.
 */
package com.alibaba.android.dingtalk.live.ui.gesture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.videokit.base.IVideoKit;

/**
 * The frame over a replay's video that takes its gestures: a single tap goes to the tap listener,
 * a double tap to the double-tap listener, a horizontal slide seeks, a vertical slide sets the
 * brightness (left half) or the volume (right half), a long press plays fast while held, and a
 * pinch zooms the video until reset.
 */
public class GestureFrameLayout extends FrameLayout {

    /** Told of a double tap. */
    public interface IDoubleTapListener {
        void onDoubleTap();
    }

    /**
     * `active` is true from a slide's first scroll or a long press until `endGesture`.
     * `transformEnabled` is set true in the constructor and gates pinch zooming.
     */
    public final MediaPlayGestureController gestureController = new MediaPlayGestureController();
    private final GestureDetector detector;
    private final ScaleGestureDetector scaleDetector;
    private View.OnClickListener singleTap;
    private IDoubleTapListener doubleTapListener;
    private MediaPlayGestureController.IAdjustListener adjustListener;
    private MediaPlayGestureController.ITransformListener transformListener;
    private IVideoKit videoKit;
    private String uuid;
    private boolean gesturesEnabled = true;
    /**
     * Set by the first pinch that reaches `onScale`, so `onTransform` fires once until
     * `resetTransform` clears it.
     */
    private boolean transformed;
    /**
     * Records that `longPress(true)` was sent, so `endGesture` sends the matching
     * `longPress(false)` only then.
     */
    private boolean longPressing;
    /** 0 none, 1 seeking, 2 brightness, 3 volume. */
    private int slide;
    /**
     * Playback position when the seek slide began; each scroll measures its offset from here.
     */
    private long seekStartMs;
    /**
     * Latest clamped seek target, applied only when the finger lifts.
     */
    private long seekTargetMs;
    /**
     * Brightness or volume percent when the slide began; each scroll adds its offset to this.
     */
    private int startPercent;

    public GestureFrameLayout(Context context) {
        this(context, null);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureController.transformEnabled = true;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                TextureView view = MediaPlayGestureController.textureView;
                // The static view stays null until a kit with a TextureView is bound, so pinching
                // before then does nothing.
                if (!gesturesEnabled || !gestureController.transformEnabled || view == null) {
                    return false;
                }
                // from the video's own size up to three times it
                float scale = Math.max(1.0F, Math.min(3.0F, view.getScaleX() * detector.getScaleFactor()));
                // Both axes get the same clamped factor, so the aspect ratio holds; for example
                // 2.5 × 1.5 = 3.75 is stored as 3.0.
                view.setScaleX(scale);
                view.setScaleY(scale);
                if (!transformed) {
                    transformed = true;
                    if (transformListener != null) {
                        transformListener.onTransform();
                    }
                }
                return true;
            }
        });
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each new touch starts with no slide kind. Returning true makes `onTouchEvent`
                // claim the down event, which is what lets the frame receive the rest of the
                // touch.
                slide = 0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps are not gated by `gesturesEnabled`, so they still reach the listener when
                // gestures are off.
                if (singleTap != null) {
                    singleTap.onClick(GestureFrameLayout.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gesturesEnabled && doubleTapListener != null) {
                    doubleTapListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gesturesEnabled && adjustListener != null) {
                    longPressing = true;
                    gestureController.active = true;
                    adjustListener.longPress(true);
                }
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // The zero-size checks keep the width and height divisions below from dividing by
                // zero.
                if (!gesturesEnabled || adjustListener == null || down == null || getWidth() == 0 || getHeight() == 0) {
                    return false;
                }
                // `dx` grows to the right and `dy` grows upward, because it is down minus move, so
                // sliding up raises brightness or volume.
                float dx = move.getX() - down.getX();
                float dy = down.getY() - move.getY();
                // While `slide` is 0, each scroll re-decides the kind from the total movement
                // since the finger went down.
                if (slide == 0) {
                    startSlide(down, dx, dy);
                }
                gestureController.active = true;
                if (slide == 1) {
                    // `slide` is 1 only when `startSlide` found a kit with a positive duration, so
                    // `videoKit` is set here.
                    long duration = videoKit.getDuration();
                    // The full width spans the whole duration. Example: duration 600000, width
                    // 1080, start 120000 and dx 540 give 120000 + 300000 = 420000. The result is
                    // then clamped to 0..duration.
                    seekTargetMs = Math.max(0L, Math.min(duration, seekStartMs + (long) (dx / getWidth() * duration)));
                    adjustListener.updateVideoProgress(seekTargetMs, duration);
                } else if (slide != 0) {
                    // The full height spans 100 percent. Example: height 1920, start 40 and dy 480
                    // give 40 + 25 = 65, clamped to 0..100.
                    int percent = Math.max(0, Math.min(100, startPercent + (int) (dy * 100 / getHeight())));
                    if (slide == 2) {
                        setBrightness(percent);
                        adjustListener.updateBrightness(percent);
                    } else {
                        setVolume(percent);
                        adjustListener.updateVolume(percent);
                    }
                }
                return true;
            }
        });
    }

    private void startSlide(MotionEvent down, float dx, float dy) {
        // Ties go to the vertical branch. A horizontal slide with no kit or no duration leaves
        // `slide` at 0, so a later scroll can still become a vertical slide.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (videoKit != null && videoKit.getDuration() > 0) {
                slide = 1;
                seekStartMs = videoKit.getCurrentPosition();
                seekTargetMs = seekStartMs;
            }
            return;
        }
        // The half is chosen by where the finger went down, not where it is now.
        if (down.getX() < getWidth() / 2.0F) {
            slide = 2;
            startPercent = getBrightness();
        } else {
            slide = 3;
            startPercent = getVolume();
        }
    }

    private int getBrightness() {
        if (getContext() instanceof Activity) {
            float value = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            // A negative `screenBrightness` means the window follows the system setting, so 50
            // stands in as the start point.
            if (value >= 0) {
                return (int) (value * 100);
            }
        }
        return 50;
    }

    private void setBrightness(int percent) {
        if (getContext() instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
            // Overrides brightness for this activity's window only; the system setting is
            // unchanged.
            params.screenBrightness = percent / 100.0F;
            ((Activity) getContext()).getWindow().setAttributes(params);
        }
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private int getVolume() {
        AudioManager audio = audio();
        int max = audio == null ? 0 : audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: max 15 and level 6 give 40. A missing AudioManager or a max of 0 gives 0.
        return max <= 0 ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    private void setVolume(int percent) {
        AudioManager audio = audio();
        if (audio != null) {
            // Integer division rounds down: 15 × 65 / 100 = 9. Flag 0 changes the level without
            // showing the system volume UI.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * percent / 100, 0);
        }
    }

    public void setSingleTapConfirmed(View.OnClickListener listener) {
        singleTap = listener;
    }

    public void setDoubleTapListener(IDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setAdjustListener(MediaPlayGestureController.IAdjustListener listener) {
        adjustListener = listener;
    }

    public void setTransformListener(MediaPlayGestureController.ITransformListener listener) {
        transformListener = listener;
    }

    public void setVideoKit(IVideoKit kit) {
        videoKit = kit;
        // Only a TextureView render view is bound. The field is static, so this rebinds zooming
        // for every controller.
        if (kit != null && kit.getMediaRenderView() instanceof TextureView) {
            MediaPlayGestureController.bindTextureView((TextureView) kit.getMediaRenderView());
        }
    }

    /** The replay whose video this frame shows. */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setEnableGestures(boolean enabled) {
        gesturesEnabled = enabled;
    }

    /** Puts a zoomed video back. */
    public void resetTransform() {
        // When nothing is zoomed, this does nothing, so `onReset` only ever follows an
        // `onTransform`.
        if (transformed) {
            transformed = false;
            if (MediaPlayGestureController.textureView != null) {
                MediaPlayGestureController.textureView.setScaleX(1.0F);
                MediaPlayGestureController.textureView.setScaleY(1.0F);
            }
            if (transformListener != null) {
                transformListener.onReset();
            }
        }
    }

    private void endGesture() {
        // The seek happens once, on lift, to the last target; the ms value is cast to int for
        // `seekTo`.
        if (slide == 1 && videoKit != null) {
            videoKit.seekTo((int) seekTargetMs);
        }
        if (longPressing && adjustListener != null) {
            adjustListener.longPress(false);
        }
        longPressing = false;
        slide = 0;
        gestureController.active = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees every event, including those with several pointers, before
        // anything else.
        scaleDetector.onTouchEvent(event);
        // With more than one finger down, the gesture detector is skipped and the event counts as
        // handled, so a pinch does not also scroll, seek or tap.
        boolean handled = event.getPointerCount() > 1 || detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Up and cancel end the gesture whether or not the detector handled them.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endGesture();
        }
        return handled;
    }
}
