/*
 * An eager singleton that builds one RemoteTagDataStrategy together with itself. Every call of
 * getRemoteTagDataStrategy returns that same strategy instance.
 */
package unnamed;

/** The scene-context server's lookup. */
public final class RemoteTagDataStrategyFactory {

    private static final RemoteTagDataStrategyFactory INSTANCE = new RemoteTagDataStrategyFactory();
    private final RemoteTagDataStrategy strategy = new RemoteTagDataStrategy();

    public static RemoteTagDataStrategyFactory getInstance() {
        return INSTANCE;
    }

    public RemoteTagDataStrategy getRemoteTagDataStrategy() {
        return strategy;
    }
}
