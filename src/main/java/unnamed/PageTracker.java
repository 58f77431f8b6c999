/*
 * Reports page exposures to SpmTracker in two ways. An instance follows one page object and times
 * its stay from enter to leave. The static methods report appear, disappear and click events for
 * pages the caller names. trackPageEnter must come before trackPageLeave for a stay to be
 * reported.
 */
package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Page enter/leave statistics, handed to {@link SpmTracker}. */
public final class PageTracker {

    private final Object page;
    private long enterTime;

    public PageTracker(Object page) {
        this.page = page;
    }

    private String pageName() {
        return page == null ? "unknown" : page.getClass().getSimpleName();
    }

    public void trackPageEnter() {
        enterTime = System.currentTimeMillis();
        SpmTracker.getInstance().exposureManual(pageName(), "enter", null);
    }

    public void trackPageLeave() {
        Map<String, String> args = new HashMap<>();
        // An enterTime of 0 means no enter since the last leave, so no stay is sent. For example,
        // an enter at 1000 ms and a leave at 4500 ms gives stay "3500".
        if (enterTime > 0) {
            args.put("stay", String.valueOf(System.currentTimeMillis() - enterTime));
        }
        SpmTracker.getInstance().exposureManual(pageName(), "leave", args);
        enterTime = 0;
    }

    public static void pageAppear(Activity activity, String page, String spm) {
        Map<String, String> args = new HashMap<>();
        args.put("spm-cnt", spm);
        SpmTracker.getInstance().exposureManual(page, "appear", args);
    }

    public static void pageDisappear(Activity activity, String page) {
        SpmTracker.getInstance().exposureManual(page, "disappear", null);
    }

    public static void commitEvent(String page, String spm, String event, Map<String, String> args) {
        SpmTracker.getInstance().ctrlClicked(page, event, args);
    }
}
