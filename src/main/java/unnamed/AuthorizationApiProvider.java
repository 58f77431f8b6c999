package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.api.AuthorizationAPI;

/**
 * The account server's sign-in calls, as the settings and login pages reach them: the login
 * server client for the server's part, then the IM engine's sign-in for a password login.
 */
public final class AuthorizationApiProvider implements AuthorizationAPI {

    private String oAuthUrl;

    private AuthorizationApiProvider() {
    }

    public static AuthorizationAPI getInstance() {
        return new AuthorizationApiProvider();
    }

    @Override
    public void checkHasPwd(String contactId, ApiEventListener<Boolean> listener) {
        LoginRpcClient.getInstance().checkHasPwd(contactId, listener);
    }

    @Override
    public void sendVerifyCode(String contactId, int busType, int codeType, ApiEventListener<String> listener) {
        LoginRpcClient.getInstance().sendVerifyCode(contactId, listener);
    }

    /**
     * The server's answer goes to loginResultListener; a login it accepts then signs the IM
     * engine in, and listener gets the signed-in profile. A missing number or password fails
     * with "123002" before any request.
     */
    @Override
    public void loginWithPwd(final String traceId, final String contactId, String password, String loginSource, String tmpCode,
                             final ApiEventListener<LoginResultModel> loginResultListener,
                             final ApiEventListener<UserProfileExtensionObject> listener) {
        if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(password)) {
            listener.onException(LoginRpcClient.ERR_WRONG, "Please input all info");
            return;
        }
        StatisticsTracker.getInstance().beginSub(traceId, "3");
        LoginRpcClient.getInstance().login(contactId, password, loginSource, tmpCode, new ApiEventListener<LoginResultModel>() {
            @Override
            public void onDataReceived(LoginResultModel result) {
                StatisticsTracker.getInstance().endSub(traceId, "3");
                if (loginResultListener != null) {
                    loginResultListener.onDataReceived(result);
                }
                new WukongLoginHelper().doLogin(traceId, result, contactId, "login", listener);
            }

            @Override
            public void onException(String code, String reason) {
                StatisticsTracker.getInstance().endSub(traceId, "3", code);
                listener.onException(code, reason);
            }
        });
    }

    @Override
    public void setOAuthUrl(String oAuthUrl) {
        this.oAuthUrl = oAuthUrl;
    }
}
