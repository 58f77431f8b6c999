package unnamed;

import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.mail.account.MultiMailManager;

import java.util.List;

/** The mail accounts signed in, as account models. */
public final class AccountModelProvider {

    /** The signed-in account of that name with its mailbox type; null for any other. */
    public UserAccountModel queryAccount(String accountName) {
        List<String> names = MultiMailManager.getInstance().getLoginAccountNames();
        int index = names.indexOf(accountName);
        if (index < 0) {
            return null;
        }
        UserAccountModel model = new UserAccountModel(index + 1);
        model.accountType = MailAccountManager.getAccountApi().getAccountType(accountName);
        return model;
    }
}
