package unnamed;

/** The service lookup of {@link ServiceLocator} under another name. */
public final class ServiceProvider extends ServiceLocator {
    private ServiceProvider() {
    }
}
