package unnamed;

/** Reports a failed DING request, or a business error, to the app's error log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    static void report(String what, String code, String reason) {
        DingLogger.log("[ErrorReporter] ", what, " code=", code, " reason=", reason);
    }

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(ErrorEvent event) {
        Logger.log("ErrorReporter", event.bizType, " code=" + event.errorCode + " " + event.errorMsg);
    }
}
