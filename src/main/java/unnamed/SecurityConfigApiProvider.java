/*
 * A single shared instance asks the login RPC client for the security setup of the account that is
 * currently signed in.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.idl.models.UserSecurityConfigModel;

/** Asks the account server whether the signed-in account has set up its security. */
public final class SecurityConfigApiProvider {

    private static final SecurityConfigApiProvider INSTANCE = new SecurityConfigApiProvider();

    private SecurityConfigApiProvider() {
    }

    public static SecurityConfigApiProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The uid is read from UserEngine on each call, so the request always follows the account
     * signed in at that moment.
     */
    public void getSecurityConfig(ApiEventListener<UserSecurityConfigModel> listener) {
        LoginRpcClient.getInstance().getSecurityConfig(UserEngine.getInstance().getCurrentUid(), listener);
    }
}
