package unnamed;

/** Finds the friend service: the one the plugin registry or the service locator holds. */
public final class FriendServiceProvider {
    private FriendServiceProvider() {
    }

    public static FriendService getService() {
        return ServiceLocator.getService(FriendService.class);
    }
}
