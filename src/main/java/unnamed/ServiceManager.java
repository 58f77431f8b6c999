package unnamed;

/** The service lookup of {@link ServiceLocator} under another name. */
public final class ServiceManager extends ServiceLocator {
    private ServiceManager() {
    }
}
