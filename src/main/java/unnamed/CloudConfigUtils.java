/*
 * Reads switches from app resources through the context that AppContextHolder holds, choosing how
 * to read each one by the resource's type name. Any RuntimeException, such as
 * Resources.NotFoundException for an unknown id, returns the caller's default.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Switches that ship with the app as resources: a string resource holding "true"/"false" (or a
 * number), or an integer resource. A missing or unreadable resource answers the default.
 */
public final class CloudConfigUtils {

    private CloudConfigUtils() {
    }

    public static boolean getBoolean(int resId, boolean def) {
        try {
            Resources res = AppContextHolder.getInstance().getContext().getResources();
            String type = res.getResourceTypeName(resId);
            // A bool resource is read directly. An integer is true when it is non-zero: 0 gives
            // false and 2 gives true. Any other type is read as a string and parsed by
            // NumberParser, with def as the fallback.
            if ("bool".equals(type)) {
                return res.getBoolean(resId);
            }
            if ("integer".equals(type)) {
                return res.getInteger(resId) != 0;
            }
            return NumberParser.toBoolean(res.getString(resId), def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static int getInt(int resId, int def) {
        try {
            Resources res = AppContextHolder.getInstance().getContext().getResources();
            // An integer resource is returned as is; other types go through the string parser,
            // falling back to def.
            if ("integer".equals(res.getResourceTypeName(resId))) {
                return res.getInteger(resId);
            }
            return NumberParser.toInt(res.getString(resId), def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static String getString(int resId, String def) {
        try {
            // An unknown id throws Resources.NotFoundException, which is a RuntimeException, so
            // def is returned.
            return AppContextHolder.getInstance().getContext().getString(resId);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
