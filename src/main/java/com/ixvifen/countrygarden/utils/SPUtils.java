package com.ixvifen.countrygarden.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Values the bundle keeps in its own preferences file. */
public final class SPUtils {

    public static final String FILE_NAME = "countrygarden_share_data";

    private SPUtils() {
    }

    /** Stores the value under the key, by its type (others as their text). */
    public static void put(Context context, String key, Object value) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
