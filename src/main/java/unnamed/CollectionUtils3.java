package unnamed;

/** The collection helpers of {@link CollectionUtils} under another name. */
public final class CollectionUtils3 extends CollectionUtils {
    private CollectionUtils3() {
    }
}
