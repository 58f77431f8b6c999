/*
 * Holds one process-wide factory whose single LocalTagDataStrategy is created with it, so every
 * getter call returns that same instance.
 */
package unnamed;

/** The device's scene data store. */
public final class LocalTagDataStrategyFactory {

    private static final LocalTagDataStrategyFactory INSTANCE = new LocalTagDataStrategyFactory();
    private final LocalTagDataStrategy strategy = new LocalTagDataStrategy();

    public static LocalTagDataStrategyFactory getInstance() {
        return INSTANCE;
    }

    public LocalTagDataStrategy getLocalTagDataStrategy() {
        return strategy;
    }
}
