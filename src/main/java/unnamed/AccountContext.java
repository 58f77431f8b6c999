package unnamed;

/**
 * The signed-in account as the launch sees it.
 */
public final class AccountContext {

    private static final AccountContext INSTANCE = new AccountContext();

    private AccountContext() {
    }

    public static AccountContext getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public long getUserId() {
        return UserEngine.getInstance().getCurrentUid();
    }

    /** The account service the uid is read from. */
    public final UserEngine accountService = UserEngine.getInstance();
}
