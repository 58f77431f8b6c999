// Stand-in for the login server's account checks and verify codes (LoginIService), answered from
// the in-memory login server (LoginRpcClient): an account needs setting up while it has no
// password; a verify code is right when it is the last one sent to the number. The server keeps no
// identity cards, so no account is verified by one.
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.UserListModel;
import com.alibaba.android.dingtalk.userbase.service.LoginIService;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

public final class LoginServiceServer implements LoginIService {

    @Override
    public void hasPwd(LoadCallback<Boolean> callback) {
        LoginRpcClient.Account account = LoginRpcClient.getInstance().getAccount(UserEngine.getInstance().getCurrentUid());
        if (account == null) {
            callback.onException(LoginRpcClient.ERR_NOT_REGISTERED, "not signed in", null);
        } else {
            callback.onLoadSuccess(!TextUtils.isEmpty(account.password));
        }
    }

    @Override
    public void needInit(String contactId, LoadCallback<Boolean> callback) {
        LoginRpcClient.Account account = LoginRpcClient.getInstance().getAccount(contactId);
        if (account == null) {
            callback.onException(LoginRpcClient.ERR_NOT_REGISTERED, "not registered", null);
        } else {
            callback.onLoadSuccess(TextUtils.isEmpty(account.password));
        }
    }

    @Override
    public void sendVerifyCode(String contactId, int busType, int codeType, final LoadCallback<String> callback) {
        LoginRpcClient.getInstance().sendVerifyCode(contactId, new ApiEventListener<String>() {
            @Override
            public void onDataReceived(String token) {
                callback.onLoadSuccess(token);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason, null);
            }
        });
    }

    @Override
    public void checkVerifyCode(String contactId, String verifyNum, int scene, LoadCallback<Void> callback) {
        String sent = LoginRpcClient.getInstance().lastCodeSentTo(contactId);
        if (sent != null && sent.equals(verifyNum)) {
            callback.onLoadSuccess(null);
        } else {
            callback.onException(LoginRpcClient.ERR_WRONG, "wrong verification code", null);
        }
    }

    @Override
    public void showUsersForVerify(String traceId, String identityCardNo, LoadCallback<UserListModel> callback) {
        callback.onException(LoginRpcClient.ERR_WRONG, "identity not verified", null);
    }
}
