package unnamed;

/**
 * The service lookup under the name some callers use; see {@link ServiceLocator}.
 */
public class ServiceRegistry extends ServiceLocator {
    protected ServiceRegistry() {
    }
}
