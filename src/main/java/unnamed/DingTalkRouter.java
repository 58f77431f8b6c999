package unnamed;

import android.app.Activity;
import android.content.Context;

/** The context pages are opened from. */
public final class DingTalkRouter {
    private DingTalkRouter() {
    }

    public static Context toRouteContext(Activity activity) {
        return activity;
    }
}
