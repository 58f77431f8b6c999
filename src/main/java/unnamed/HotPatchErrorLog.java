package unnamed;

/** The hot patch's failures with their codes, as error log lines. */
public final class HotPatchErrorLog {

    private HotPatchErrorLog() {
    }

    public static void logFailure(String event, String code, String message) {
        android.util.Log.e("HotPatch", event + " code=" + code + " msg=" + message);
    }
}
