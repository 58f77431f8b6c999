/*
 * Wraps the Intent extra getters so that a null intent, or any RuntimeException thrown while
 * reading (for example a BadParcelableException when the extras cannot be unparcelled), returns
 * null or the caller's default. Only the typed getters hold a try/catch. The get overloads and the
 * names ending in Extra just delegate to them, so behaviour stays the same whichever name a caller
 * uses.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads intent extras without failing: a null intent, a missing extra, or an extra that can't
 * be read (bad parcel, wrong type) gives the default.
 */
public final class IntentExtras {

    private IntentExtras() {
    }

    /**
     * The overloads are chosen by argument types: with no default you get a String, and a boolean
     * or int default picks the matching getter.
     */
    public static String get(Intent intent, String key) {
        return getString(intent, key);
    }

    public static boolean get(Intent intent, String key, boolean def) {
        return getBoolean(intent, key, def);
    }

    public static int get(Intent intent, String key, int def) {
        return getInt(intent, key, def);
    }

    public static String getString(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        return getString(intent, key);
    }

    public static boolean getBoolean(Intent intent, String key, boolean def) {
        try {
            // A null intent returns def without touching anything, so getBoolean(null, k, true)
            // gives true.
            return intent == null ? def : intent.getBooleanExtra(key, def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean def) {
        return getBoolean(intent, key, def);
    }

    public static int getInt(Intent intent, String key, int def) {
        try {
            return intent == null ? def : intent.getIntExtra(key, def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static int getIntExtra(Intent intent, String key, int def) {
        return getInt(intent, key, def);
    }

    public static long getLong(Intent intent, String key, long def) {
        try {
            return intent == null ? def : intent.getLongExtra(key, def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static long getLongExtra(Intent intent, String key, long def) {
        return getLong(intent, key, def);
    }

    public static Serializable getSerializable(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getSerializableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Serializable getSerializableExtra(Intent intent, String key) {
        return getSerializable(intent, key);
    }

    public static Parcelable getParcelable(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getParcelableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The cast only satisfies the compiler. Elements are not checked, so a list of another
     * Parcelable type fails later, at the caller, with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Intent intent, String key) {
        try {
            return intent == null ? null : (ArrayList<T>) intent.<T>getParcelableArrayListExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Any extra by key, whatever its type. */
    public static Object getObject(Intent intent, String key) {
        try {
            // The value under the key comes back as a plain Object, of whatever type was stored,
            // so the caller must check its type.
            Bundle extras = intent == null ? null : intent.getExtras();
            return extras == null ? null : extras.get(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns the intent's whole extras bundle, or null if it has none or it cannot be read.
     */
    public static Bundle getBundleExtra(Intent intent) {
        try {
            return intent == null ? null : intent.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
