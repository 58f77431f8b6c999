package unnamed;

import android.view.View;

/** Whether a header view can be seen, for the guides that point at it. */
final class HeaderStatusBinder {

    private HeaderStatusBinder() {
    }

    static boolean isViewShown(View view) {
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}
