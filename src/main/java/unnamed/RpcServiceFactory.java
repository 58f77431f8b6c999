package unnamed;

/** The service lookup of {@link ServiceLocator} under another name. */
public final class RpcServiceFactory extends ServiceLocator {
    private RpcServiceFactory() {
    }
}
