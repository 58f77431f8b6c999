package unnamed;

/** The feedback module's log. */
public final class FeedbackLogger {

    private FeedbackLogger() {
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
