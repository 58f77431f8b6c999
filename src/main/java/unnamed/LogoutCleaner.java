/*
 * Holds one shared instance whose clear() resets the dynamic module's manager, dropping what it
 * held for the account.
 */
package unnamed;

import com.alibaba.android.user.dynamic.DynamicManager;

/** Forgets what the signed-out account's pages kept. */
public final class LogoutCleaner {

    private static final LogoutCleaner INSTANCE = new LogoutCleaner();

    private LogoutCleaner() {
    }

    public static LogoutCleaner getInstance() {
        return INSTANCE;
    }

    public void clear() {
        DynamicManager.Companion.getInstance().reset();
    }
}
