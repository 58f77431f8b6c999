package unnamed;

/**
 * Whether the inter-process service manager has finished its init in this process.
 */
public final class ServiceInitHelper {

    private static volatile boolean finished;

    private ServiceInitHelper() {
    }

    public static void finish() {
        finished = true;
    }

    public static boolean isFinished() {
        return finished;
    }
}
