/*
 * Wraps an int error code made through of(). toCodeString gives "" for null, otherwise text such
 * as "code : 5".
 */
package unnamed;

/**
 * 错误码，包含一个int值
 */
public final class ErrorCode {
    public int code = 1;

    private ErrorCode(int code) {
        this.code = code;
    }

    public static ErrorCode of(int code) {
        return new ErrorCode(code);
    }

    public static String toCodeString(ErrorCode errorCode) {
        return errorCode == null ? "" : errorCode.toString();
    }

    public final String toString() {
        return "code : " + this.code;
    }
}
