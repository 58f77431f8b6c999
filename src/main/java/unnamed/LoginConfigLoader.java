/*
 * Asks LoginRpcClient for the login config and passes a non-null result to LoginConfigStore to
 * save. A failure is only logged, so the config saved earlier stays in place.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** After a login: fetches the login server's config and keeps it in the LoginConfigStore. */
public final class LoginConfigLoader {
    private static final LoginConfigLoader INSTANCE = new LoginConfigLoader();

    private LoginConfigLoader() {
    }

    public static LoginConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        LoginRpcClient.getInstance().getLoginConfig(new ApiEventListener<LoginConfigModel>() {
            @Override
            public void onDataReceived(LoginConfigModel config) {
                if (config != null) {
                    LoginConfigStore.getInstance().save(config);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // The error code and reason go to ProfileLogger; no retry is made here.
                ProfileLogger.log("LoginConfigLoader", "load failed: " + code + " " + reason);
            }
        });
    }
}
