package unnamed;

/**
 * The bits of a conference's flags: 1 the conference may be recorded, 2 it is being recorded
 * (4, screen sharing, is read by ConfInfo itself).
 */
public final class ConfFlagUtil {

    static final int FLAG_RECORDABLE = 1;
    static final int FLAG_RECORDING = 2;

    private ConfFlagUtil() {
    }

    public static boolean isRecordable(int flags) {
        return (flags & FLAG_RECORDABLE) != 0;
    }

    public static boolean isRecording(int flags) {
        return (flags & FLAG_RECORDING) != 0;
    }
}
