/*
 * Hands out one shared AccountModelProvider, made when the class loads; the class has no
 * instances.
 */
package unnamed;

/** The mail module's account lookup. */
public final class AccountManager {
    private static final AccountModelProvider PROVIDER = new AccountModelProvider();

    private AccountManager() {
    }

    public static AccountModelProvider getAccountProvider() {
        return PROVIDER;
    }
}
