package unnamed;

/**
 * Resource ids the account and contact pages use, taken from R.
 */
public final class ResourceIds4 {

    private ResourceIds4() {
    }

    public static final class StringResources {
        /** "Network unavailable" toast. */
        public static final int network_error = R.string.network_error;
    }
}
