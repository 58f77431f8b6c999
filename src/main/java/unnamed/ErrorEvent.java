package unnamed;

/** One business error for the error log: its business, code and message. */
public final class ErrorEvent {
    public String bizType;
    public int errorCode;
    public String errorMsg;
}
