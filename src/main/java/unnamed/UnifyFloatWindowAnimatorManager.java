/*
 * Builds the animators that move and resize floating windows added through a WindowManager. Each
 * animator's update listener writes a new y or height into the window's LayoutParams, calls
 * updateViewLayout with the show object's root view, and, except in the resize animator, updates
 * the show object's windowY. Pixel offsets come from dip sizes and the status bar height, read
 * from ResourceUtils.context when the manager is created. A hide listener passes the window to the
 * callback's dismiss once its animation ends. The animators are returned without being started,
 * and no duration or interpolator is set on them here.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.IUnifyFloatWindowCallback;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.UnifyFloatWindowLevel;

import java.text.DecimalFormat;

public final class UnifyFloatWindowAnimatorManager {
    private final long animDuration = 300;
    private final String logTag = "UnifyFloatWindowAnimatorManager";
    IUnifyFloatWindowCallback callback;
    DecimalFormat decimalFormat = new DecimalFormat("#.00");
    private float density;
    private final float edgeMargin = 8.0f;
    final float largeOffset = ActivityUtils.dipToPx(ResourceUtils.context, 16.0f);
    /**
     * A cubic Bezier with control points (0.25, 0.1) and (0.25, 1.0), which slows down toward the
     * end.
     */
    Interpolator interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);
    final float normalOffset = ActivityUtils.dipToPx(ResourceUtils.context, 8.0f);
    private final float smallScale = 3.0f;
    final float statusBarHeight = ActivityUtils.getStatusBarHeight(ResourceUtils.context);
    WindowManager windowManager;

    public UnifyFloatWindowAnimatorManager(WindowManager windowManager, IUnifyFloatWindowCallback floatWindowCallback) {
        // Density defaults to 3.0 and is replaced by the display metrics' density when the
        // resources expose them.
        this.density = 3.0f;
        if (ResourceUtils.context == null || ResourceUtils.context.getResources() == null) {
            this.density = 3.0f;
        }
        if (ResourceUtils.context.getResources().getDisplayMetrics() != null) {
            this.density = ResourceUtils.context.getResources().getDisplayMetrics().density;
            Logger.log("dingtalkbase", "UnifyFloatWindowAnimatorManager", "[UnifyFloatWindowAnimatorManager]: Density = " + this.density);
        }
        this.windowManager = windowManager;
        this.callback = floatWindowCallback;
    }

    // Moves the window from its current y to the target y
    final ValueAnimator createMoveAnimator(final DDUnifyFloatWindowShowObject showObject, final float targetWindowY) {
        final WindowManager.LayoutParams layoutParams = showObject.layoutParams;
        final View view = showObject.rootView;
        // startY is read once when the animator is built, so a later change to windowY does not
        // move the start point.
        final int startY = showObject.windowY;
        ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (showObject != null) {
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    // Linear interpolation between startY and the target: with startY 100, target
                    // 40 and value 0.5, the window goes to y 70.
                    int windowY = (int) (((float) startY) + (targetWindowY - ((float) startY)) * floatValue);
                    layoutParams.y = windowY;
                    UnifyFloatWindowAnimatorManager.this.windowManager.updateViewLayout(view, layoutParams);
                    // Logs only on the earliest frames, while the animated value is still under
                    // 0.01.
                    if (((double) floatValue) < 0.01d) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(showObject.tag);
                        sb.append(": targetWindowY= ");
                        sb.append(windowY);
                        Logger.log("dingtalkbase", "UnifyFloatWindowAnimatorManager", sb.toString());
                    }
                    // windowY is set to the target on every frame, so it holds the final position
                    // from the first update on while layoutParams.y is still moving.
                    showObject.windowY = (int) targetWindowY;
                }
            }
        });
        return animator;
    }

    // Moves the window from its current y back to 0
    final ValueAnimator createCollapseAnimator(final DDUnifyFloatWindowShowObject showObject) {
        final WindowManager.LayoutParams layoutParams = showObject.layoutParams;
        final View view = showObject.rootView;
        final int startY = showObject.windowY;
        ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (showObject != null) {
                    // y shrinks linearly to 0: from startY 120, value 0.25 gives 90 and value 1
                    // gives 0; the int cast truncates toward zero.
                    int windowY = (int) (((float) startY) * (1.0f - ((Float) valueAnimator.getAnimatedValue()).floatValue()));
                    layoutParams.y = windowY;
                    UnifyFloatWindowAnimatorManager.this.windowManager.updateViewLayout(view, layoutParams);
                    // Unlike in the move animator, windowY follows the actual position frame by
                    // frame.
                    showObject.windowY = windowY;
                }
            }
        });
        return animator;
    }

    /**
     * SMALL windows get twice the normal offset, 16dp in pixels; every other level gets 8dp.
     */
    final float getLevelOffset(UnifyFloatWindowLevel level) {
        switch (level) {
            case SMALL:
                return this.normalOffset * 2.0f;
            default:
                return this.normalOffset;
        }
    }

    /** The screen's width in pixels; MEDIUM and SMALL windows narrow from it. */
    final float screenWidth = ResourceUtils.context.getResources().getDisplayMetrics().widthPixels;
    /** How much a window narrows per level below LARGE. */
    final float horizontalMargin = largeOffset;

    // Resizes the window to the height its level shows: the content's own at LARGE, at most the
    // LARGE window's below it
    final ValueAnimator createWindowResizeAnimator(final DDUnifyFloatWindowShowObject showObject) {
        final WindowManager.LayoutParams layoutParams = showObject.layoutParams;
        // A height of 0 or less, such as WRAP_CONTENT (-2) or MATCH_PARENT (-1), means no fixed
        // size yet, so the content height is the starting point.
        final int startHeight = layoutParams.height > 0 ? layoutParams.height : showObject.contentHeight;
        // For example, a MEDIUM window with content 900 and large height 600 animates to 600, and
        // with content 400 it goes to 400; a non-positive largeWindowHeight falls back to the
        // content height.
        final int targetHeight = showObject.level == UnifyFloatWindowLevel.LARGE || showObject.largeWindowHeight <= 0
                ? showObject.contentHeight : Math.min(showObject.contentHeight, showObject.largeWindowHeight);
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt yields Integer values, so each frame sets a whole-pixel height.
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(showObject.rootView, layoutParams);
            }
        });
        return animator;
    }

    /** Moves an expanding window back by its translation offset, over the animation's 0..1 fraction. */
    static final class WindowExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final UnifyFloatWindowAnimatorManager manager;
        private final DDUnifyFloatWindowShowObject showObject;
        private final float offset;
        private final WindowManager.LayoutParams layoutParams;
        private final View rootView;
        private final int startY;

        WindowExpandUpdateListener(UnifyFloatWindowAnimatorManager manager, DDUnifyFloatWindowShowObject showObject, float offset,
                                   WindowManager.LayoutParams layoutParams, View rootView) {
            this.manager = manager;
            this.showObject = showObject;
            this.offset = offset;
            this.layoutParams = layoutParams;
            this.rootView = rootView;
            // startY is captured at construction, so offsets are measured from the y the window
            // had when the listener was built.
            this.startY = showObject.windowY;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float fraction = (Float) valueAnimator.getAnimatedValue();
            // With startY 200 and offset 48, fraction 0.5 gives y 176 and fraction 1 gives y 152.
            layoutParams.y = (int) (startY - offset * fraction);
            manager.windowManager.updateViewLayout(rootView, layoutParams);
            showObject.windowY = layoutParams.y;
        }
    }

    /** Dismisses a window once its hide animation has ended. */
    static final class HideAnimatorListener extends android.animation.AnimatorListenerAdapter {
        private final UnifyFloatWindowAnimatorManager manager;
        private final DDUnifyFloatWindowShowObject showObject;

        HideAnimatorListener(UnifyFloatWindowAnimatorManager manager, DDUnifyFloatWindowShowObject showObject) {
            this.manager = manager;
            this.showObject = showObject;
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            // Dismissal happens only in onAnimationEnd, which also runs after a cancel, so a
            // cancelled hide still dismisses the window.
            manager.callback.dismiss(showObject);
        }
    }
}
