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
}
