package unnamed;

/** The collection helpers of {@link CollectionUtils} under another name. */
public final class CollectionUtils2 extends CollectionUtils {
    private CollectionUtils2() {
    }
}
