package unnamed;

import com.alibaba.doraemon.Doraemon;

/**
 * Facts about the running build.
 */
public final class BuildUtils {

    private BuildUtils() {
    }

    /** A debug build, which runs against the test environment. */
    public static boolean isTestEnvironment() {
        return Doraemon.MODE_DEBUG == Doraemon.getRunningMode();
    }
}
