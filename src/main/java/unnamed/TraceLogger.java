package unnamed;

/** The meeting navigation's trace lines, written to the app log (see {@link Logger3}). */
public final class TraceLogger {

    private TraceLogger() {
    }

    public static void log(String tag, String msg) {
        Logger3.log(tag, msg);
    }
}
