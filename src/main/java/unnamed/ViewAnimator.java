package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows and hides a player page's control layers: layers slide in from (or out to) the top or the
 * bottom edge of their parent; single controls fade.
 */
public final class ViewAnimator {

    static final long DURATION = 300L;

    private ViewAnimator() {
    }

    /**
     * A slide of the view by its own height, towards the top edge when top, else the bottom one:
     * in from there when show, out to there otherwise. The parent only gives the distance when
     * the view has not been laid out yet.
     */
    public static Animation build(View view, View parent, boolean show, boolean top) {
        int distance = view == null ? 0 : view.getHeight();
        if (distance == 0 && parent != null) {
            distance = parent.getHeight();
        }
        float edge = top ? -distance : distance;
        Animation animation = show ? new TranslateAnimation(0, 0, edge, 0) : new TranslateAnimation(0, 0, 0, edge);
        animation.setDuration(DURATION);
        return animation;
    }

    /** The view fades in. */
    public static void apply(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        apply(view, fade(0f, 1f));
    }

    /** The view fades out and is gone when hide, else it fades in. */
    public static void apply(View view, boolean hide) {
        if (!hide) {
            apply(view);
            return;
        }
        apply(view, fade(1f, 0f), true);
    }

    /** The view shows and runs the animation. */
    public static void apply(View view, Animation animation) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /** The view runs the animation; with gone, it is gone once the animation ends. */
    public static void apply(final View view, Animation animation, final boolean gone) {
        if (view == null) {
            return;
        }
        if (gone) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        view.startAnimation(animation);
    }

    /** The view takes the width (in pixels) and the visibility. */
    public static void apply(View view, int width, int visibility) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
        view.setVisibility(visibility);
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        return animation;
    }
}
