package unnamed;

/**
 * Settings the network SDK is set up with: whether its default setup (without the cookie store
 * of the web view) is used.
 */
public final class NetworkSettings {

    private static volatile boolean defaultEnabled;

    private NetworkSettings() {
    }

    public static void setDefaultEnabled(boolean enabled) {
        defaultEnabled = enabled;
    }
}
