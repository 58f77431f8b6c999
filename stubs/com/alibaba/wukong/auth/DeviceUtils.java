// Stand-in for the IM engine's device id helper: an id made once and kept in the app's preferences.
package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceUtils {

    private static final String PREFS = "wk_device";
    private static final String KEY = "device_id";
    private static volatile String sDeviceId;

    private DeviceUtils() {
    }

    public static String getLocalDeviceId(Context context) {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        synchronized (DeviceUtils.class) {
            if (sDeviceId == null) {
                if (context == null) {
                    return "";
                }
                SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String id = sp.getString(KEY, null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString(KEY, id).apply();
                }
                sDeviceId = id;
            }
            return sDeviceId;
        }
    }

    /** The local id; {@code create} is accepted for the callers' form, the id is always made when absent. */
    public static String getDeviceId(Context context, boolean create) {
        return getLocalDeviceId(context);
    }
}
