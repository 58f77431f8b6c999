/*
 * Provides one shared wrapper around a SharedPreferences file with typed getters and setters.
 * Every accessor first calls getPreferences, which opens the file from the stored context once and
 * keeps it. While context is null there are no preferences: reads return their defaults and writes
 * are dropped without error.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.PrefUtils;

public final class PreferenceStore2 {
    public static PreferenceStore2 instance;
    public Context context;
    public SharedPreferences preferences = null;

    /**
     * The synchronized method and the inner class lock both guard lazy creation, so only one
     * instance is ever created.
     */
    public static synchronized PreferenceStore2 getInstance() {
        PreferenceStore2 preferenceStore2;
        synchronized (PreferenceStore2.class) {
            if (instance == null) {
                instance = new PreferenceStore2();
            }
            preferenceStore2 = instance;
        }
        return preferenceStore2;
    }

    /**
     * Returns "" when there are no preferences, but null when the preferences exist and the key is
     * absent.
     */
    public final String getString(String key) {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return "";
        }
        return sp.getString(key, null);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            // This returns defValue when there are no preferences.
            return defValue;
        }
        return sp.getBoolean(key, defValue);
    }

    /**
     * Yields 0 both when there are no preferences and when the key is missing, so a stored 0 looks
     * the same as absence.
     */
    public final long getLong(String key) {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return 0;
        }
        return sp.getLong(key, 0);
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            SharedPreferences.Editor e = sp.edit();
            e.putBoolean(key, value);
            // apply() updates the in-memory map at once and writes to disk asynchronously. A read
            // straight after this sees the new value.
            e.apply();
        }
    }

    /**
     * An empty or null key, or a null value, is ignored without writing anything.
     */
    public final void putString(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            SharedPreferences sp = getPreferences();
            if (sp != null) {
                SharedPreferences.Editor e = sp.edit();
                e.putString(key, value);
                e.apply();
            }
        }
    }

    public final void putLong(String key, long value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(key, value);
            edit.apply();
        }
    }

    /**
     * Caches the SharedPreferences on first use. A null context also clears any cached instance,
     * so later calls reopen the file once a context is set.
     */
    public final SharedPreferences getPreferences() {
        if (this.context == null) {
            this.preferences = null;
            return this.preferences;
        } else if (this.preferences != null) {
            return this.preferences;
        } else {
            // The file name is the package name plus "_preferences", so package "a.b" opens
            // "a.b_preferences".
            this.preferences = PrefUtils.getSharedPreferences(this.context.getPackageName() + "_preferences");
            return this.preferences;
        }
    }
}
