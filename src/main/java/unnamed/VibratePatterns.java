package unnamed;

/** Vibration patterns of notifications (off and on durations in ms). */
public final class VibratePatterns {

    public static final long[] NONE = new long[]{0};
    public static final long[] VIBRATE = new long[]{0, 200, 200, 200};

    private VibratePatterns() {
    }
}
