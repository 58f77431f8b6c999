package unnamed;

import com.alibaba.alimei.mail.account.MultiMailManager;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.List;

/** The mail account of the signed-in user: the user's own address when it is signed in to mail. */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static String getAccountName() {
        UserProfileExtensionObject profile = UserEngine.getInstance().profile;
        if (profile == null) {
            return null;
        }
        List<String> accounts = MultiMailManager.getInstance().getLoginAccountNames();
        for (String address : new String[] {profile.accountEmail, profile.email, profile.orgEmail}) {
            if (address != null && accounts.contains(address)) {
                return address;
            }
        }
        return null;
    }

    /** The signed-in user's uid. */
    public static long getCurrentUid() {
        return UserEngine.getInstance().getCurrentUid();
    }
}
