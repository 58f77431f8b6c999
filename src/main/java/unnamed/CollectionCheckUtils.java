/*
 * Answers whether a collection has no elements, and treats a null collection as empty too.
 */
package unnamed;

import java.util.Collection;

/** Null-safe emptiness of collections. */
public final class CollectionCheckUtils {

    private CollectionCheckUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
