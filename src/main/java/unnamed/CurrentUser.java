package unnamed;

import com.alibaba.alimei.mail.account.MultiMailManager;

/** The signed-in user's mail account, whose token the file and mail requests carry. */
public final class CurrentUser {

    private CurrentUser() {
    }

    /** The account in use now, else the default one; null when none is signed in. */
    public static String getAccountName() {
        String current = MultiMailManager.t();
        return current != null ? current : MultiMailManager.getDefaultAccountName();
    }
}
