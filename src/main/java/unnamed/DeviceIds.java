package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * The ids and description of this device that reports carry. The device id is made once (a
 * random UUID) and kept in the app's preferences.
 */
public final class DeviceIds {

    private static final String PREFS = "device_ids";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceIds() {
    }

    /** The kept device id; when there is none, one is made and kept if create is true, else "". */
    public static synchronized String getDeviceId(Context context, boolean create) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null && create) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id != null ? id : "";
    }

    /** Maker, model, Android version and the heap limit, e.g. "Google Pixel 6, Android 14, heap 256MB". */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", heap " + (Runtime.getRuntime().maxMemory() / (1024 * 1024)) + "MB";
    }

    /** The key that names this app to the report servers: the app's package name. */
    public static String getAppKey() {
        return ActivityUtils.getAppKey(null);
    }

    /** The analytics id of this device: the kept device id. */
    public static String getUtdid(Context context) {
        return getDeviceId(context, true);
    }

    /** The kept device id, made when there is none. */
    public static String getDeviceId(Context context) {
        return getDeviceId(context, true);
    }

    /** The analytics id of this device, from the app's context. */
    public static String getUtdid() {
        return getUtdid(AppContextHolder.getContext());
    }

    /** The second id the crash and statistics reports carry: the analytics id. */
    public static String getExtraId() {
        return getUtdid();
    }
}
