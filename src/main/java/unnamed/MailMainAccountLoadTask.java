/*
 * When run, asks the mail SDK for the default account name and answers the callback on whichever
 * thread runs the task, such as the loader's single worker.
 */
package unnamed;

import com.alibaba.alimei.mail.account.MultiMailManager;
import com.alibaba.wukong.Callback;

/** Answers the default signed-in mail account, or fails when none is signed in. */
public final class MailMainAccountLoadTask implements Runnable {
    final MailMainAccountLoader loader;
    final Callback<MailAccountInfo> callback;

    public MailMainAccountLoadTask(MailMainAccountLoader loader, Callback<MailAccountInfo> callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        String accountName = MultiMailManager.getDefaultAccountName();
        if (accountName == null) {
            // Only a null name fails, with code "-1"; any non-null name, even an empty one, is
            // reported as success.
            callback.onException("-1", "no mail account");
        } else {
            callback.onSuccess(new MailAccountInfo(accountName));
        }
    }
}
