/*
 * Lets extension plugins start activities through a host activity that can be rebound or cleared
 * from outside. For results, each appId gets its own band of 100 request codes: the plugin passes
 * a code in [0, 100), and the wrapper adds an offset that is stored per appId in static state
 * shared by all instances. An offset is handed out the first time an appId starts an activity for
 * result. The counter begins at 15555 and grows by 100 for each new appId, so the first appId gets
 * 15655 and the second 15755. HomeLifecycleDispatcher subtracts the same offset to map a returned
 * code back to the plugin's own code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.plugin.IExtensionWrapperActivity;

import java.util.HashMap;
import java.util.Map;

public final class ExtensionActivityWrapper implements IExtensionWrapperActivity {
    /**
     * Package-private so HomeLifecycleDispatcher can point it at a new host or set it to null on
     * destroy; every start method checks liveness first.
     */
    Activity activity;
    /**
     * Last offset handed out; it only grows and is never reset, so a band is never reused within
     * the process.
     */
    private static int requestCodeBase = 15555;
    private static Map<String, Integer> requestCodes = new HashMap<String, Integer>();

    /**
     * Gives the offset stored for appId, with 0 as the fallback passed for an appId that has not
     * been registered yet.
     */
    public static int getRequestCodeBase(String appId) {
        return NumberParser.toInt(requestCodes.get(appId), 0);
    }

    /**
     * Create wrapper activity.
     *
     * @param activity    the host activity
     */
    public ExtensionActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Create a new intent for {@link Activity#startActivity(Intent)} method.
     *
     * @param target target class
     * @return a new intent instance or null if create failed.
     */
    @Override
    public final Intent createIntent(Class<?> target) {
        // The activity is null after the dispatcher has cleared it on destroy.
        if (activity == null) {
            BundleLog.error("[IExtensionWrapperActivity]createIntent error: activity is null");
            return null;
        }
        return new Intent(activity, target);
    }

    /**
     * Same usage as {@link Activity#startActivityForResult(Intent, int)} method, while the requestCode should be
     * only in [0, 100).
     *
     */
    @Override
    public final void startActivityForResult(String appId, Intent intent, int requestCode) {
        if (!isActivityActive()) {
            BundleLog.error("[", appId, "][IExtensionWrapperActivity]startActivityForResult error: activity not active");
            return;
        }
        // Codes outside [0, 100) would spill into the next appId's band, so, for example, 100 is
        // rejected.
        if (!isValidRequestCode(requestCode)) {
            BundleLog.error("[", appId, "][IExtensionWrapperActivity]startActivityForResult error: requestCode over 100 or smaller than 0");
            return;
        }
        String[] logArgs = {"[", appId, "][IExtensionWrapperActivity]startActivityForResult:requestCode=", String.valueOf(requestCode)};
        BridgeLogger.getInstance();
        // Registering must come before reading the offset; otherwise the first call for an appId
        // would add 0. Example: a new appId gets 15655, and requestCode 7 becomes 15662.
        registerAppId(appId);
        activity.startActivityForResult(intent, requestCode + getRequestCodeBase(appId));
    }

    /**
     * Same usage as {@link Activity#startActivityForResult(Intent, int, Bundle)} method, while the
     * requestCode should be only in [0, 100).
     *
     */
    @Override
    public final void startActivityForResult(String appId, Intent intent, int requestCode, Bundle options) {
        if (!isActivityActive()) {
            BundleLog.error("[", appId, "][IExtensionWrapperActivity]startActivityForResult error: activity not active");
            return;
        }
        if (!isValidRequestCode(requestCode)) {
            BundleLog.error("[", appId, "][IExtensionWrapperActivity]startActivityForResult error: requestCode over 1000 or smaller than 0");
            return;
        }
        String[] logArgs = {"[", appId, "][IExtensionWrapperActivity]startActivityForResult:requestCode=", String.valueOf(requestCode)};
        BridgeLogger.getInstance();
        registerAppId(appId);
        // Applies the same offset mapping as the two-argument overload, with options passed
        // through.
        activity.startActivityForResult(intent, requestCode + getRequestCodeBase(appId), options);
    }

    /**
     * Same usage as {@link Activity#startActivity(Intent)} method.
     */
    @Override
    public final void startActivity(Intent intent) {
        if (!isActivityActive()) {
            BundleLog.error("[IExtensionWrapperActivity]startActivity error: activity not active");
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same usage as {@link Activity#startActivity(Intent, Bundle)} method.
     */
    @Override
    public final void startActivity(Intent intent, Bundle bundle) {
        if (!isActivityActive()) {
            BundleLog.error("[IExtensionWrapperActivity]startActivity error: activity not active");
            return;
        }
        activity.startActivity(intent, bundle);
    }

    /**
     * Check whether the acivity is active.
     *
     * @return Returns true if activity is alive.
     */
    @Override
    public final boolean isActivityActive() {
        return ActivityUtils.isAlive(activity);
    }

    private static void registerAppId(final String appId) {
        if (TextUtils.isEmpty(appId)) {
            BundleLog.error("[IExtensionWrapperActivity]appId is empty");
            return;
        }
        // Any registered appId holds at least 15655, so only unregistered ones, which read as 0,
        // fall below 15555 and get a new band.
        if (getRequestCodeBase(appId) < 15555) {
            requestCodeBase = requestCodeBase + 100;
            requestCodes.put(appId, requestCodeBase);
        }
    }

    /**
     * Shared with HomeLifecycleDispatcher, which uses it to decide whether a returned code falls
     * inside a plugin's band.
     */
    public static boolean isValidRequestCode(int requestCode) {
        return (requestCode >= 0 && requestCode < 100);
    }
}
