package unnamed;

import com.alibaba.alimei.mail.account.MultiMailManager;
import com.alibaba.alimei.sdk.api.AccountApi;
import com.alibaba.alimei.sdk.api.FolderApi;
import com.alibaba.alimei.sdk.api.MailApi;

/** The mail SDK's view of the signed-in mail accounts. */
public final class MailAccountManager {

    private static final MailAccountManager INSTANCE = new MailAccountManager();

    private MailAccountManager() {
    }

    public static MailAccountManager getInstance() {
        return INSTANCE;
    }

    /** The access token of accountName's session; null when it is not signed in. */
    public String getAccessToken(String accountName) {
        return AccountApi.getInstance().getAccessToken(accountName);
    }

    /** The mail API of a signed-in account; null for any other. */
    public static MailApi getMailApi(String accountName) {
        return MultiMailManager.getInstance().getLoginAccountNames().contains(accountName) ? new MailApi(accountName) : null;
    }

    /** The folder API of a signed-in account; null for any other. */
    public static FolderApi getFolderApi(String accountName) {
        return MultiMailManager.getInstance().getLoginAccountNames().contains(accountName) ? new FolderApi(accountName) : null;
    }

    /** The mail SDK's account API. */
    public static AccountApi getAccountApi() {
        return AccountApi.getInstance();
    }
}
