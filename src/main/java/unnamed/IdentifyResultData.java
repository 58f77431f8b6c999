package unnamed;

/** An identify result handed to a caller's listener: status "0" done, "2" another check needed. */
public final class IdentifyResultData {
    public String status;
    public String tmpAuthCode;
    public String verifyChannel;
}
