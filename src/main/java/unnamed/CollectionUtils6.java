package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Collection helpers. */
public final class CollectionUtils6 {
    private CollectionUtils6() {
    }

    /** A new list of the collection's items; empty for null. */
    public static <T> List<T> toList(Collection<T> collection) {
        return collection == null ? new ArrayList<T>() : new ArrayList<>(collection);
    }
}
