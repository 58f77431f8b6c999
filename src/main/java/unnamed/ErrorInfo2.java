/*
 * Builds and prints callback failures. Every factory in the file ends in one of the four create
 * methods, and each of those goes through the two-argument constructor and so through setMessage,
 * which keeps message, reason and errorMsg holding the same text. The static text helpers accept a
 * null error, and errorCode turns the numeric code into the text form that onException takes.
 */
package unnamed;

/**
 * A failure handed to a callback: a numeric code (0 when there is none) and its message. reason
 * and errorMsg carry the same text as message; detail is free for callers.
 */
public class ErrorInfo2 {

    /**
     * Zero when no code was given. For example, create("x") and create("abc", "x") both end with
     * code 0.
     */
    public int code;
    /**
     * Assigning this field directly leaves reason and errorMsg unchanged. Only setMessage, or the
     * constructor that calls it, keeps the three fields equal.
     */
    public String message;
    public String reason;
    public String errorMsg;
    public String detail;

    /**
     * Leaves code at 0 and all four strings null.
     */
    public ErrorInfo2() {
    }

    public ErrorInfo2(int code, String message) {
        this.code = code;
        setMessage(message);
    }

    public void setMessage(String message) {
        this.message = message;
        this.reason = message;
        this.errorMsg = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    // ---------------------------------------------------------------- factories

    public static ErrorInfo2 create(String message) {
        return new ErrorInfo2(0, message);
    }

    /** The code is read from text; an unreadable code counts as 0. */
    public static ErrorInfo2 create(String code, String message) {
        return new ErrorInfo2(NumberParser.toInt(code, 0), message);
    }

    public static ErrorInfo2 create(int code, String message) {
        return new ErrorInfo2(code, message);
    }

    /** The messages joined with "; ". */
    public static ErrorInfo2 create(String[] messages) {
        // A null array gives a null message. An array of only null entries gives an empty message,
        // not a null one.
        return new ErrorInfo2(0, joinMessages(messages));
    }

    public static ErrorInfo2 build(String message) {
        return create(message);
    }

    public static ErrorInfo2 of(String message) {
        return create(message);
    }

    public static ErrorInfo2 of(String code, String message) {
        return create(code, message);
    }

    public static ErrorInfo2 of(int code, String message) {
        return create(code, message);
    }

    public static ErrorInfo2 of(String[] messages) {
        return create(messages);
    }

    public static ErrorInfo2 fromCode(int code, String message) {
        return create(code, message);
    }

    public static ErrorInfo2 fromMessage(String message) {
        return create(message);
    }

    public static ErrorInfo2 fromReason(String reason) {
        return create(reason);
    }

    public static ErrorInfo2 fromMessages(String[] messages) {
        return create(messages);
    }

    /**
     * Unlike the array overload, this takes a single message and does no joining.
     */
    public static ErrorInfo2 fromMessages(String message) {
        return create(message);
    }

    public static ErrorInfo2 ofMessage(String message) {
        return create(message);
    }

    public static ErrorInfo2 ofMessages(String[] messages) {
        return create(messages);
    }

    private static String joinMessages(String[] messages) {
        if (messages == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Null entries are skipped, and the separator goes only between entries that are kept. For
        // example, {"a", null, "b"} becomes "a; b".
        for (String m : messages) {
            if (m == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(m);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- text

    /** "code=..., message=..." or "null" for no error. */
    public static String describe(ErrorInfo2 error) {
        return error == null ? "null" : error.toString();
    }

    public static String toLogString(ErrorInfo2 error) {
        return describe(error);
    }

    public static String getMessage(ErrorInfo2 error) {
        return error == null ? null : error.message;
    }

    @Override
    public String toString() {
        // For example, new ErrorInfo2(3, "x") prints as "code=3, message=x".
        return "code=" + code + ", message=" + message;
    }

    /** The code as text, as a callback's onException takes it. */
    public String errorCode() {
        // Gives "0" when the error has no code.
        return String.valueOf(code);
    }

    public String errorMessage() {
        return message;
    }
}
