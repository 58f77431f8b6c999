package unnamed;

/** The hot patch's trace: each step, and each failure with its code, as log lines. */
public final class HotPatchTracker {
    private static final String TAG = "HotPatch";

    private HotPatchTracker() {
    }

    public static void beginTrace() {
        Logger.log(TAG, "trace begin");
    }

    public static void endTrace() {
        Logger.log(TAG, "trace end");
    }

    public static void addTag(String tag, Object source) {
        Logger.log(TAG, tag + " source=" + source);
    }

    public static void addFailureTag(String tag, String code, String message, Object source) {
        Logger.log(TAG, tag + " failed code=" + code + " msg=" + message + " source=" + source);
    }
}
