package unnamed;

/**
 * Builds ahead of the first call what every meeting page needs (its notices and theme), off the
 * user's way.
 */
public final class MemoryWarmUp {

    private MemoryWarmUp() {
    }

    public static void run() {
        NotifyManager.getInstance();
        ThemeColors.init();
    }
}
