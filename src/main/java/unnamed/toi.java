package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Collection helpers called under their short names by the Kotlin files: a(items...) is a
 * read-only list of the items.
 */
public final class toi {

    private toi() {
    }

    @SafeVarargs
    public static <T> List<T> a(T... items) {
        return items == null || items.length == 0 ? Collections.<T>emptyList()
                : Collections.unmodifiableList(Arrays.asList(items));
    }

    /** A copy of the list without its null items; empty for null. */
    public static <T> List<T> i(List<T> items) {
        List<T> out = new java.util.ArrayList<>();
        if (items != null) {
            for (T t : items) {
                if (t != null) {
                    out.add(t);
                }
            }
        }
        return out;
    }
}
