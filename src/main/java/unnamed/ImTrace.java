package unnamed;

/** Logs of the IM calls: one {@link Logger5} per call, closed when the call returns. */
public final class ImTrace {

    private ImTrace() {
    }

    public static Logger5 start(String tag, String module) {
        return new Logger5(tag, module);
    }

    public static void commitEvent(Logger5 logger) {
        if (logger != null) {
            logger.finish();
        }
    }
}
