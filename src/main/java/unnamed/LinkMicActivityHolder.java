/*
 * Keeps the running link-mic session's activity without holding it in memory.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity of the running link-mic session, held weakly. */
public final class LinkMicActivityHolder {
    private static WeakReference<Activity> activity;

    private LinkMicActivityHolder() {
    }

    public static void setActivity(Activity a) {
        // A null argument clears the holder.
        activity = a == null ? null : new WeakReference<>(a);
    }

    /**
     * Returns null when nothing was set, when the holder was cleared, or when the activity was
     * garbage-collected.
     */
    public static Activity getActivity() {
        return activity == null ? null : activity.get();
    }
}
