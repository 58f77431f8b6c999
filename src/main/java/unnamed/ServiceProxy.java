package unnamed;

/** The service lookup of {@link ServiceLocator} under another name. */
public final class ServiceProxy extends ServiceLocator {
    private ServiceProxy() {
    }
}
