package unnamed;

/** Reports an unexpected error of a page: its place, message and detail go to the log. */
public final class ErrorReporter2 {

    private ErrorReporter2() {
    }

    public static void report(String where, String message, String detail) {
        LogUtils.log("ErrorReport", where, ": ", String.valueOf(message), ", ", String.valueOf(detail));
    }
}
