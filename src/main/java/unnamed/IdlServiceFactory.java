package unnamed;

/** The service lookup of {@link ServiceLocator} under another name. */
public final class IdlServiceFactory extends ServiceLocator {
    private IdlServiceFactory() {
    }
}
