package unnamed;

/**
 * Prepares the conference pages as the module starts: the meeting theme is read.
 */
public final class ConfWarmup {

    private ConfWarmup() {
    }

    public static void run() {
        ThemeColors.init();
    }
}
