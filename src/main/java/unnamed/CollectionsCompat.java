package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Collection helpers. */
public final class CollectionsCompat {

    private CollectionsCompat() {
    }

    /** A new list of the collection's elements in its order; empty for null. */
    public static <T> List<T> toList(Collection<T> values) {
        return values == null ? new ArrayList<T>() : new ArrayList<>(values);
    }
}
