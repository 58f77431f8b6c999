package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/** Checked casts: the object as the wanted type, or null when it is not one. */
public final class ActivityCasts {

    private ActivityCasts() {
    }

    public static <T> T cast(Object o, Class<T> type) {
        return type != null && type.isInstance(o) ? type.cast(o) : null;
    }

    public static <T> T safeCast(Object o, Class<T> type) {
        return cast(o, type);
    }

    /** The view itself or the first of its descendants (depth first) of the wanted type, or null. */
    public static <T> T findViewByType(android.view.View view, Class<T> type) {
        if (view == null || type == null) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findViewByType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first context of the wanted type found by unwrapping context wrappers, or null. */
    public static <T> T findActivity(Context context, Class<T> type) {
        Context current = context;
        while (current != null) {
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
