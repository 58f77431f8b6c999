package unnamed;

import android.view.View;

/** Sets a view's visibility when the view is there; a null view is left alone. */
public final class ViewVisibility {

    private ViewVisibility() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void set(View view, int visibility) {
        setVisibility(view, visibility);
    }
}
