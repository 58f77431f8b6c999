package unnamed;

import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

/**
 * What happens to the float windows, counted per window type: "0" queued, "1" added to the
 * screen, "2" dismissed, and the manager's own codes ("3" foreground again, "4" not safe to show,
 * "5" back from waiting, "6" pushed out, "7" replaced).
 */
public final class PopupTracker {
    static final String MODULE = "unify_float_window";

    public static void trackEvent(DDUnifyFloatWindowShowObject showObject, String code) {
        if (showObject != null && showObject.showType != null) {
            AnalyticsTracker.trackEvent(MODULE, showObject.showType.name(), code);
        }
    }

    public static void trackPreShow(DDUnifyFloatWindowShowObject showObject) {
        trackEvent(showObject, "0");
    }

    public static void trackDismiss(DDUnifyFloatWindowShowObject showObject) {
        trackEvent(showObject, "2");
    }

    /** A failure of the manager with a window type, its code and what went wrong. */
    public static void trackError(String showType, String code, String message) {
        AnalyticsTracker.track(MODULE, showType, "error", code, message);
    }
}
