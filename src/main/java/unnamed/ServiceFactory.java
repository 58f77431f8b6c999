package unnamed;

/** The service lookup of {@link ServiceLocator} under another name. */
public final class ServiceFactory extends ServiceLocator {
    private ServiceFactory() {
    }
}
