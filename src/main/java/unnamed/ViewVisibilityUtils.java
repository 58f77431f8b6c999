package unnamed;

import android.view.View;

/** Shows and hides the controls of a live room, fading when asked. */
public final class ViewVisibilityUtils {

    private ViewVisibilityUtils() {
    }

    public static void show(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    /** Hides view; animate fades it out first. */
    public static void hide(final View view, boolean animate) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (!animate || view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.GONE);
            return;
        }
        view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }
}
