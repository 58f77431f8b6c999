package unnamed;

import java.util.Collection;

/**
 * Helpers of the ANR reports.
 */
public final class ANRUtils {

    private ANRUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String toJson(Object value) {
        return JsonUtils.toJson(value);
    }
}
