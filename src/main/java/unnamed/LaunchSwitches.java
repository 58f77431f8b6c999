package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.patronus.Patrons;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;

import org.json.JSONObject;

/**
 * Switches read while the process launches, before the config service is up.
 */
public final class LaunchSwitches {

    private LaunchSwitches() {
    }

    /** Verbose launch tracing (such as recording the provider query that started a process): not in release builds. */
    public static boolean isVerboseEnabled() {
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
    }

    /**
     * A flag inside the JSON object that the remote config holds at module/key, e.g.
     * {"isPatronsOpen":true}; defaultValue when it is not set or not JSON.
     */
    public static boolean getSwitch(String module, String key, String field, boolean defaultValue) {
        String json = GaeaConfigInterface.getInstance().getString(module, key, "", false);
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        try {
            return new JSONObject(json).optBoolean(field, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Whether the crash-fix library tunes itself as the app goes to the background and back. */
    public static boolean isAutoMode() {
        return getSwitch("general", "enable_patrons_android", "isAutoMode", false);
    }

    /** Counts the crash-fix library's init result by its code (0 when installed). */
    public static void reportInitResult(int code) {
        SpmTracker.getInstance().commitCountEvent("dingtalk_app", "patrons_init", String.valueOf(code), 1.0);
    }

    /** In auto mode, logs what the crash-fix library did each time the app changes state. */
    public static final class MyAppStateListener implements APPStateListener {
        @Override
        public void onAppStateChanged(String state) {
            Logger.log("general", "patrons", state + ": " + Patrons.dumpNativeLogs());
        }
    }
}
