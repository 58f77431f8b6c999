package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.ContactInfoUpdateModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The signed-in account's settings on the account server: password, login e-mail, deletion. */
public final class ProfileVersionManager {

    private static final ProfileVersionManager INSTANCE = new ProfileVersionManager();

    private ProfileVersionManager() {
    }

    public static ProfileVersionManager getInstance() {
        return INSTANCE;
    }

    private static long uid() {
        return UserEngine.getInstance().getCurrentUid();
    }

    public void changePwd(String password, ApiEventListener listener) {
        LoginRpcClient.getInstance().changePassword(uid(), password, listener);
    }

    /** The first password of an account registered by phone. */
    public void changePwdV2(String password, ApiEventListener listener) {
        LoginRpcClient.getInstance().changePassword(uid(), password, listener);
    }

    public void updateContactInfoOfLoginChannel(ContactInfoUpdateModel model, ApiEventListener listener) {
        LoginRpcClient.getInstance().changeLoginEmail(uid(), model.accountId, model.token, listener);
    }

    public void cancelUserProfileByEmail(String emailCode, ApiEventListener listener) {
        LoginRpcClient.getInstance().cancelAccount(uid(), emailCode, listener);
    }
}
