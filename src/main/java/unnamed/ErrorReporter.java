package unnamed;

/** Reports a failed DING request to the app's error log. */
final class ErrorReporter {
    private ErrorReporter() {
    }

    static void report(String what, String code, String reason) {
        DingLogger.log("[ErrorReporter] ", what, " code=", code, " reason=", reason);
    }
}
