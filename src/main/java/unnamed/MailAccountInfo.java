package unnamed;

/** The signed-in main mail account. */
public final class MailAccountInfo {
    public final String accountName;

    public MailAccountInfo(String accountName) {
        this.accountName = accountName;
    }
}
