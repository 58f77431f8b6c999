// Stand-in for the IM engine's collection helpers.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CollectionHelper {

    private CollectionHelper() {
    }

    public static <K, T> List<T> getOrCreateList(Map<K, List<T>> map, K key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
