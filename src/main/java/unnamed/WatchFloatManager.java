/*
 * Hooks a single lazily built listener into the calendar float-window manager's listener list.
 * Each show or hide of a reminder window becomes a small JSON text (type calendar, key, shown)
 * sent through WatchSdkManager, and JSON failures are only logged.
 */
package unnamed;

import com.alibaba.android.calendar.popup.OnCalendarFloatWindowChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Passes calendar reminder windows showing and going on to the watch. */
final class WatchFloatManager {
    private static final WatchFloatManager INSTANCE = new WatchFloatManager();

    OnCalendarFloatWindowChangeListener floatWindowChangeListener;

    static WatchFloatManager getInstance() {
        return INSTANCE;
    }

    void register() {
        // The listener is made once and kept, so later register calls reuse the same object and
        // the contains check below can find it.
        if (floatWindowChangeListener == null) {
            floatWindowChangeListener = new OnCalendarFloatWindowChangeListener() {
                @Override
                public void onFloatWindowChanged(String uniqueKey, boolean shown) {
                    try {
                        WatchSdkManager.sendWatchMessage(new JSONObject().put("type", "calendar")
                                .put("key", uniqueKey).put("shown", shown).toString());
                    } catch (JSONException e) {
                        WatchLogger.log(WatchSdkManager.TAG, "calendar window to json failed: " + e);
                    }
                }
            };
        }
        CalendarFloatWindowManager manager = CalendarFloatWindowManager.Companion.getInstance();
        // Adding only when absent means calling register again does not hand the manager this
        // listener twice.
        if (!manager.listeners.contains(floatWindowChangeListener)) {
            manager.listeners.add(floatWindowChangeListener);
        }
    }
}
