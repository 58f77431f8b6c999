package unnamed;

/** The collection helpers of {@link CollectionUtils} under another name. */
public final class CollectionUtils4 extends CollectionUtils {
    private CollectionUtils4() {
    }
}
