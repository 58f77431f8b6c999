package unnamed;

import android.view.View;

/** Views inflated ahead of their page. No page preloads its views here, so each page inflates its own. */
public final class ViewPreloader {
    private ViewPreloader() {
    }

    /** The view preloaded for the layout; null when none was. */
    public static View getPreloadedView(int layoutId) {
        return null;
    }
}
