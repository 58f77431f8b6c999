package unnamed;

/**
 * Facts about the running build, set by the launch.
 */
public final class BuildInfo {

    /** When the build was made, epoch ms. */
    public static long timestamp;

    private BuildInfo() {
    }
}
