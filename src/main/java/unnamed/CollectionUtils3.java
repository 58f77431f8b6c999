package unnamed;

import java.util.Collection;

/** The collection helpers of {@link CollectionUtils}, plus sizes, under another name. */
public final class CollectionUtils3 extends CollectionUtils {
    private CollectionUtils3() {
    }

    /** 0 for a null collection. */
    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
