package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides the live room's bars in and out: the top bar up, the bottom bar down. */
public final class LayoutAnimationHelper {
    private static final long DURATION = 200L;

    private LayoutAnimationHelper() {
    }

    /** The slide of view, in (show) or out, through the top or the bottom of parent. */
    public static Animation createAnimation(View view, View parent, boolean show, boolean top) {
        float distance = top ? -(view.getBottom() > 0 ? view.getBottom() : view.getHeight())
                : Math.max(parent.getHeight() - view.getTop(), view.getHeight());
        Animation animation = show ? new TranslateAnimation(0, 0, distance, 0)
                : new TranslateAnimation(0, 0, 0, distance);
        animation.setDuration(DURATION);
        return animation;
    }

    /** Shows view with the animation. */
    public static void startAnimation(View view, Animation animation) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /** Hides view with the animation; keepSpace leaves it invisible in its place, else it is gone. */
    public static void startAnimation(View view, Animation animation, boolean keepSpace) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(keepSpace ? View.INVISIBLE : View.GONE);
        view.startAnimation(animation);
    }
}
