package unnamed;

/**
 * The error of a failed conference operation, under the name some callbacks use; it is an
 * {@link ErrorInfo2} with the same code and message.
 */
public class ErrorInfo extends ErrorInfo2 {

    public ErrorInfo() {
    }

    public ErrorInfo(int code, String message) {
        super(code, message);
    }

    /** The error as an ErrorInfo: itself when it already is one, else a copy; null stays null. */
    public static ErrorInfo from(ErrorInfo2 error) {
        if (error == null || error instanceof ErrorInfo) {
            return (ErrorInfo) error;
        }
        ErrorInfo copy = new ErrorInfo(error.code, error.message);
        copy.reason = error.reason;
        copy.errorMsg = error.errorMsg;
        copy.detail = error.detail;
        return copy;
    }

    /** The code is read from text; an unreadable code counts as 0. The server's message is also the detail. */
    public static ErrorInfo create(String code, String message) {
        ErrorInfo error = from(ErrorInfo2.create(code, message));
        error.detail = message;
        return error;
    }

    public static ErrorInfo fromParts(String[] parts) {
        return from(ErrorInfo2.create(parts));
    }

    /** Tips the server sent along with the error, shown to the user instead of a generic text. */
    public String tips;
}
