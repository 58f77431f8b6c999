package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import java8.util.function.ToLongFunction;

/** The collection helpers of {@link CollectionUtils}, plus sizes, under another name. */
public final class CollectionUtils3 extends CollectionUtils {
    private CollectionUtils3() {
    }

    /** 0 for a null collection. */
    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** Sorts the list in place by the key, highest first; equal keys keep their order. */
    public static <T> void sortBy(List<T> list, final ToLongFunction<? super T> key) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, (a, b) -> Long.compare(key.applyAsLong(b), key.applyAsLong(a)));
    }
}
