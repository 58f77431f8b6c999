package unnamed;

/** The collection helpers of {@link CollectionUtils} under another name. */
public final class CollectionUtils5 extends CollectionUtils {
    private CollectionUtils5() {
    }
}
