package unnamed;

import android.view.View;

/** Null-safe view helpers. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void show(View view, boolean show) {
        setVisibility(view, show ? View.VISIBLE : View.GONE);
    }

    public static void hide(View view) {
        setVisibility(view, View.GONE);
    }

    /** Blocks repeat taps: the view stays disabled for intervalMs, then takes taps again. */
    public static void debounce(final View view, long intervalMs) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, intervalMs);
    }
}
