package unnamed;

/** The service lookup of {@link ServiceLocator} under another name. */
public final class ImServiceLocator extends ServiceLocator {
    private ImServiceLocator() {
    }
}
