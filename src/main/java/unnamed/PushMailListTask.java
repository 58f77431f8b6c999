/*
 * Goes over the mails that an Exchange push delivered for one account and logs the server id of
 * each mail snippet, tagged with the account name; as a Runnable it can be handed to any thread.
 */
package unnamed;

import com.alibaba.alimei.sdk.model.MailSnippetModel;

import java.util.List;

/** Handles the mails that an Exchange push brought to an account, off the observer's thread. */
final class PushMailListTask implements Runnable {
    private final EasPushManager manager;
    private final String accountName;
    private final List<?> mails;

    PushMailListTask(EasPushManager manager, String accountName, List<?> mails) {
        this.manager = manager;
        this.accountName = accountName;
        this.mails = mails;
    }

    @Override
    public void run() {
        // The list may hold any type: items that are not MailSnippetModel are skipped, and the
        // list itself must not be null.
        for (Object mail : mails) {
            if (mail instanceof MailSnippetModel) {
                AppLog.info("EasHelper", StringUtils.concat(new String[]{"push mail of ", accountName, ": ", ((MailSnippetModel) mail).serverId}));
            }
        }
    }
}
