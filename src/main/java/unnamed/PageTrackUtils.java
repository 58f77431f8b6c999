package unnamed;

import android.app.Activity;

/**
 * Page switches inside one activity (a panel opening over the meeting): the panel's page appears
 * with its spm, and without an spm the page is left.
 */
public final class PageTrackUtils {

    private PageTrackUtils() {
    }

    public static void tryTrackPageChangeEvent(Activity activity, String page, String spm) {
        if (activity == null || page == null) {
            return;
        }
        PageTracker.pageAppear(activity, page, spm);
    }

    public static void tryTrackPageChangeEvent(Activity activity, String page) {
        if (activity == null || page == null) {
            return;
        }
        PageTracker.pageDisappear(activity, page);
    }
}
