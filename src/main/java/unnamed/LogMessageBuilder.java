package unnamed;

/** One log line for a failed request: what was asked, the error code and message, and the cause. */
public final class LogMessageBuilder {

    private LogMessageBuilder() {
    }

    public static String build(String action, String code, String message, Throwable cause) {
        return StringUtils.concatObjects(action, " failed, code: ", code, ", msg: ", message,
                cause == null ? "" : ", cause: " + cause);
    }
}
