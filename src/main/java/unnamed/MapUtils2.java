package unnamed;

import java.util.Map;

/** Null-safe map helpers. */
public final class MapUtils2 {

    private MapUtils2() {
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
